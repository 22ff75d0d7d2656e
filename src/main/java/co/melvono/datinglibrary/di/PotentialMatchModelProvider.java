/*
 * Dagger factory that yields a PotentialMatchModel from the no-argument
 * AppModule.providePotentialMatchModel.
 */
package co.melvono.datinglibrary.di;

import co.melvono.datinglibrary.data.model.PotentialMatchModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PotentialMatchModelProvider implements Factory<PotentialMatchModel> {
  private final AppModule module;

  /**
   * The module is kept for the factory's lifetime; the assert checks it only when assertions are
   * enabled.
   */
  public PotentialMatchModelProvider(AppModule module) {  
    assert module != null;
    this.module = module;
  }

  @Override 
  public PotentialMatchModel get() {  
    return providePotentialMatchModel();
  }

  public PotentialMatchModel providePotentialMatchModel() {  
    // Each get calls the module again, and a null result throws NullPointerException.
    return Preconditions.checkNotNull(module.providePotentialMatchModel(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<PotentialMatchModel> create(AppModule module) {  
    return new PotentialMatchModelProvider(module);
  }

}
