/*
 * Adapts AppModule.provideIAPModel to Dagger's Factory, returning a new IAPModel per get() and
 * rejecting null.
 */
package co.melvono.datinglibrary.di;

import co.melvono.datinglibrary.data.model.IAPModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class IAPModelProvider implements Factory<IAPModel> {
  private final AppModule module;

  public IAPModelProvider(AppModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public IAPModel get() {
    return provideIAPModel();
  }

  public IAPModel provideIAPModel() {
    return Preconditions.checkNotNull(module.provideIAPModel(), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static factory called by AppComponentImpl.initialize(), which wraps the result in DoubleCheck.
   */
  public static Factory<IAPModel> create(AppModule module) {
    return new IAPModelProvider(module);
  }
}
