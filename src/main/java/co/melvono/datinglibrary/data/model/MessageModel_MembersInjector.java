/*
 * Fills MessageModel's API service, user profile, settings, data store and match model fields from
 * javax.inject providers under Dagger's MembersInjector interface. Providers are held from
 * construction, and each injectMembers call asks every one of them once, while the static helpers
 * set one field at a time.
 */
package co.melvono.datinglibrary.data.model;

import dagger.MembersInjector;

import co.melvono.datinglibrary.util.AppPreferences;
import co.melvono.datinglibrary.cloud.AuthenticatedApiService;
import co.melvono.datinglibrary.data.greendao.DataStore;
import co.melvono.datinglibrary.data.greendao.Profile;

public final class MessageModel_MembersInjector implements MembersInjector<MessageModel> {
  /**
   * One provider per injected MessageModel field; final, so each is set once in the constructor.
   */
  private final javax.inject.Provider<AuthenticatedApiService> apiServiceProvider;
  private final javax.inject.Provider<Profile> userProfileProvider;
  private final javax.inject.Provider<AppPreferences> settingsManagerProvider;
  private final javax.inject.Provider<DataStore> dataStoreProvider;
  private final javax.inject.Provider<MatchModel> matchModelProvider;

  public MessageModel_MembersInjector(javax.inject.Provider<AuthenticatedApiService> apiServiceProvider, javax.inject.Provider<Profile> userProfileProvider, javax.inject.Provider<AppPreferences> settingsManagerProvider, javax.inject.Provider<DataStore> dataStoreProvider, javax.inject.Provider<MatchModel> matchModelProvider) {  
    // Active only with Java assertions enabled; otherwise null providers are kept and fail when
    // get() is first called.
    assert apiServiceProvider != null;
    this.apiServiceProvider = apiServiceProvider;
    assert userProfileProvider != null;
    this.userProfileProvider = userProfileProvider;
    assert settingsManagerProvider != null;
    this.settingsManagerProvider = settingsManagerProvider;
    assert dataStoreProvider != null;
    this.dataStoreProvider = dataStoreProvider;
    assert matchModelProvider != null;
    this.matchModelProvider = matchModelProvider;
  }

  /**
   * Static factory that only forwards to the constructor with the argument order unchanged.
   */
  public static MembersInjector<MessageModel> create(javax.inject.Provider<AuthenticatedApiService> apiServiceProvider, javax.inject.Provider<Profile> userProfileProvider, javax.inject.Provider<AppPreferences> settingsManagerProvider, javax.inject.Provider<DataStore> dataStoreProvider, javax.inject.Provider<MatchModel> matchModelProvider) {  
      return new MessageModel_MembersInjector(apiServiceProvider, userProfileProvider, settingsManagerProvider, dataStoreProvider, matchModelProvider);
  }

  @Override
  public void injectMembers(MessageModel instance) {  
    // Fails before any provider is called, so a null target receives nothing.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fields are set in this order; if a provider throws, the ones before it stay set and the rest
    // keep their old values.
    instance.apiService = apiServiceProvider.get();
    instance.userProfile = userProfileProvider.get();
    instance.settingsManager = settingsManagerProvider.get();
    instance.dataStore = dataStoreProvider.get();
    // The match model comes from its provider like the other fields; whether it is new or shared
    // depends on that provider.
    instance.matchModel = matchModelProvider.get();
  }

  /**
   * Each static helper sets just one field, with no null check on the instance.
   */
  public static void injectUserProfile(MessageModel instance, javax.inject.Provider<Profile> userProfileProvider) {
    instance.userProfile = userProfileProvider.get();
  }
  public static void injectSettingsManager(MessageModel instance, javax.inject.Provider<AppPreferences> settingsManagerProvider) {
    instance.settingsManager = settingsManagerProvider.get();
  }
  public static void injectDataStore(MessageModel instance, javax.inject.Provider<DataStore> dataStoreProvider) {
    instance.dataStore = dataStoreProvider.get();
  }
  public static void injectMatchModel(MessageModel instance, javax.inject.Provider<MatchModel> matchModelProvider) {
    instance.matchModel = matchModelProvider.get();
  }
}
