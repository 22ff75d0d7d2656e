/*
 * Adapts ContextModule.provideProfileImageConfig to the Factory interface, deriving image settings
 * from an AppConfig obtained through another provider.
 */
package co.melvono.datinglibrary.di;

import co.melvono.datinglibrary.util2.AppConfig;
import co.melvono.datinglibrary.data.ProfileImageConfig;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ProvideProfileImageConfigFactory implements Factory<ProfileImageConfig> {
  private final ContextModule module;

  private final Provider<AppConfig> appConfigProvider;

  public ProvideProfileImageConfigFactory(
      ContextModule module, Provider<AppConfig> appConfigProvider) {
    assert module != null;
    this.module = module;
    assert appConfigProvider != null;
    this.appConfigProvider = appConfigProvider;
  }

  /**
   * Each call resolves an AppConfig and returns its getImageConfig() result; if that result is
   * null, this throws NullPointerException with the message below.
   */
  @Override
  public ProfileImageConfig get() {
    return Preconditions.checkNotNull(
        module.provideProfileImageConfig(appConfigProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static creator taking the same module and AppConfig provider as the constructor.
   */
  public static Factory<ProfileImageConfig> create(
      ContextModule module, Provider<AppConfig> appConfigProvider) {
    return new ProvideProfileImageConfigFactory(module, appConfigProvider);
  }
}
