/*
 * Fills the userModel, dataStore and apiService fields that VariablesModel reads, each from its
 * own provider. injectMembers rejects a null target, sets userModel and dataStore through the
 * public static helpers and then assigns apiService directly. Each provider's get() is called once
 * per injection, so the UserModel whose guid and client go into the variables request is whatever
 * that provider returns at that moment.
 */
package co.melvono.datinglibrary.data.model;

import dagger.MembersInjector;
import javax.inject.Provider;

import co.melvono.datinglibrary.cloud.AuthenticatedApiService;
import co.melvono.datinglibrary.data.greendao.DataStore;

public final class VariablesModel_MembersInjector implements MembersInjector<VariablesModel> {
  private final Provider<UserModel> userModelProvider;

  private final Provider<DataStore> dataStoreProvider;

  private final Provider<AuthenticatedApiService> apiServiceProvider;

  public VariablesModel_MembersInjector(
      Provider<UserModel> userModelProvider,
      Provider<DataStore> dataStoreProvider,
      Provider<AuthenticatedApiService> apiServiceProvider) {
    // These checks only run when JVM assertions are enabled; otherwise a null provider fails
    // later, at get().
    assert userModelProvider != null;
    this.userModelProvider = userModelProvider;
    assert dataStoreProvider != null;
    this.dataStoreProvider = dataStoreProvider;
    assert apiServiceProvider != null;
    this.apiServiceProvider = apiServiceProvider;
  }

  public static MembersInjector<VariablesModel> create(
      Provider<UserModel> userModelProvider,
      Provider<DataStore> dataStoreProvider,
      Provider<AuthenticatedApiService> apiServiceProvider) {
    return new VariablesModel_MembersInjector(
      userModelProvider, dataStoreProvider, apiServiceProvider);
  }

  @Override
  public void injectMembers(VariablesModel instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // userModel and dataStore go through static helpers so either can be set alone; apiService is
    // assigned inline below.
    VariablesModel_MembersInjector.injectUserModel(instance, userModelProvider);
    VariablesModel_MembersInjector.injectDataStore(instance, dataStoreProvider);
    instance.apiService = apiServiceProvider.get();
  }

  public static void injectUserModel(
      VariablesModel instance, Provider<UserModel> userModelProvider) {
    instance.userModel = userModelProvider.get();
  }

  public static void injectDataStore(
      VariablesModel instance, Provider<DataStore> dataStoreProvider) {
    instance.dataStore = dataStoreProvider.get();
  }
}
