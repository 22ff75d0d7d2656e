/*
 * Sets MatchModel's user profile, data store and API service fields from javax.inject providers,
 * following Dagger's MembersInjector interface.
 */
package co.melvono.datinglibrary.data.model;

import dagger.MembersInjector;

import co.melvono.datinglibrary.cloud.AuthenticatedApiService;
import co.melvono.datinglibrary.data.greendao.DataStore;
import co.melvono.datinglibrary.data.greendao.Profile;

public final class MatchModel_MembersInjector implements MembersInjector<MatchModel> {
  private final javax.inject.Provider<Profile> userProfileProvider;
  private final javax.inject.Provider<DataStore> dataStoreProvider;
  private final javax.inject.Provider<AuthenticatedApiService> apiServiceProvider;

  public MatchModel_MembersInjector(javax.inject.Provider<Profile> userProfileProvider, javax.inject.Provider<DataStore> dataStoreProvider, javax.inject.Provider<AuthenticatedApiService> apiServiceProvider) {  
    // Checked only when Java assertions are enabled; otherwise a null provider is stored and fails
    // on its first get().
    assert userProfileProvider != null;
    this.userProfileProvider = userProfileProvider;
    assert dataStoreProvider != null;
    this.dataStoreProvider = dataStoreProvider;
    assert apiServiceProvider != null;
    this.apiServiceProvider = apiServiceProvider;
  }

  public static MembersInjector<MatchModel> create(javax.inject.Provider<Profile> userProfileProvider, javax.inject.Provider<DataStore> dataStoreProvider, javax.inject.Provider<AuthenticatedApiService> apiServiceProvider) {  
      return new MatchModel_MembersInjector(userProfileProvider, dataStoreProvider, apiServiceProvider);
  }

  @Override
  public void injectMembers(MatchModel instance) {  
    // Rejects a null target before any provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each field takes whatever its provider returns at this moment; injecting again may replace
    // the values.
    instance.userProfile = userProfileProvider.get();
    instance.dataStore = dataStoreProvider.get();
    instance.apiService = apiServiceProvider.get();
  }

  /**
   * Sets only this one field and skips the null check that injectMembers makes.
   */
  public static void injectUserProfile(MatchModel instance, javax.inject.Provider<Profile> userProfileProvider) {
    instance.userProfile = userProfileProvider.get();
  }
  public static void injectDataStore(MatchModel instance, javax.inject.Provider<DataStore> dataStoreProvider) {
    instance.dataStore = dataStoreProvider.get();
  }
}
