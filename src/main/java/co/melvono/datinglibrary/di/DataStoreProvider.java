/*
 * Adapts AppModule.provideDataStore to Dagger's Factory so the component can wrap it in
 * DoubleCheck. Each get() asks the module again and rejects a null result.
 */
package co.melvono.datinglibrary.di;

import co.melvono.datinglibrary.cloud.AuthenticatedApiService;
import co.melvono.datinglibrary.data.greendao.DataStore;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DataStoreProvider implements Factory<DataStore> {
  private final AppModule module;

  private final Provider<AuthenticatedApiService> apiServiceProvider;

  public DataStoreProvider(AppModule module, Provider<AuthenticatedApiService> apiServiceProvider) {
    assert module != null;
    this.module = module;
    assert apiServiceProvider != null;
    this.apiServiceProvider = apiServiceProvider;
  }

  @Override
  public DataStore get() {
    return provideDataStore();
  }

  public DataStore provideDataStore() {
    // Fetches the API service first, then throws a NullPointerException with this message if the
    // module returns null.
    return Preconditions.checkNotNull(module.provideDataStore(apiServiceProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<DataStore> create(AppModule module, Provider<AuthenticatedApiService> apiServiceProvider) {
    return new DataStoreProvider(module, apiServiceProvider);
  }
}
