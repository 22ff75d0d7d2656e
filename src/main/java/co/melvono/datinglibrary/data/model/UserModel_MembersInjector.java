/*
 * Fills the four injectable fields of a UserModel from the providers given at construction.
 * injectMembers rejects a null target, then sets apiService directly and sets dataStore,
 * settingsManager and mUser through the public static helpers. Each helper calls its provider's
 * get() once per injection, so whether the model shares an object with other code depends on how
 * that provider is scoped. create builds exactly the same injector as the constructor.
 */
package co.melvono.datinglibrary.data.model;

import dagger.MembersInjector;
import javax.inject.Provider;

import co.melvono.datinglibrary.util.AppPreferences;
import co.melvono.datinglibrary.cloud.AuthenticatedApiService;
import co.melvono.datinglibrary.data.greendao.DataStore;
import co.melvono.datinglibrary.data.greendao.UserEntity;

public final class UserModel_MembersInjector implements MembersInjector<UserModel> {
  private final Provider<AuthenticatedApiService> apiServiceProvider;

  private final Provider<DataStore> dataStoreProvider;

  private final Provider<AppPreferences> settingsManagerProvider;

  private final Provider<UserEntity> mUserProvider;

  public UserModel_MembersInjector(
      Provider<AuthenticatedApiService> apiServiceProvider,
      Provider<DataStore> dataStoreProvider,
      Provider<AppPreferences> settingsManagerProvider,
      Provider<UserEntity> mUserProvider) {
    // These null checks are asserts, so they only run when the JVM has assertions enabled;
    // otherwise a null provider is stored and fails at its first get().
    assert apiServiceProvider != null;
    this.apiServiceProvider = apiServiceProvider;
    assert dataStoreProvider != null;
    this.dataStoreProvider = dataStoreProvider;
    assert settingsManagerProvider != null;
    this.settingsManagerProvider = settingsManagerProvider;
    assert mUserProvider != null;
    this.mUserProvider = mUserProvider;
  }

  public static MembersInjector<UserModel> create(
      Provider<AuthenticatedApiService> apiServiceProvider,
      Provider<DataStore> dataStoreProvider,
      Provider<AppPreferences> settingsManagerProvider,
      Provider<UserEntity> mUserProvider) {
    return new UserModel_MembersInjector(
      apiServiceProvider, dataStoreProvider, settingsManagerProvider, mUserProvider);
  }

  @Override
  public void injectMembers(UserModel instance) {
    // A null target fails at once, before any provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // apiService is assigned inline while the other three fields go through the static helpers
    // below; the result is the same field assignment from one get() call.
    instance.apiService = apiServiceProvider.get();
    UserModel_MembersInjector.injectDataStore(instance, dataStoreProvider);
    UserModel_MembersInjector.injectSettingsManager(instance, settingsManagerProvider);
    UserModel_MembersInjector.injectMUser(instance, mUserProvider);
  }

  /**
   * The static helpers let a single field be re-injected on its own without building a full
   * injector.
   */
  public static void injectDataStore(
      UserModel instance, Provider<DataStore> dataStoreProvider) {
    instance.dataStore = dataStoreProvider.get();
  }

  public static void injectSettingsManager(
      UserModel instance, Provider<AppPreferences> settingsManagerProvider) {
    instance.settingsManager = settingsManagerProvider.get();
  }

  public static void injectMUser(
      UserModel instance, Provider<UserEntity> mUserProvider) {
    instance.mUser = mUserProvider.get();
  }
}
