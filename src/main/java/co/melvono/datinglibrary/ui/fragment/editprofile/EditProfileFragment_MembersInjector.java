/*
 * Copies dependencies from six providers into fields of an EditProfileDialog. The object graph
 * builds the injector through create, and injectMembers is then called on a dialog instance. For
 * each field it fills, injectMembers makes a fresh get() call on the matching provider, and
 * whether get() returns a shared or a new object is up to that provider. The providers are held
 * unchanged for the injector's lifetime, so one injector can fill many dialogs.
 */
package co.melvono.datinglibrary.ui.fragment.editprofile;

import co.melvono.datinglibrary.data.greendao.Profile;
import co.melvono.datinglibrary.data.model.PotentialMatchModel;
import co.melvono.datinglibrary.data.model.UserModel;
import co.melvono.datinglibrary.data.model.VariablesModel;
import co.melvono.datinglibrary.util.AnalyticsTracker;
import co.melvono.datinglibrary.util.AppPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EditProfileFragment_MembersInjector implements MembersInjector<EditProfileDialog> {
  private final Provider<Profile> profileProvider;
  private final Provider<UserModel> userModelProvider;
  private final Provider<VariablesModel> variablesModelProvider;
  private final Provider<PotentialMatchModel> potentialMatchModelProvider;
  /**
   * Despite its name, this supplies the AnalyticsTracker that goes into tracker, while
   * trackerProvider below supplies the AppPreferences for appPreferences.
   */
  private final Provider<AnalyticsTracker> dataComponentProvider;
  private final Provider<AppPreferences> trackerProvider;

  public EditProfileFragment_MembersInjector(Provider<Profile> profileProvider, Provider<UserModel> userModelProvider, Provider<VariablesModel> variablesModelProvider, Provider<PotentialMatchModel> potentialMatchModelProvider, Provider<AnalyticsTracker> dataComponentProvider, Provider<AppPreferences> trackerProvider) {  
    // These checks run only when the JVM has assertions enabled; otherwise a null provider is
    // stored and fails later at its first get().
    assert profileProvider != null;
    this.profileProvider = profileProvider;
    assert userModelProvider != null;
    this.userModelProvider = userModelProvider;
    assert variablesModelProvider != null;
    this.variablesModelProvider = variablesModelProvider;
    assert potentialMatchModelProvider != null;
    this.potentialMatchModelProvider = potentialMatchModelProvider;
    assert dataComponentProvider != null;
    this.dataComponentProvider = dataComponentProvider;
    assert trackerProvider != null;
    this.trackerProvider = trackerProvider;
  }

  public static MembersInjector<EditProfileDialog> create(Provider<Profile> profileProvider, Provider<UserModel> userModelProvider, Provider<VariablesModel> variablesModelProvider, Provider<PotentialMatchModel> potentialMatchModelProvider, Provider<AnalyticsTracker> dataComponentProvider, Provider<AppPreferences> trackerProvider) {  
      return new EditProfileFragment_MembersInjector(profileProvider, userModelProvider, variablesModelProvider, potentialMatchModelProvider, dataComponentProvider, trackerProvider);
  }

  @Override
  public void injectMembers(EditProfileDialog instance) {  
    // A null dialog is rejected before any provider is queried.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.session = profileProvider.get();
    // userModelProvider is read twice, here for settings and again for userModel, so these two
    // fields receive UserModel values from two separate get() calls.
    instance.settings = userModelProvider.get();
    instance.match = variablesModelProvider.get();
    instance.potentialMatch = potentialMatchModelProvider.get();
    instance.tracker = dataComponentProvider.get();
    instance.appPreferences = trackerProvider.get();
    instance.userModel = userModelProvider.get();
  }

}
