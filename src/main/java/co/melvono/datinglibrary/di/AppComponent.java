/*
 * Declares the graph's entry points. Most methods are overloaded inject methods, each taking an
 * object that already exists: the application, data models, activities, fragments, dialogs,
 * adapters or utilities. Passing an object fills in its dependencies. The two getters,
 * getUserModel and getProfileImageConfig, hand out objects directly instead. A type that needs
 * dependencies must have its own overload here before it can receive them, and those dependencies
 * come from ContextModule and AppModuleDependencies through the factory classes.
 */
package co.melvono.datinglibrary.di;

import co.melvono.datinglibrary.BaseApp;
import co.melvono.datinglibrary.util2.BaseComponent;
import co.melvono.datinglibrary.util2.InstallationId;
import co.melvono.datinglibrary.data.ProfileImageConfig;
import co.melvono.datinglibrary.data.model.DecisionModel;
import co.melvono.datinglibrary.data.model.IAPModel;
import co.melvono.datinglibrary.data.model.MatchModel;
import co.melvono.datinglibrary.data.model.MessageModel;
import co.melvono.datinglibrary.data.model.PotentialMatchModel;
import co.melvono.datinglibrary.data.model.UserModel;
import co.melvono.datinglibrary.data.model.VariablesModel;
import co.melvono.datinglibrary.ui.activity.ChatActivity;
import co.melvono.datinglibrary.ui.activity.DeleteAccountActivity;
import co.melvono.datinglibrary.ui.activity.InstagramActivity;
import co.melvono.datinglibrary.ui.activity.LinkedInSdkActivity;
import co.melvono.datinglibrary.ui.activity.NewUpdateActivity;
import co.melvono.datinglibrary.ui.activity.login.FacebookLogin;
import co.melvono.datinglibrary.ui.activity.login.LoginActivity;
import co.melvono.datinglibrary.ui.activity.login.LoginPresenter2;
import co.melvono.datinglibrary.ui.activity.main.MainActivity;
import co.melvono.datinglibrary.ui.adapter.MessageListAdapter;
import co.melvono.datinglibrary.ui.fragment.ItsMatchFragment;
import co.melvono.datinglibrary.ui.fragment.LikesFragment;
import co.melvono.datinglibrary.ui.fragment.NoLikesFragment;
import co.melvono.datinglibrary.ui.fragment.ProfileChoosePhotoDialog;
import co.melvono.datinglibrary.ui.fragment.ProfileCropPhotoFragment;
import co.melvono.datinglibrary.ui.fragment.ProfileHiddenMatchesFragment;
import co.melvono.datinglibrary.ui.fragment.WidenFilters.WidenFiltersFragment;
import co.melvono.datinglibrary.ui.fragment.editprofile.EditProfileDialog;
import co.melvono.datinglibrary.ui.fragment.filter.FilterDialog;
import co.melvono.datinglibrary.ui.fragment.getvip.GetVipFragment;
import co.melvono.datinglibrary.ui.fragment.main.MainFragment;
import co.melvono.datinglibrary.ui.fragment.matches.MatchesFragment;
import co.melvono.datinglibrary.ui.fragment.onboarding.OnboardingPhotosPage;
import co.melvono.datinglibrary.ui.fragment.personaltraits.PersonalTraitsFragment;
import co.melvono.datinglibrary.ui.fragment.profile.ProfileToolbarLayout;
import co.melvono.datinglibrary.ui.fragment.reactivate.ReactivateFragment;
import co.melvono.datinglibrary.ui.fragment.settings2.SettingsFragment;
import co.melvono.datinglibrary.ui.fragment.splash.SplashFragment;
import co.melvono.datinglibrary.ui.view.SwipeBackDialog;
import co.melvono.datinglibrary.util.AnalyticsTracker;

/**
 * Overloads are picked by the argument's compile-time type. Passing a subclass that has no
 * overload of its own selects its nearest listed supertype, which fills only the members that
 * supertype declares.
 */
public interface AppComponent {
  void inject(BaseApp baseApp);
  void inject(BaseComponent baseComponent);

  /**
   * The data models are injected as well, so they can be built outside the graph and still receive
   * their collaborators through this call.
   */
  void inject(DecisionModel decisionModel);
  void inject(PotentialMatchModel potentialMatchModel);
  void inject(MatchModel matchModel);
  void inject(MessageModel messageModel);
  void inject(UserModel userModel);
  /**
   * Unlike inject, this returns a UserModel from the graph, for code that needs the instance
   * itself rather than having it set into its own fields.
   */
  UserModel getUserModel();
  void inject(IAPModel iapModel);
  void inject(VariablesModel variablesModel);
  void inject(co.melvono.datinglibrary.data.model.EventsModel eventsModel);

  /**
   * Activities pass themselves in, so their fields meant for injection keep their default values
   * until this call has run.
   */
  void inject(ChatActivity chatActivity);
  void inject(DeleteAccountActivity deleteAccountActivity);
  void inject(InstagramActivity instagramActivity);
  void inject(LinkedInSdkActivity linkedInSdkActivity);
  void inject(NewUpdateActivity newUpdateActivity);

  /**
   * Login-flow objects, including a presenter, are not constructed by the graph; each has to be
   * passed to its overload after it is created.
   */
  void inject(LoginActivity loginActivity);
  void inject(FacebookLogin facebookLogin);
  void inject(LoginPresenter2 loginPresenter);

  void inject(MainActivity mainActivity);
  void inject(MessageListAdapter messageListAdapter);
  void inject(ItsMatchFragment itsMatchFragment);
  void inject(LikesFragment likesFragment);
  void inject(NoLikesFragment noLikesFragment);
  void inject(ProfileCropPhotoFragment profileCropPhotoFragment);
  void inject(WidenFiltersFragment widenFiltersFragment);
  void inject(FilterDialog filterDialog);
  void inject(SettingsFragment settingsFragment);
  void inject(EditProfileDialog editProfileDialog);
  void inject(GetVipFragment getVipFragment);
  void inject(ProfileChoosePhotoDialog profileChoosePhotoDialog);
  void inject(ProfileHiddenMatchesFragment profileHiddenMatchesFragment);
  /**
   * Fully qualified types like this one have no import above; the overload behaves the same as the
   * imported ones.
   */
  void inject(co.melvono.datinglibrary.ui.fragment.linkedin.LinkedInProfileFetcher linkedInProfileFetcher);
  void inject(MainFragment mainFragment);
  void inject(MatchesFragment matchesFragment);
  void inject(co.melvono.datinglibrary.ui.fragment.matches.MatchesListModel matchesFragment);
  void inject(OnboardingPhotosPage onboardingPhotosPage);
  void inject(co.melvono.datinglibrary.ui.fragment.onboarding.OnboardingPagerAdapter onboardingPagerAdapter);
  void inject(PersonalTraitsFragment personalTraitsFragment);
  void inject(ProfileToolbarLayout profileToolbarLayout);
  void inject(ReactivateFragment reactivateFragment);
  void inject(SplashFragment splashFragment);
  void inject(SwipeBackDialog swipeBackDialog);
  /**
   * AnalyticsTracker and InstallationId are injection targets here and are also created with new
   * in ContextModule, so those module-built instances receive no member injection unless something
   * passes them to these methods.
   */
  void inject(AnalyticsTracker analyticsTracker);
  void inject(InstallationId installationId);
  /**
   * Returns the image settings that ContextModule takes from AppConfig.getImageConfig(). If that
   * yields null, the provider throws instead of returning null.
   */
  ProfileImageConfig getProfileImageConfig();
}
