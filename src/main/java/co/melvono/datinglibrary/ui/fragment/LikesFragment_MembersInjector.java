/*
 * Dagger members injector for LikesFragment: it holds six providers and, on injectMembers, copies
 * their values into the fragment's fields. The null check runs before any assignment, so a null
 * instance fails with no field set. The profile is written through a cast to SwipeBackDialog, so
 * that field is reached as declared on that type. The user model and session providers are each
 * read twice, filling userModel and userModel2, and tracker and analytics.
 */
package co.melvono.datinglibrary.ui.fragment;

import co.melvono.datinglibrary.data.greendao.Profile;
import co.melvono.datinglibrary.data.model.PotentialMatchModel;
import co.melvono.datinglibrary.data.model.UserModel;
import co.melvono.datinglibrary.data.model.VariablesModel;
import co.melvono.datinglibrary.util.AnalyticsTracker;
import co.melvono.datinglibrary.util.AppPreferences;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class LikesFragment_MembersInjector implements MembersInjector<LikesFragment> {
  private final Provider<Profile> profileProvider;

  private final Provider<UserModel> userModelProvider;

  private final Provider<VariablesModel> variablesModelProvider;

  private final Provider<PotentialMatchModel> potentialMatchModelProvider;

  /**
   * Supplies AnalyticsTracker despite its name; it feeds both tracker and analytics.
   */
  private final Provider<AnalyticsTracker> sessionProvider;

  /**
   * Supplies AppPreferences, which is stored in the presenter field.
   */
  private final Provider<AppPreferences> analyticsProvider;

  /**
   * The asserts fire only when assertions are enabled; otherwise a null provider is stored and
   * fails later on get().
   */
  public LikesFragment_MembersInjector(Provider<Profile> profileProvider, Provider<UserModel> userModelProvider, Provider<VariablesModel> variablesModelProvider, Provider<PotentialMatchModel> potentialMatchModelProvider, Provider<AnalyticsTracker> sessionProvider, Provider<AppPreferences> analyticsProvider) {  
    assert profileProvider != null;
    this.profileProvider = profileProvider;
    assert userModelProvider != null;
    this.userModelProvider = userModelProvider;
    assert variablesModelProvider != null;
    this.variablesModelProvider = variablesModelProvider;
    assert potentialMatchModelProvider != null;
    this.potentialMatchModelProvider = potentialMatchModelProvider;
    assert sessionProvider != null;
    this.sessionProvider = sessionProvider;
    assert analyticsProvider != null;
    this.analyticsProvider = analyticsProvider;
  }

  public static MembersInjector<LikesFragment> create(Provider<Profile> profileProvider, Provider<UserModel> userModelProvider, Provider<VariablesModel> variablesModelProvider, Provider<PotentialMatchModel> potentialMatchModelProvider, Provider<AnalyticsTracker> sessionProvider, Provider<AppPreferences> analyticsProvider) {
    return new LikesFragment_MembersInjector(profileProvider, userModelProvider, variablesModelProvider, potentialMatchModelProvider, sessionProvider, analyticsProvider);
  }

  @Override
  public void injectMembers(LikesFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    ((co.melvono.datinglibrary.ui.view.SwipeBackDialog) instance).profile = profileProvider.get();
    instance.userModel = userModelProvider.get();
    instance.variablesModel = variablesModelProvider.get();
    instance.potentialMatchModel = potentialMatchModelProvider.get();
    instance.tracker = sessionProvider.get();
    instance.presenter = analyticsProvider.get();
    // A second get() call; it yields the same object as userModel only if the provider returns a
    // shared instance.
    instance.userModel2 = userModelProvider.get();
    instance.analytics = sessionProvider.get();
  }
}
