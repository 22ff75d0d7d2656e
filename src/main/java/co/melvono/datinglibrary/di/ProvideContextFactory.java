/*
 * Adapts ContextModule.provideContext to the Factory interface, so the module's single stored
 * Context is returned on every call.
 */
package co.melvono.datinglibrary.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideContextFactory implements Factory<Context> {
  private final ContextModule module;

  public ProvideContextFactory(ContextModule module) {
    assert module != null;
    this.module = module;
  }

  /**
   * If the module holds a null context, this throws NullPointerException rather than returning
   * null.
   */
  @Override
  public Context get() {
    return Preconditions.checkNotNull(
        module.provideContext(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Context> create(ContextModule module) {
    return new ProvideContextFactory(module);
  }
}
