/*
 * Adapts AppModule.provideEventsModel to Dagger's Factory. Each get() yields a new EventsModel, so
 * sharing comes only from the DoubleCheck wrapper.
 */
package co.melvono.datinglibrary.di;

import co.melvono.datinglibrary.data.model.EventsModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class EventsModelProvider implements Factory<EventsModel> {
  private final AppModule module;

  /**
   * The assert runs only with assertions enabled; otherwise a null module fails on the first
   * get().
   */
  public EventsModelProvider(AppModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public EventsModel get() {
    return provideEventsModel();
  }

  public EventsModel provideEventsModel() {
    return Preconditions.checkNotNull(module.provideEventsModel(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<EventsModel> create(AppModule module) {
    return new EventsModelProvider(module);
  }
}
