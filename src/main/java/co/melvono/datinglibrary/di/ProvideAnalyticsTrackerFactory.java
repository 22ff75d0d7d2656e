/*
 * Adapts ContextModule.provideAnalyticsTracker to the Factory interface and checks that the result
 * is not null.
 */
package co.melvono.datinglibrary.di;

import co.melvono.datinglibrary.util.AnalyticsTracker;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideAnalyticsTrackerFactory implements Factory<AnalyticsTracker> {
  private final ContextModule module;

  public ProvideAnalyticsTrackerFactory(ContextModule module) {
    assert module != null;
    this.module = module;
  }

  /**
   * Each call runs the module method, which builds a new AnalyticsTracker; a null result throws
   * NullPointerException with the message below.
   */
  @Override
  public AnalyticsTracker get() {
    return Preconditions.checkNotNull(
        module.provideAnalyticsTracker(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<AnalyticsTracker> create(ContextModule module) {
    return new ProvideAnalyticsTrackerFactory(module);
  }
}
