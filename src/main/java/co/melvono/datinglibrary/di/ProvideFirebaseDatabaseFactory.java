/*
 * Adapts ContextModule.provideFirebaseDatabase to the Factory interface, taking the FirebaseApp
 * from its own provider.
 */
package co.melvono.datinglibrary.di;

import com.google.firebase.FirebaseApp;
import com.google.firebase.database.FirebaseDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ProvideFirebaseDatabaseFactory implements Factory<FirebaseDatabase> {
  private final ContextModule module;

  private final Provider<FirebaseApp> firebaseAppProvider;

  public ProvideFirebaseDatabaseFactory(
      ContextModule module, Provider<FirebaseApp> firebaseAppProvider) {
    assert module != null;
    this.module = module;
    assert firebaseAppProvider != null;
    this.firebaseAppProvider = firebaseAppProvider;
  }

  /**
   * Resolving the FirebaseApp first may itself initialise Firebase. The module then tries to set
   * the 100 MiB persistence cache and enable persistence, which only takes effect if the database
   * has not been used yet, and returns the database either way.
   */
  @Override
  public FirebaseDatabase get() {
    return Preconditions.checkNotNull(
        module.provideFirebaseDatabase(firebaseAppProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<FirebaseDatabase> create(
      ContextModule module, Provider<FirebaseApp> firebaseAppProvider) {
    return new ProvideFirebaseDatabaseFactory(module, firebaseAppProvider);
  }
}
