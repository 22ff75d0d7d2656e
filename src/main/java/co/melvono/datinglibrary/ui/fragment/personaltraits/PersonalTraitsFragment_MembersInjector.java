/*
 * Members injector for PersonalTraitsFragment that takes six providers and, on each injectMembers
 * call, assigns profile, userModel, variablesModel, potentialMatchModel, tracker and presenter on
 * the fragment. The provider named photosPageProvider supplies AppPreferences and its value goes
 * into the presenter field, while the analytics tracker goes into tracker. Provider and field
 * names do not line up one to one, so the assignments in injectMembers show what lands where.
 */
package co.melvono.datinglibrary.ui.fragment.personaltraits;

import dagger.MembersInjector;
import javax.inject.Provider;

import co.melvono.datinglibrary.data.greendao.Profile;
import co.melvono.datinglibrary.data.model.PotentialMatchModel;
import co.melvono.datinglibrary.data.model.UserModel;
import co.melvono.datinglibrary.data.model.VariablesModel;
import co.melvono.datinglibrary.util.AnalyticsTracker;
import co.melvono.datinglibrary.util.AppPreferences;

public final class PersonalTraitsFragment_MembersInjector implements MembersInjector<PersonalTraitsFragment> {
  private final Provider<Profile> profileProvider;
  private final Provider<UserModel> userModelProvider;
  private final Provider<VariablesModel> variablesModelProvider;
  private final Provider<PotentialMatchModel> potentialMatchModelProvider;
  private final Provider<AnalyticsTracker> analyticsTrackerProvider;
  private final Provider<AppPreferences> photosPageProvider;

  public PersonalTraitsFragment_MembersInjector(
      Provider<Profile> profileProvider,
      Provider<UserModel> userModelProvider,
      Provider<VariablesModel> variablesModelProvider,
      Provider<PotentialMatchModel> potentialMatchModelProvider,
      Provider<AnalyticsTracker> analyticsTrackerProvider,
      Provider<AppPreferences> photosPageProvider) {  
    // Each assert rejects a null provider only when assertions are enabled; otherwise the
    // constructor stores the providers as given.
    assert profileProvider != null;
    this.profileProvider = profileProvider;
    assert userModelProvider != null;
    this.userModelProvider = userModelProvider;
    assert variablesModelProvider != null;
    this.variablesModelProvider = variablesModelProvider;
    assert potentialMatchModelProvider != null;
    this.potentialMatchModelProvider = potentialMatchModelProvider;
    assert analyticsTrackerProvider != null;
    this.analyticsTrackerProvider = analyticsTrackerProvider;
    assert photosPageProvider != null;
    this.photosPageProvider = photosPageProvider;
  }

  /**
   * Static factory taking the providers in the same order as the constructor.
   */
  public static MembersInjector<PersonalTraitsFragment> create(
      Provider<Profile> profileProvider,
      Provider<UserModel> userModelProvider,
      Provider<VariablesModel> variablesModelProvider,
      Provider<PotentialMatchModel> potentialMatchModelProvider,
      Provider<AnalyticsTracker> analyticsTrackerProvider,
      Provider<AppPreferences> photosPageProvider) {  
      return new PersonalTraitsFragment_MembersInjector(
          profileProvider, userModelProvider, variablesModelProvider, potentialMatchModelProvider, analyticsTrackerProvider, photosPageProvider);
  }

  /**
   * Each call invokes get() on all six providers, so whether these objects are shared with other
   * classes depends on each provider; a null target throws before any field is set.
   */
  @Override
  public void injectMembers(PersonalTraitsFragment instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The profile is injected directly here, while onCreateView and onPause read the profile
    // through userModel.getProfile() instead.
    instance.profile = profileProvider.get();
    instance.userModel = userModelProvider.get();
    instance.variablesModel = variablesModelProvider.get();
    instance.potentialMatchModel = potentialMatchModelProvider.get();
    instance.tracker = analyticsTrackerProvider.get();
    instance.presenter = photosPageProvider.get();
  }
}
