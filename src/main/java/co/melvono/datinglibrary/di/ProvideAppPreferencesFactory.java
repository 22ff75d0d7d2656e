/*
 * Adapts ContextModule.provideAppPreferences to the Factory interface and checks that the result
 * is not null.
 */
package co.melvono.datinglibrary.di;

import co.melvono.datinglibrary.util.AppPreferences;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideAppPreferencesFactory implements Factory<AppPreferences> {
  private final ContextModule module;

  public ProvideAppPreferencesFactory(ContextModule module) {
    assert module != null;
    this.module = module;
  }

  /**
   * Every call constructs fresh AppPreferences from the module's context; a null result would
   * throw NullPointerException.
   */
  @Override
  public AppPreferences get() {
    return Preconditions.checkNotNull(
        module.provideAppPreferences(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static creator, equivalent to calling the constructor.
   */
  public static Factory<AppPreferences> create(ContextModule module) {
    return new ProvideAppPreferencesFactory(module);
  }
}
