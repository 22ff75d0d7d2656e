/*
 * Members injector for OnboardingPhotosPage: each injectMembers call fills userModel and
 * dataStore, the latter from the AnalyticsTracker provider.
 */
package co.melvono.datinglibrary.ui.fragment.onboarding;

import dagger.MembersInjector;
import javax.inject.Provider;

import co.melvono.datinglibrary.data.model.UserModel;
import co.melvono.datinglibrary.util.AnalyticsTracker;

public final class OnboardingPhotosPage_MembersInjector implements MembersInjector<OnboardingPhotosPage> {
  private final Provider<UserModel> userModelProvider;
  private final Provider<AnalyticsTracker> analyticsTrackerProvider;

  public OnboardingPhotosPage_MembersInjector(
      Provider<UserModel> userModelProvider,
      Provider<AnalyticsTracker> analyticsTrackerProvider) {  
    // These null checks run only when Java assertions are enabled.
    assert userModelProvider != null;
    this.userModelProvider = userModelProvider;
    assert analyticsTrackerProvider != null;
    this.analyticsTrackerProvider = analyticsTrackerProvider;
  }

  /**
   * Static factory that wraps both providers.
   */
  public static MembersInjector<OnboardingPhotosPage> create(
      Provider<UserModel> userModelProvider,
      Provider<AnalyticsTracker> analyticsTrackerProvider) {  
      return new OnboardingPhotosPage_MembersInjector(
          userModelProvider, analyticsTrackerProvider);
  }

  /**
   * A null target is rejected with NullPointerException; otherwise each provider's get() is called
   * once and the result is stored directly in the page's fields.
   */
  @Override
  public void injectMembers(OnboardingPhotosPage instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.userModel = userModelProvider.get();
    instance.dataStore = analyticsTrackerProvider.get();
  }
}
