/*
 * Dagger members injector that fills an OnboardingPagerAdapter's userModel, analyticsTracker and
 * variablesModel fields from three providers.
 */
package co.melvono.datinglibrary.ui.fragment.onboarding;

import dagger.MembersInjector;
import javax.inject.Provider;

import co.melvono.datinglibrary.data.model.UserModel;
import co.melvono.datinglibrary.data.model.VariablesModel;
import co.melvono.datinglibrary.util.AnalyticsTracker;

public final class OnboardingPagerAdapter_MembersInjector implements MembersInjector<OnboardingPagerAdapter> {
  private final Provider<UserModel> userModelProvider;
  private final Provider<AnalyticsTracker> analyticsTrackerProvider;
  private final Provider<VariablesModel> variablesModelProvider;

  public OnboardingPagerAdapter_MembersInjector(
      Provider<UserModel> userModelProvider,
      Provider<AnalyticsTracker> analyticsTrackerProvider,
      Provider<VariablesModel> variablesModelProvider) {  
    // These asserts check for null providers only when Java assertions are enabled; otherwise a
    // null provider fails later, inside injectMembers.
    assert userModelProvider != null;
    this.userModelProvider = userModelProvider;
    assert analyticsTrackerProvider != null;
    this.analyticsTrackerProvider = analyticsTrackerProvider;
    assert variablesModelProvider != null;
    this.variablesModelProvider = variablesModelProvider;
  }

  /**
   * Static factory that wraps the three providers in a new injector.
   */
  public static MembersInjector<OnboardingPagerAdapter> create(
      Provider<UserModel> userModelProvider,
      Provider<AnalyticsTracker> analyticsTrackerProvider,
      Provider<VariablesModel> variablesModelProvider) {  
      return new OnboardingPagerAdapter_MembersInjector(
          userModelProvider, analyticsTrackerProvider, variablesModelProvider);
  }

  /**
   * Calls each provider once per injection, so whether instances are shared depends on how each
   * provider is set up; a null target throws NullPointerException before any field is touched.
   */
  @Override
  public void injectMembers(OnboardingPagerAdapter instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.userModel = userModelProvider.get();
    instance.analyticsTracker = analyticsTrackerProvider.get();
    instance.variablesModel = variablesModelProvider.get();
  }
}
