/*
 * Dagger MembersInjector that fills DecisionModel's three injected fields from providers. create
 * wraps the providers. injectMembers calls get() on each provider every time it runs and assigns
 * the results directly to the package-visible fields.
 */
package co.melvono.datinglibrary.data.model;

import dagger.MembersInjector;

import javax.inject.Provider;

import co.melvono.datinglibrary.cloud.AuthenticatedApiService;
import co.melvono.datinglibrary.data.greendao.DataStore;

public final class DecisionModel_MembersInjector implements MembersInjector<DecisionModel> {
  private final Provider<DataStore> dataStoreProvider;
  private final Provider<UserModel> userModelProvider;
  private final Provider<AuthenticatedApiService> apiServiceProvider;

  public DecisionModel_MembersInjector(
      Provider<DataStore> dataStoreProvider,
      Provider<UserModel> userModelProvider,
      Provider<AuthenticatedApiService> apiServiceProvider) {
    // Java asserts run only when the JVM has assertions enabled; otherwise a null provider is
    // stored as given.
    assert dataStoreProvider != null;
    this.dataStoreProvider = dataStoreProvider;
    assert userModelProvider != null;
    this.userModelProvider = userModelProvider;
    assert apiServiceProvider != null;
    this.apiServiceProvider = apiServiceProvider;
  }

  public static MembersInjector<DecisionModel> create(
      Provider<DataStore> dataStoreProvider,
      Provider<UserModel> userModelProvider,
      Provider<AuthenticatedApiService> apiServiceProvider) {
    return new DecisionModel_MembersInjector(
        dataStoreProvider, userModelProvider, apiServiceProvider);
  }

  @Override
  public void injectMembers(DecisionModel instance) {
    // A null target is rejected before any provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.dataStore = dataStoreProvider.get();
    instance.userModel = userModelProvider.get();
    instance.apiService = apiServiceProvider.get();
  }

  /**
   * Sets this one field alone, leaving the other injected fields unchanged.
   */
  public static void injectDataStore(DecisionModel instance, Provider<DataStore> dataStoreProvider) {
    instance.dataStore = dataStoreProvider.get();
  }

  public static void injectUserModel(DecisionModel instance, Provider<UserModel> userModelProvider) {
    instance.userModel = userModelProvider.get();
  }
}
