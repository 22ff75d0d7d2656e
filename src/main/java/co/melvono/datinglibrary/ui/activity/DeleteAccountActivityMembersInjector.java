/*
 * Fills the three injected fields of a DeleteAccountActivity from providers held since
 * construction. The create factory forwards to the constructor, and injectMembers calls get() on
 * each provider at injection time, in field order.
 */
package co.melvono.datinglibrary.ui.activity;

import co.melvono.datinglibrary.util.AnalyticsTracker;
import co.melvono.datinglibrary.util.AppPreferences;
import co.melvono.datinglibrary.data.model.UserModel;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class DeleteAccountActivityMembersInjector
    implements MembersInjector<DeleteAccountActivity> {
  private final Provider<AppPreferences> dataManagerProvider;

  private final Provider<UserModel> userModelProvider;

  private final Provider<AnalyticsTracker> analyticsProvider;

  public DeleteAccountActivityMembersInjector(
      Provider<AppPreferences> dataManagerProvider,
      Provider<UserModel> userModelProvider,
      Provider<AnalyticsTracker> analyticsProvider) {
    // Null checks here take effect only with assertions enabled. Otherwise a null provider
    // surfaces later as an exception inside injectMembers.
    assert dataManagerProvider != null;
    this.dataManagerProvider = dataManagerProvider;
    assert userModelProvider != null;
    this.userModelProvider = userModelProvider;
    assert analyticsProvider != null;
    this.analyticsProvider = analyticsProvider;
  }

  public static MembersInjector<DeleteAccountActivity> create(
      Provider<AppPreferences> dataManagerProvider,
      Provider<UserModel> userModelProvider,
      Provider<AnalyticsTracker> analyticsProvider) {
    return new DeleteAccountActivityMembersInjector(
        dataManagerProvider, userModelProvider, analyticsProvider);
  }

  @Override
  public void injectMembers(DeleteAccountActivity instance) {
    // A null activity is rejected before any provider is read.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The AppPreferences provider, named dataManagerProvider, fills the activity's sessionManager
    // field.
    instance.sessionManager = dataManagerProvider.get();
    instance.userModel = userModelProvider.get();
    instance.analytics = analyticsProvider.get();
  }
}
