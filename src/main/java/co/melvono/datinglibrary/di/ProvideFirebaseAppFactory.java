/*
 * Adapts ContextModule.provideFirebaseApp to the Factory interface, resolving an AppConfig first
 * on each call.
 */
package co.melvono.datinglibrary.di;

import com.google.firebase.FirebaseApp;

import co.melvono.datinglibrary.util2.AppConfig;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ProvideFirebaseAppFactory implements Factory<FirebaseApp> {
  private final ContextModule module;

  private final Provider<AppConfig> appConfigProvider;

  public ProvideFirebaseAppFactory(
      ContextModule module, Provider<AppConfig> appConfigProvider) {
    assert module != null;
    this.module = module;
    assert appConfigProvider != null;
    this.appConfigProvider = appConfigProvider;
  }

  /**
   * The AppConfig is fetched even when a Firebase app already exists, in which case its options go
   * unused. The first call that finds no app initialises the default one, and later calls reuse
   * it.
   */
  @Override
  public FirebaseApp get() {
    return Preconditions.checkNotNull(
        module.provideFirebaseApp(appConfigProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<FirebaseApp> create(
      ContextModule module, Provider<AppConfig> appConfigProvider) {
    return new ProvideFirebaseAppFactory(module, appConfigProvider);
  }
}
