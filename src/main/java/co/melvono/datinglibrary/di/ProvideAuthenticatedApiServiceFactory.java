/*
 * Builds the AuthenticatedApiService through AppModuleDependencies, pulling its three inputs from
 * separate providers on each request. The module adds its own baseUrl and requestKey, and the
 * preferences supply the debug server setting. The requestKey and the installation id go into the
 * AuthenticatedRequest, and AppConfig supplies the model config.
 */
package co.melvono.datinglibrary.di;

import co.melvono.datinglibrary.cloud.AuthenticatedApiService;
import co.melvono.datinglibrary.util2.AppConfig;
import co.melvono.datinglibrary.util2.InstallationId;
import co.melvono.datinglibrary.util.AppPreferences;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ProvideAuthenticatedApiServiceFactory implements Factory<AuthenticatedApiService> {
  private final AppModuleDependencies module;

  private final Provider<AppPreferences> appPreferencesProvider;

  private final Provider<InstallationId> installationIdProvider;

  private final Provider<AppConfig> appConfigProvider;

  /**
   * Each provider is stored as given, so an unscoped provider builds a new dependency every time
   * get runs.
   */
  public ProvideAuthenticatedApiServiceFactory(
      AppModuleDependencies module,
      Provider<AppPreferences> appPreferencesProvider,
      Provider<InstallationId> installationIdProvider,
      Provider<AppConfig> appConfigProvider) {
    assert module != null;
    this.module = module;
    assert appPreferencesProvider != null;
    this.appPreferencesProvider = appPreferencesProvider;
    assert installationIdProvider != null;
    this.installationIdProvider = installationIdProvider;
    assert appConfigProvider != null;
    this.appConfigProvider = appConfigProvider;

  }

  /**
   * Arguments are fetched in this order: preferences, installation id, config. A null service
   * throws NullPointerException instead of being returned.
   */
  @Override
  public AuthenticatedApiService get() {
    return Preconditions.checkNotNull(
        module.provideAuthenticatedApiService(
            appPreferencesProvider.get(),
            installationIdProvider.get(),
            appConfigProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static counterpart of the constructor, taking the same four arguments in the same order.
   */
  public static Factory<AuthenticatedApiService> create(
      AppModuleDependencies module,
      Provider<AppPreferences> appPreferencesProvider,
      Provider<InstallationId> installationIdProvider,
      Provider<AppConfig> appConfigProvider) {
    return new ProvideAuthenticatedApiServiceFactory(
        module,
        appPreferencesProvider,
        installationIdProvider,
        appConfigProvider);
  }
}
