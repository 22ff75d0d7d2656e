/*
 * Sets the dependencies of a ProfileCropPhotoFragment from seven providers, calling get() once per
 * field in injectMembers. The user model provider is asked twice, for userModel and userModel3.
 * The analytics provider is also asked twice, for tracker and analytics, so whether those fields
 * share objects depends on the providers' scope. trackerProvider, despite its name, supplies
 * AppPreferences into presenter. The constructor asserts each provider is non-null, and create
 * wraps it as a static factory.
 */
package co.melvono.datinglibrary.ui.fragment;

import co.melvono.datinglibrary.data.greendao.Profile;
import co.melvono.datinglibrary.data.model.MessageModel;
import co.melvono.datinglibrary.data.model.PotentialMatchModel;
import co.melvono.datinglibrary.data.model.UserModel;
import co.melvono.datinglibrary.data.model.VariablesModel;
import co.melvono.datinglibrary.util.AnalyticsTracker;
import co.melvono.datinglibrary.util.AppPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ProfileCropPhotoFragmentMembersInjector implements MembersInjector<ProfileCropPhotoFragment> {
  private final Provider<Profile> profileProvider;

  private final Provider<UserModel> userModelProvider;

  private final Provider<VariablesModel> variablesModelProvider;

  private final Provider<PotentialMatchModel> potentialMatchModelProvider;

  private final Provider<AnalyticsTracker> errorReporterProvider;

  private final Provider<AppPreferences> trackerProvider;

  private final Provider<MessageModel> messageModelProvider;

  public ProfileCropPhotoFragmentMembersInjector(
      Provider<Profile> profileProvider,
      Provider<UserModel> userModelProvider,
      Provider<VariablesModel> variablesModelProvider,
      Provider<PotentialMatchModel> potentialMatchModelProvider,
      Provider<AnalyticsTracker> errorReporterProvider,
      Provider<AppPreferences> trackerProvider,
      Provider<MessageModel> messageModelProvider) {  
    // Assertions are checked only when the VM enables them; otherwise a null provider fails later
    // at its get() call.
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
    assert messageModelProvider != null;
    this.messageModelProvider = messageModelProvider;
  }

  public static MembersInjector<ProfileCropPhotoFragment> create(
      Provider<Profile> profileProvider,
      Provider<UserModel> userModelProvider,
      Provider<VariablesModel> variablesModelProvider,
      Provider<PotentialMatchModel> potentialMatchModelProvider,
      Provider<AnalyticsTracker> errorReporterProvider,
      Provider<AppPreferences> trackerProvider,
      Provider<MessageModel> messageModelProvider) {  
      return new ProfileCropPhotoFragmentMembersInjector(profileProvider, userModelProvider, variablesModelProvider, potentialMatchModelProvider, errorReporterProvider, trackerProvider, messageModelProvider);
  }

  @Override
  public void injectMembers(ProfileCropPhotoFragment instance) {  
    // Rejects a null target before any provider is touched, so no field is half-set for that call.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.profile = profileProvider.get();
    instance.userModel = userModelProvider.get();
    instance.variablesModel = variablesModelProvider.get();
    instance.potentialMatchModel = potentialMatchModelProvider.get();
    instance.tracker = errorReporterProvider.get();
    instance.presenter = trackerProvider.get();
    // A second get() on the same provider; with an unscoped provider this field may hold a
    // different UserModel than userModel.
    instance.userModel3 = userModelProvider.get();
    instance.messageModel = messageModelProvider.get();
    instance.analytics = errorReporterProvider.get();
  }

}
