/*
 * Dagger factory that yields a MatchModel by calling AppModule.provideMatchModel with an AppConfig
 * drawn from the injected provider.
 */
package co.melvono.datinglibrary.di;

import co.melvono.datinglibrary.data.model.MatchModel;
import co.melvono.datinglibrary.util2.AppConfig;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class MatchModelProvider implements Factory<MatchModel> {
  private final AppModule module;
  private final Provider<AppConfig> sourceProvider;

  /**
   * The asserts check their arguments only when the JVM runs with assertions enabled.
   */
  public MatchModelProvider(AppModule module, Provider<AppConfig> sourceProvider) {  
    assert module != null;
    this.module = module;
    assert sourceProvider != null;
    this.sourceProvider = sourceProvider;
  }

  @Override 
  public MatchModel get() {  
    return provideMatchModel();
  }

  public MatchModel provideMatchModel() {  
    // Runs on every get, asking sourceProvider for an AppConfig first; a null result from the
    // module throws NullPointerException with this message.
    return Preconditions.checkNotNull(module.provideMatchModel(sourceProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<MatchModel> create(AppModule module, Provider<AppConfig> sourceProvider) {  
    return new MatchModelProvider(module, sourceProvider);
  }

}
