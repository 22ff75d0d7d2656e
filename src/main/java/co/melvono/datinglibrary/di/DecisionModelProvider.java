/*
 * Adapts AppModule.provideDecisionModel to Dagger's Factory. Each get() returns a new model, so
 * caching is left to the DoubleCheck wrapper in AppComponentImpl.
 */
package co.melvono.datinglibrary.di;

import co.melvono.datinglibrary.data.model.DecisionModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DecisionModelProvider implements Factory<DecisionModel> {
  private final AppModule module;

  public DecisionModelProvider(AppModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public DecisionModel get() {
    return provideDecisionModel();
  }

  public DecisionModel provideDecisionModel() {
    // Throws a NullPointerException with this message if the module returns null.
    return Preconditions.checkNotNull(module.provideDecisionModel(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<DecisionModel> create(AppModule module) {
    return new DecisionModelProvider(module);
  }
}
