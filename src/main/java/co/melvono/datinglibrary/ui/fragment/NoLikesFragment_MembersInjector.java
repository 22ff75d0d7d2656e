/*
 * Dagger members injector for NoLikesFragment that takes six providers and, on injectMembers,
 * fills six fields with one get() call each. It rejects a null instance with a
 * NullPointerException before touching any field. The static create method builds the same
 * injector as the constructor.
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

public final class NoLikesFragment_MembersInjector implements MembersInjector<NoLikesFragment> {
  private final Provider<Profile> profileProvider;

  private final Provider<UserModel> userModelProvider;

  private final Provider<VariablesModel> variablesModelProvider;

  private final Provider<PotentialMatchModel> potentialMatchModelProvider;

  /**
   * Provides AnalyticsTracker; its value goes into the tracker field.
   */
  private final Provider<AnalyticsTracker> sessionProvider;

  /**
   * Provides AppPreferences; its value goes into the presenter field.
   */
  private final Provider<AppPreferences> analyticsProvider;

  /**
   * Each provider is checked with assert before it is stored; with assertions disabled, which is
   * the Java default, a null is stored unchecked.
   */
  public NoLikesFragment_MembersInjector(Provider<Profile> profileProvider, Provider<UserModel> userModelProvider, Provider<VariablesModel> variablesModelProvider, Provider<PotentialMatchModel> potentialMatchModelProvider, Provider<AnalyticsTracker> sessionProvider, Provider<AppPreferences> analyticsProvider) {  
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

  public static MembersInjector<NoLikesFragment> create(Provider<Profile> profileProvider, Provider<UserModel> userModelProvider, Provider<VariablesModel> variablesModelProvider, Provider<PotentialMatchModel> potentialMatchModelProvider, Provider<AnalyticsTracker> sessionProvider, Provider<AppPreferences> analyticsProvider) {
    return new NoLikesFragment_MembersInjector(profileProvider, userModelProvider, variablesModelProvider, potentialMatchModelProvider, sessionProvider, analyticsProvider);
  }

  @Override
  public void injectMembers(NoLikesFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fields are filled in declaration order, and each get() call may create a new object,
    // depending on the provider.
    instance.profile = profileProvider.get();
    instance.userModel = userModelProvider.get();
    instance.variablesModel = variablesModelProvider.get();
    instance.potentialMatchModel = potentialMatchModelProvider.get();
    instance.tracker = sessionProvider.get();
    // AppPreferences lands in presenter here too, matching the LikesFragment injector.
    instance.presenter = analyticsProvider.get();
  }
}
