/*
 * Sets the dependencies of a ProfileChoosePhotoDialog from six providers, calling get() once per
 * field in injectMembers. The provider names differ from the fields they fill:
 * errorReporterProvider fills tracker and errorReporter, and trackerProvider fills presenter. The
 * user model and analytics providers are each asked twice, once for userModel and tracker and
 * again for dialogUserModel and errorReporter. Whether each pair shares one object depends on the
 * providers' scope. create is a static factory for the same constructor.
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

public final class ProfileChoosePhotoDialogMembersInjector implements MembersInjector<ProfileChoosePhotoDialog> {
  private final Provider<Profile> profileProvider;

  private final Provider<UserModel> userModelProvider;

  private final Provider<VariablesModel> variablesModelProvider;

  private final Provider<PotentialMatchModel> potentialMatchModelProvider;

  private final Provider<AnalyticsTracker> errorReporterProvider;

  private final Provider<AppPreferences> trackerProvider;

  public ProfileChoosePhotoDialogMembersInjector(
      Provider<Profile> profileProvider,
      Provider<UserModel> userModelProvider,
      Provider<VariablesModel> variablesModelProvider,
      Provider<PotentialMatchModel> potentialMatchModelProvider,
      Provider<AnalyticsTracker> errorReporterProvider,
      Provider<AppPreferences> trackerProvider) {  
    // These asserts only run when the VM enables assertions; otherwise a null provider shows up
    // later as a NullPointerException inside injectMembers.
    assert profileProvider != null;
    this.profileProvider = profileProvider;
    assert userModelProvider != null;
    this.userModelProvider = userModelProvider;
    assert variablesModelProvider != null;
    this.variablesModelProvider = variablesModelProvider;
    assert potentialMatchModelProvider != null;
    this.potentialMatchModelProvider = potentialMatchModelProvider;
    assert errorReporterProvider != null;
    this.errorReporterProvider = errorReporterProvider;
    assert trackerProvider != null;
    this.trackerProvider = trackerProvider;
  }

  public static MembersInjector<ProfileChoosePhotoDialog> create(
      Provider<Profile> profileProvider,
      Provider<UserModel> userModelProvider,
      Provider<VariablesModel> variablesModelProvider,
      Provider<PotentialMatchModel> potentialMatchModelProvider,
      Provider<AnalyticsTracker> errorReporterProvider,
      Provider<AppPreferences> trackerProvider) {  
      return new ProfileChoosePhotoDialogMembersInjector(profileProvider, userModelProvider, variablesModelProvider, potentialMatchModelProvider, errorReporterProvider, trackerProvider);
  }

  @Override
  public void injectMembers(ProfileChoosePhotoDialog instance) {  
    // A null target is rejected before any provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Every get() runs on each injection, so unscoped providers may hand each field a new
    // instance.
    instance.profile = profileProvider.get();
    instance.userModel = userModelProvider.get();
    instance.variablesModel = variablesModelProvider.get();
    instance.potentialMatchModel = potentialMatchModelProvider.get();
    instance.tracker = errorReporterProvider.get();
    instance.presenter = trackerProvider.get();
    instance.dialogUserModel = userModelProvider.get();
    instance.errorReporter = errorReporterProvider.get();
  }

}
