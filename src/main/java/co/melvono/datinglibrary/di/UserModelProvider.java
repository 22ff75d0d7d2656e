/*
 * Dagger factory that builds a UserModel by handing AppModule.provideUserModel four dependencies,
 * each drawn from its own provider when get is called. The constructor stores the providers, and
 * get reads them in a fixed order: AuthenticatedApiService, AppPreferences, InstallationId, then
 * AppConfig.
 */
package co.melvono.datinglibrary.di;

import co.melvono.datinglibrary.cloud.AuthenticatedApiService;
import co.melvono.datinglibrary.data.model.UserModel;
import co.melvono.datinglibrary.util.AppPreferences;
import co.melvono.datinglibrary.util2.AppConfig;
import co.melvono.datinglibrary.util2.InstallationId;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class UserModelProvider implements Factory<UserModel> {
  private final AppModule module;
  private final Provider<AuthenticatedApiService> apiServiceProvider;
  /**
   * Supplies AppPreferences, the second argument to provideUserModel.
   */
  private final Provider<AppPreferences> httpClientProvider;
  /**
   * Supplies the InstallationId, passed third.
   */
  private final Provider<InstallationId> authStoreProvider;
  /**
   * Supplies the AppConfig, passed last.
   */
  private final Provider<AppConfig> sessionProvider;

  public UserModelProvider(
      AppModule module, 
      Provider<AuthenticatedApiService> apiServiceProvider, 
      Provider<AppPreferences> httpClientProvider, 
      Provider<InstallationId> authStoreProvider, 
      Provider<AppConfig> sessionProvider) {
    // These asserts check their arguments only when the JVM runs with assertions enabled.
    assert module != null;
    this.module = module;
    assert apiServiceProvider != null;
    this.apiServiceProvider = apiServiceProvider;
    assert httpClientProvider != null;
    this.httpClientProvider = httpClientProvider;
    assert authStoreProvider != null;
    this.authStoreProvider = authStoreProvider;
    assert sessionProvider != null;
    this.sessionProvider = sessionProvider;
  }

  @Override 
  public UserModel get() {  
    return provideUserModel();
  }

  public UserModel provideUserModel() {  
    // All four providers are queried on each call before the module runs; a null UserModel throws
    // NullPointerException.
    return Preconditions.checkNotNull(module.provideUserModel(apiServiceProvider.get(), httpClientProvider.get(), authStoreProvider.get(), sessionProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static entry point that takes its arguments in the same order as the constructor.
   */
  public static Factory<UserModel> create(
      AppModule module, 
      Provider<AuthenticatedApiService> apiServiceProvider, 
      Provider<AppPreferences> httpClientProvider, 
      Provider<InstallationId> authStoreProvider, 
      Provider<AppConfig> sessionProvider) {
    return new UserModelProvider(module, apiServiceProvider, httpClientProvider, authStoreProvider, sessionProvider);
  }

}
