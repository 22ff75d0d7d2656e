/*
 * Fills the session, userModel and dataStore fields of a SplashFragment from three Provider
 * instances given at construction, either directly or through the static create factory. Each
 * injectMembers call asks every provider for a value once.
 */
package co.melvono.datinglibrary.ui.fragment.splash;

import co.melvono.datinglibrary.util.AppPreferences;
import co.melvono.datinglibrary.data.greendao.DataStore;
import co.melvono.datinglibrary.data.model.UserModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SplashFragment_MembersInjector implements MembersInjector<SplashFragment> {
  private final Provider<AppPreferences> sessionProvider;

  private final Provider<UserModel> userModelProvider;

  private final Provider<DataStore> dataStoreProvider;

  public SplashFragment_MembersInjector(Provider<AppPreferences> sessionProvider,
      Provider<UserModel> userModelProvider, Provider<DataStore> dataStoreProvider) {
    // These asserts catch a null provider only when Java assertions are enabled; otherwise a null
    // provider fails later, in injectMembers.
    assert sessionProvider != null;
    this.sessionProvider = sessionProvider;
    assert userModelProvider != null;
    this.userModelProvider = userModelProvider;
    assert dataStoreProvider != null;
    this.dataStoreProvider = dataStoreProvider;
  }

  public static MembersInjector<SplashFragment> create(Provider<AppPreferences> sessionProvider,
      Provider<UserModel> userModelProvider, Provider<DataStore> dataStoreProvider) {
    return new SplashFragment_MembersInjector(sessionProvider, userModelProvider, dataStoreProvider);
  }

  @Override
  public void injectMembers(SplashFragment instance) {
    // A null fragment is rejected before any provider is queried.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.session = sessionProvider.get();
    instance.userModel = userModelProvider.get();
    instance.dataStore = dataStoreProvider.get();
  }
}
