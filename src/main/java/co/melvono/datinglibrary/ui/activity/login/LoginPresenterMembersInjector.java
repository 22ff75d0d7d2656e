/*
 * Dagger members injector for LoginPresenter2. It keeps one Provider for each of the presenter's
 * four injected dependencies. On injectMembers it pulls a value from each provider and writes it
 * straight into the presenter's package-private fields.
 */
package co.melvono.datinglibrary.ui.activity.login;

import co.melvono.datinglibrary.data.model.UserModel;
import co.melvono.datinglibrary.data.model.VariablesModel;
import co.melvono.datinglibrary.util.AnalyticsTracker;
import co.melvono.datinglibrary.util.AppPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LoginPresenterMembersInjector implements MembersInjector<LoginPresenter2> {
  private final Provider<UserModel> userModelProvider;

  private final Provider<AppPreferences> sessionStoreProvider;

  private final Provider<AnalyticsTracker> analyticsTrackerProvider;

  private final Provider<VariablesModel> variablesModelProvider;

  public LoginPresenterMembersInjector(
      Provider<UserModel> userModelProvider,
      Provider<AppPreferences> sessionStoreProvider,
      Provider<AnalyticsTracker> analyticsTrackerProvider,
      Provider<VariablesModel> variablesModelProvider) {  
    // These asserts only run when assertions are enabled, so a null provider otherwise surfaces
    // only when injectMembers calls it.
    assert userModelProvider != null;
    this.userModelProvider = userModelProvider;
    assert sessionStoreProvider != null;
    this.sessionStoreProvider = sessionStoreProvider;
    assert analyticsTrackerProvider != null;
    this.analyticsTrackerProvider = analyticsTrackerProvider;
    assert variablesModelProvider != null;
    this.variablesModelProvider = variablesModelProvider;
  }

  public static MembersInjector<LoginPresenter2> create(
      Provider<UserModel> userModelProvider,
      Provider<AppPreferences> sessionStoreProvider,
      Provider<AnalyticsTracker> analyticsTrackerProvider,
      Provider<VariablesModel> variablesModelProvider) {  
      return new LoginPresenterMembersInjector(
      userModelProvider, sessionStoreProvider, analyticsTrackerProvider, variablesModelProvider);  
  }

  @Override
  public void injectMembers(LoginPresenter2 instance) {  
    // A null target is rejected with a NullPointerException before any provider is touched.
    if (instance == null) {    
      throw new NullPointerException("Cannot inject members into a null reference");  
    }  
    // get() is called on every injection, so whether two presenters share a model depends on how
    // each provider is bound.
    instance.userModel = userModelProvider.get();
    instance.sessionStore = sessionStoreProvider.get();
    instance.analyticsTracker = analyticsTrackerProvider.get();
    instance.variablesModel = variablesModelProvider.get();
  }

}
