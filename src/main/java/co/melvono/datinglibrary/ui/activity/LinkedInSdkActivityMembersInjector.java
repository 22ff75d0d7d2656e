/*
 * Supplies a LinkedInSdkActivity with its UserModel and AnalyticsTracker. The two providers are
 * kept from construction, and each injectMembers call reads both and writes them into the
 * activity's fields.
 */
package co.melvono.datinglibrary.ui.activity;

import co.melvono.datinglibrary.util.AnalyticsTracker;
import co.melvono.datinglibrary.data.model.UserModel;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class LinkedInSdkActivityMembersInjector implements MembersInjector<LinkedInSdkActivity> {
  private final Provider<UserModel> userModelProvider;

  private final Provider<AnalyticsTracker> analyticsProvider;

  public LinkedInSdkActivityMembersInjector(
      Provider<UserModel> userModelProvider, Provider<AnalyticsTracker> analyticsProvider) {
    // These null checks only fire when Java assertions are enabled; otherwise a null provider
    // fails later at get().
    assert userModelProvider != null;
    this.userModelProvider = userModelProvider;
    assert analyticsProvider != null;
    this.analyticsProvider = analyticsProvider;
  }

  public static MembersInjector<LinkedInSdkActivity> create(
      Provider<UserModel> userModelProvider, Provider<AnalyticsTracker> analyticsProvider) {
    return new LinkedInSdkActivityMembersInjector(userModelProvider, analyticsProvider);
  }

  @Override
  public void injectMembers(LinkedInSdkActivity instance) {
    // A null activity fails with NullPointerException before either provider is read.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.userModel = userModelProvider.get();
    instance.analytics = analyticsProvider.get();
  }
}
