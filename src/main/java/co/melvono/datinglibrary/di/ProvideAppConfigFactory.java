/*
 * Adapts ContextModule.provideAppConfig to the Factory interface, resolving the AppPreferences it
 * needs from another provider on each call.
 */
package co.melvono.datinglibrary.di;

import co.melvono.datinglibrary.util2.AppConfig;
import co.melvono.datinglibrary.util.AppPreferences;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ProvideAppConfigFactory implements Factory<AppConfig> {
  private final ContextModule module;

  private final Provider<AppPreferences> appPreferencesProvider;

  /**
   * The assert checks run only when assertions are enabled; otherwise a null argument is stored
   * and fails later inside get.
   */
  public ProvideAppConfigFactory(
      ContextModule module, Provider<AppPreferences> appPreferencesProvider) {
    assert module != null;
    this.module = module;
    assert appPreferencesProvider != null;
    this.appPreferencesProvider = appPreferencesProvider;
  }

  /**
   * On each call, preferences are fetched first and a new AppConfig is built from them; a null
   * result throws.
   */
  @Override
  public AppConfig get() {
    return Preconditions.checkNotNull(
        module.provideAppConfig(appPreferencesProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<AppConfig> create(
      ContextModule module, Provider<AppPreferences> appPreferencesProvider) {
    return new ProvideAppConfigFactory(module, appPreferencesProvider);
  }
}
