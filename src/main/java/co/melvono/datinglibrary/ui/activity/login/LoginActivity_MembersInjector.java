/*
 * Dagger MembersInjector for LoginActivity: it holds four Providers and copies one value from each
 * into the activity's fields when injectMembers runs.
 */
package co.melvono.datinglibrary.ui.activity.login;

import co.melvono.datinglibrary.data.greendao.DataStore;
import co.melvono.datinglibrary.data.model.UserModel;
import co.melvono.datinglibrary.util.AnalyticsTracker;
import co.melvono.datinglibrary.util.AppPreferences;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class LoginActivity_MembersInjector implements MembersInjector<LoginActivity> {
  private final Provider<UserModel> userModelProvider;
  private final Provider<AppPreferences> sessionProvider;
  private final Provider<DataStore> dataStoreProvider;
  private final Provider<AnalyticsTracker> trackerProvider;

  /**
   * The asserts only act when Java assertions are enabled; otherwise a null provider is stored and
   * fails later at get().
   */
  public LoginActivity_MembersInjector(Provider<UserModel> userModelProvider, Provider<AppPreferences> sessionProvider, Provider<DataStore> dataStoreProvider, Provider<AnalyticsTracker> trackerProvider) {
    assert userModelProvider != null;
    this.userModelProvider = userModelProvider;
    assert sessionProvider != null;
    this.sessionProvider = sessionProvider;
    assert dataStoreProvider != null;
    this.dataStoreProvider = dataStoreProvider;
    assert trackerProvider != null;
    this.trackerProvider = trackerProvider;
  }

  public static MembersInjector<LoginActivity> create(Provider<UserModel> userModelProvider, Provider<AppPreferences> sessionProvider, Provider<DataStore> dataStoreProvider, Provider<AnalyticsTracker> trackerProvider) {
      return new LoginActivity_MembersInjector(userModelProvider, sessionProvider, dataStoreProvider, trackerProvider);
  }

  @Override
  public void injectMembers(LoginActivity instance) {
    // A null instance is rejected before any provider is queried.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each field gets the result of a fresh get() call on every injection; whether that is a
    // shared instance depends on the provider's binding. The dataManager field receives the value
    // of the AppPreferences provider.
    instance.userModel = userModelProvider.get();
    instance.dataManager = sessionProvider.get();
    instance.dataStore = dataStoreProvider.get();
    instance.analytics = trackerProvider.get();
  }
}
