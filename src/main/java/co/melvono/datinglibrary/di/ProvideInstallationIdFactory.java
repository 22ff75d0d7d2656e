/*
 * Adapts ContextModule.provideInstallationId to the Factory interface and checks that the result
 * is not null.
 */
package co.melvono.datinglibrary.di;

import co.melvono.datinglibrary.util2.InstallationId;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideInstallationIdFactory implements Factory<InstallationId> {
  private final ContextModule module;

  public ProvideInstallationIdFactory(ContextModule module) {
    assert module != null;
    this.module = module;
  }

  /**
   * Each call returns a new InstallationId made with its no-argument constructor, so separate
   * calls do not share one object unless something caches it.
   */
  @Override
  public InstallationId get() {
    return Preconditions.checkNotNull(
        module.provideInstallationId(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<InstallationId> create(ContextModule module) {
    return new ProvideInstallationIdFactory(module);
  }
}
