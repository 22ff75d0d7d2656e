/*
 * Dagger MembersInjector for FacebookLogin. It keeps a Provider of AppPreferences and, in
 * injectMembers, assigns a value from it to the package-private session field. FacebookLogin's
 * constructor triggers this through the component's inject call, which must happen before session
 * is read.
 */
package co.melvono.datinglibrary.ui.activity.login;

import co.melvono.datinglibrary.util.AppPreferences;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class FacebookLogin_MembersInjector implements MembersInjector<FacebookLogin> {
  private final Provider<AppPreferences> sessionProvider;

  public FacebookLogin_MembersInjector(Provider<AppPreferences> sessionProvider) {
    assert sessionProvider != null;
    this.sessionProvider = sessionProvider;
  }

  public static MembersInjector<FacebookLogin> create(Provider<AppPreferences> sessionProvider) {
      return new FacebookLogin_MembersInjector(sessionProvider);
  }

  @Override
  public void injectMembers(FacebookLogin instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.session = sessionProvider.get();
  }
}
