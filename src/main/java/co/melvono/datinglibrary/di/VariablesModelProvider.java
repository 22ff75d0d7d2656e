/*
 * Dagger factory that yields a VariablesModel from the no-argument
 * AppModule.provideVariablesModel.
 */
package co.melvono.datinglibrary.di;

import co.melvono.datinglibrary.data.model.VariablesModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class VariablesModelProvider implements Factory<VariablesModel> {
  private final AppModule module;

  public VariablesModelProvider(AppModule module) {  
    assert module != null;
    this.module = module;
  }

  @Override 
  public VariablesModel get() {  
    return provideVariablesModel();
  }

  public VariablesModel provideVariablesModel() {  
    // Called afresh on each get, so whether instances are shared is up to the module; a null
    // result throws NullPointerException.
    return Preconditions.checkNotNull(module.provideVariablesModel(), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static creation path that does the same as the constructor.
   */
  public static Factory<VariablesModel> create(AppModule module) {  
    return new VariablesModelProvider(module);
  }

}
