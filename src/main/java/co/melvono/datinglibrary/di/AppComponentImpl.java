/*
 * Builds the app's dependency graph. A Builder collects three modules, and build() refuses to go
 * on unless all of them are set. The private constructor then runs initialize() once, which
 * creates every provider and members injector. Shared objects come from providers wrapped in
 * DoubleCheck, so each is created lazily on its first get() and that one instance goes to every
 * later consumer in this component. After build(), the two getters return cached objects, and each
 * inject() overload fills the fields of an object that was created elsewhere.
 */
package co.melvono.datinglibrary.di;

import android.content.Context;

import co.melvono.datinglibrary.BaseApp;
import co.melvono.datinglibrary.BaseAppMembersInjector;
import co.melvono.datinglibrary.cloud.AuthenticatedApiService;
import co.melvono.datinglibrary.data.ProfileImageConfig;
import co.melvono.datinglibrary.data.greendao.DataStore;
import co.melvono.datinglibrary.data.greendao.Profile;
import co.melvono.datinglibrary.data.greendao.UserEntity;
import co.melvono.datinglibrary.data.model.DecisionModel;
import co.melvono.datinglibrary.data.model.DecisionModel_MembersInjector;
import co.melvono.datinglibrary.data.model.EventsModel;
import co.melvono.datinglibrary.data.model.EventsModel_MembersInjector;
import co.melvono.datinglibrary.data.model.IAPModel;
import co.melvono.datinglibrary.data.model.IAPModel_MembersInjector;
import co.melvono.datinglibrary.data.model.MatchModel;
import co.melvono.datinglibrary.data.model.MatchModel_MembersInjector;
import co.melvono.datinglibrary.data.model.MessageModel;
import co.melvono.datinglibrary.data.model.MessageModel_MembersInjector;
import co.melvono.datinglibrary.data.model.PotentialMatchModel;
import co.melvono.datinglibrary.data.model.PotentialMatchModel_MembersInjector;
import co.melvono.datinglibrary.data.model.UserModel;
import co.melvono.datinglibrary.data.model.UserModel_MembersInjector;
import co.melvono.datinglibrary.data.model.VariablesModel;
import co.melvono.datinglibrary.data.model.VariablesModel_MembersInjector;
import co.melvono.datinglibrary.ui.activity.ChatActivity;
import co.melvono.datinglibrary.ui.activity.ChatActivityMembersInjector;
import co.melvono.datinglibrary.ui.activity.DeleteAccountActivity;
import co.melvono.datinglibrary.ui.activity.DeleteAccountActivityMembersInjector;
import co.melvono.datinglibrary.ui.activity.InstagramActivity;
import co.melvono.datinglibrary.ui.activity.InstagramActivityMembersInjector;
import co.melvono.datinglibrary.ui.activity.LinkedInSdkActivity;
import co.melvono.datinglibrary.ui.activity.LinkedInSdkActivityMembersInjector;
import co.melvono.datinglibrary.ui.activity.NewUpdateActivity;
import co.melvono.datinglibrary.ui.activity.NewUpdateActivityMembersInjector;
import co.melvono.datinglibrary.ui.activity.login.FacebookLogin;
import co.melvono.datinglibrary.ui.activity.login.FacebookLogin_MembersInjector;
import co.melvono.datinglibrary.ui.activity.login.LoginActivity;
import co.melvono.datinglibrary.ui.activity.login.LoginActivity_MembersInjector;
import co.melvono.datinglibrary.ui.activity.login.LoginPresenter2;
import co.melvono.datinglibrary.ui.activity.login.LoginPresenterMembersInjector;
import co.melvono.datinglibrary.ui.activity.main.MainActivity;
import co.melvono.datinglibrary.ui.activity.main.MainActivityMembersInjector;
import co.melvono.datinglibrary.ui.adapter.MessageListAdapter;
import co.melvono.datinglibrary.ui.adapter.MessageListMembersInjector;
import co.melvono.datinglibrary.ui.fragment.ItsMatchFragment;
import co.melvono.datinglibrary.ui.fragment.ItsMatchFragment_MembersInjector;
import co.melvono.datinglibrary.ui.fragment.LikesFragment;
import co.melvono.datinglibrary.ui.fragment.LikesFragment_MembersInjector;
import co.melvono.datinglibrary.ui.fragment.NoLikesFragment;
import co.melvono.datinglibrary.ui.fragment.NoLikesFragment_MembersInjector;
import co.melvono.datinglibrary.ui.fragment.ProfileCropPhotoFragment;
import co.melvono.datinglibrary.ui.fragment.ProfileCropPhotoFragmentMembersInjector;
import co.melvono.datinglibrary.ui.fragment.ProfileChoosePhotoDialog;
import co.melvono.datinglibrary.ui.fragment.ProfileChoosePhotoDialogMembersInjector;
import co.melvono.datinglibrary.ui.fragment.ProfileHiddenMatchesFragment;
import co.melvono.datinglibrary.ui.fragment.ProfileHiddenMatchesFragmentMembersInjector;
import co.melvono.datinglibrary.ui.fragment.WidenFilters.WidenFiltersFragment;
import co.melvono.datinglibrary.ui.fragment.WidenFilters.WidenFiltersFragment_MembersInjector;
import co.melvono.datinglibrary.ui.fragment.editprofile.EditProfileDialog;
import co.melvono.datinglibrary.ui.fragment.editprofile.EditProfileFragment_MembersInjector;
import co.melvono.datinglibrary.ui.fragment.filter.FilterDialog;
import co.melvono.datinglibrary.ui.fragment.filter.FilterDialogInjector;
import co.melvono.datinglibrary.ui.fragment.getvip.GetVipFragment;
import co.melvono.datinglibrary.ui.fragment.getvip.GetVipFragment_MembersInjector;
import co.melvono.datinglibrary.ui.fragment.home.HomePresenter;
import co.melvono.datinglibrary.ui.fragment.home.HomePresenter_MembersInjector;
import co.melvono.datinglibrary.ui.fragment.linkedin.LinkedInProfileFetcher;
import co.melvono.datinglibrary.ui.fragment.linkedin.LinkedInProfileFetcherMembersInjector;
import co.melvono.datinglibrary.ui.fragment.main.MainFragment;
import co.melvono.datinglibrary.ui.fragment.main.MainFragment_MembersInjector;
import co.melvono.datinglibrary.ui.fragment.matches.MatchesFragment;
import co.melvono.datinglibrary.ui.fragment.matches.MatchesFragmentMembersInjector;
import co.melvono.datinglibrary.ui.fragment.matches.MatchesListModel;
import co.melvono.datinglibrary.ui.fragment.matches.MatchesListModel_MembersInjector;
import co.melvono.datinglibrary.ui.fragment.notes.SendNoteDialog;
import co.melvono.datinglibrary.ui.fragment.notes.SendNoteDialog_MembersInjector;
import co.melvono.datinglibrary.ui.fragment.onboarding.OnboardingPagerAdapter;
import co.melvono.datinglibrary.ui.fragment.onboarding.OnboardingPagerAdapter_MembersInjector;
import co.melvono.datinglibrary.ui.fragment.onboarding.OnboardingPhotosPage;
import co.melvono.datinglibrary.ui.fragment.onboarding.OnboardingPhotosPage_MembersInjector;
import co.melvono.datinglibrary.ui.fragment.personaltraits.PersonalTraitsFragment;
import co.melvono.datinglibrary.ui.fragment.personaltraits.PersonalTraitsFragment_MembersInjector;
import co.melvono.datinglibrary.ui.fragment.profile.ProfileToolbarLayout;
import co.melvono.datinglibrary.ui.fragment.profile.ProfileToolbarLayout_MembersInjector;
import co.melvono.datinglibrary.ui.fragment.reactivate.ReactivateFragment;
import co.melvono.datinglibrary.ui.fragment.reactivate.ReactivateFragment_MembersInjector;
import co.melvono.datinglibrary.ui.fragment.settings2.SettingsFragment;
import co.melvono.datinglibrary.ui.fragment.settings2.SettingsFragment_MembersInjector;
import co.melvono.datinglibrary.ui.fragment.splash.SplashFragment;
import co.melvono.datinglibrary.ui.fragment.splash.SplashFragment_MembersInjector;
import co.melvono.datinglibrary.ui.view.SwipeBackDialog;
import co.melvono.datinglibrary.ui.view.SwipeBackDialog_MembersInjector;
import co.melvono.datinglibrary.util.AnalyticsTracker;
import co.melvono.datinglibrary.util.AppPreferences;
import co.melvono.datinglibrary.util.ModelsMembersInjector;
import co.melvono.datinglibrary.util2.AppConfig;
import co.melvono.datinglibrary.util2.BaseComponent;
import co.melvono.datinglibrary.util2.BaseComponentMembersInjector;
import co.melvono.datinglibrary.util2.InstallationId;
import co.melvono.datinglibrary.util2.InstallationIdMembersInjector;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppComponentImpl implements AppComponent {
  /**
   * Read by inject(DecisionModel). Built in initialize() from the data store, user model and API
   * service providers.
   */
  private MembersInjector<DecisionModel> decisionModelInjector;

  private MembersInjector<UserModel> userModelInjector;

  private MembersInjector<IAPModel> iapModelInjector;

  private MembersInjector<EventsModel> eventsModelInjector;

  private MembersInjector<VariablesModel> variablesModelInjector;

  /**
   * Cached FirebaseApp built from the context module and the app config. The Firebase database
   * provider and the BaseApp injector both draw on it.
   */
  private Provider<com.google.firebase.FirebaseApp> firebaseAppProvider;

  /**
   * Cached database built from the FirebaseApp above. It is handed to the home presenter, base
   * component and chat activity injectors.
   */
  private Provider<com.google.firebase.database.FirebaseDatabase> firebaseDatabaseProvider;

  private MembersInjector<HomePresenter> homePresenterInjector;

  private MembersInjector<OnboardingPagerAdapter> onboardingPagerAdapterInjector;

  private MembersInjector<MessageListAdapter> messageListAdapterInjector;

  private MembersInjector<MatchesListModel> matchesListModelInjector;

  private MembersInjector<LinkedInProfileFetcher> linkedInProfileFetcherInjector;

  private MembersInjector<BaseComponent> baseComponentInjector;

  private MembersInjector<SplashFragment> splashFragmentInjector;

  private MembersInjector<MainActivity> mainActivityInjector;

  private MembersInjector<ChatActivity> chatActivityInjector;

  private MembersInjector<LoginActivity> loginActivityInjector;

  private MembersInjector<InstagramActivity> instagramActivityInjector;

  private MembersInjector<NewUpdateActivity> newUpdateActivityInjector;

  private MembersInjector<DeleteAccountActivity> deleteAccountActivityInjector;

  private MembersInjector<LinkedInSdkActivity> linkedInSdkActivityInjector;

  private MembersInjector<PersonalTraitsFragment> personalTraitsFragmentInjector;

  private MembersInjector<SendNoteDialog> sendNoteDialogInjector;

  private MembersInjector<GetVipFragment> getVipFragmentInjector;

  private MembersInjector<LikesFragment> likesFragmentInjector;

  private MembersInjector<FilterDialog> filterDialogInjector;

  private MembersInjector<ProfileCropPhotoFragment> profileCropPhotoFragmentInjector;

  private MembersInjector<ProfileChoosePhotoDialog> profileChoosePhotoDialogInjector;

  private MembersInjector<OnboardingPhotosPage> onboardingPhotosPageInjector;

  private MembersInjector<ItsMatchFragment> itsMatchFragmentInjector;

  private MembersInjector<NoLikesFragment> noLikesFragmentInjector;

  private MembersInjector<SwipeBackDialog> swipeBackDialogInjector;

  private MembersInjector<MainFragment> mainFragmentInjector;

  private MembersInjector<SettingsFragment> settingsFragmentInjector;

  private MembersInjector<EditProfileDialog> editProfileDialogInjector;

  private MembersInjector<WidenFiltersFragment> widenFiltersFragmentInjector;

  private MembersInjector<MatchesFragment> matchesFragmentInjector;

  private MembersInjector<ProfileToolbarLayout> profileToolbarLayoutInjector;

  private MembersInjector<ProfileHiddenMatchesFragment> profileHiddenMatchesFragmentInjector;

  private MembersInjector<ReactivateFragment> reactivateFragmentInjector;

  /**
   * Read by inject(BaseApp), and assigned last in initialize().
   */
  private MembersInjector<BaseApp> baseAppInjector;

  /**
   * One AppPreferences per component, created on first get(). Almost every later provider or
   * injector in initialize() takes it.
   */
  private Provider<AppPreferences> appPreferencesProvider;

  /**
   * Supplies the InstallationId object itself. Filling that type's own fields is the separate job
   * of installationIdInjector.
   */
  private Provider<InstallationId> installationIdProvider;

  private Provider<AppConfig> appConfigProvider;

  /**
   * Cached API service. The data store, user model and several model injectors take it.
   */
  private Provider<AuthenticatedApiService> apiServiceProvider;

  private Provider<DataStore> dataStoreProvider;

  private Provider<DecisionModel> decisionModelProvider;

  private Provider<PotentialMatchModel> potentialMatchModelProvider;

  private Provider<MatchModel> matchModelProvider;

  private Provider<MessageModel> messageModelProvider;

  private Provider<UserModel> userModelProvider;

  private Provider<IAPModel> iapModelProvider;

  private Provider<EventsModel> eventsModelProvider;

  /**
   * Read only by userModelInjector. Its first get() may touch the database through
   * AppModule.provideUserEntity.
   */
  private Provider<UserEntity> userEntityProvider;

  /**
   * Read only by getProfileImageConfig().
   */
  private Provider<ProfileImageConfig> profileImageConfigProvider;

  private Provider<AnalyticsTracker> analyticsTrackerProvider;

  /**
   * Its only consumer in this class is installationIdInjector.
   */
  private Provider<Context> contextProvider;

  private MembersInjector<InstallationId> installationIdInjector;

  private Provider<VariablesModel> variablesModelProvider;

  private MembersInjector<LoginPresenter2> loginPresenterInjector;

  private MembersInjector<FacebookLogin> facebookLoginInjector;

  private MembersInjector<AnalyticsTracker> analyticsTrackerInjector;

  private MembersInjector<PotentialMatchModel> potentialMatchModelInjector;

  /**
   * Holds the Profile taken from the shared UserModel. Many fragment injectors and the match and
   * message injectors take it.
   */
  private Provider<Profile> profileProvider;

  private MembersInjector<MatchModel> matchModelInjector;

  private MembersInjector<MessageModel> messageModelInjector;

  /**
   * Private, so the only way in is Builder.build(), which has already checked that all three
   * modules are set. The assert fires only when assertions are enabled.
   */
  private AppComponentImpl(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  /**
   * Entry point: set the three modules on the returned Builder, then call build().
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Runs once from the constructor. Order matters: Java passes a field's current value, so a
   * provider referenced here before its own assignment would be handed on as null and stay null
   * inside the factory or injector that received it. Wrapping in DoubleCheck creates no objects
   * yet; each one is built on its first get().
   */
  private void initialize(final Builder builder) {
    // Assigned first because the config, the API service, the user model and most injectors below
    // take it.
    this.appPreferencesProvider =
        DoubleCheck.provider(ProvideAppPreferencesFactory.create(builder.contextModule));

    // Goes to the API service and user model providers below, so it must be assigned before them.
    this.installationIdProvider =
        DoubleCheck.provider(ProvideInstallationIdFactory.create(builder.contextModule));

    // Needs appPreferencesProvider, so it must stay after it.
    this.appConfigProvider =
        DoubleCheck.provider(ProvideAppConfigFactory.create(builder.contextModule, appPreferencesProvider));

    // The only use of builder.moduleDependencies. It combines that module with the preferences,
    // installation id and config providers, all of which are assigned above.
    this.apiServiceProvider =
        DoubleCheck.provider(
            ProvideAuthenticatedApiServiceFactory.create(
                builder.moduleDependencies,
                appPreferencesProvider,
                installationIdProvider,
                appConfigProvider));

    // DataStoreProvider fetches the API service before calling AppModule.provideDataStore. So the
    // first DataStore request also creates the cached API service if nothing has yet.
    this.dataStoreProvider =
        DoubleCheck.provider(DataStoreProvider.create(builder.appModule, apiServiceProvider));

    // AppModule.provideDecisionModel returns a new DecisionModel on every call, so this
    // DoubleCheck wrapper is what makes one instance shared by every injector below. Example: the
    // main and chat activity injectors both take it, and the first get() from either creates the
    // model that the other then receives.
    this.decisionModelProvider =
        DoubleCheck.provider(DecisionModelProvider.create(builder.appModule));

    this.potentialMatchModelProvider =
        DoubleCheck.provider(PotentialMatchModelProvider.create(builder.appModule));

    // Takes appConfigProvider because AppModule.provideMatchModel builds the model from the
    // config's model config.
    this.matchModelProvider =
        DoubleCheck.provider(MatchModelProvider.create(builder.appModule, appConfigProvider));

    this.messageModelProvider =
        DoubleCheck.provider(MessageModelProvider.create(builder.appModule));

    // AppModule.provideUserModel builds the UserModel from the key and secret it stores, the
    // installation id and the config's model config. All the providers passed here are assigned
    // above.
    this.userModelProvider =
        DoubleCheck.provider(
            UserModelProvider.create(
                builder.appModule,
                apiServiceProvider,
                appPreferencesProvider,
                installationIdProvider,
                appConfigProvider));

    this.iapModelProvider =
        DoubleCheck.provider(IAPModelProvider.create(builder.appModule));

    this.eventsModelProvider =
        DoubleCheck.provider(EventsModelProvider.create(builder.appModule));

    // AppModule.provideUserEntity may insert database rows. DoubleCheck keeps the first result, so
    // later requests reuse it instead of running that lookup again.
    this.userEntityProvider =
        DoubleCheck.provider(UserEntityProvider.create(builder.appModule));

    // Built from the context module and the config provider, then reused by every
    // getProfileImageConfig() call.
    this.profileImageConfigProvider =
        DoubleCheck.provider(ProvideProfileImageConfigFactory.create(builder.contextModule, appConfigProvider));

    this.analyticsTrackerProvider =
        DoubleCheck.provider(ProvideAnalyticsTrackerFactory.create(builder.contextModule));

    this.contextProvider =
        DoubleCheck.provider(ProvideContextFactory.create(builder.contextModule));

    // Fills the fields of an InstallationId passed to inject(InstallationId). It needs
    // contextProvider, so it must stay after that assignment.
    this.installationIdInjector =
        InstallationIdMembersInjector.create(appPreferencesProvider, contextProvider);

    this.variablesModelProvider =
        DoubleCheck.provider(VariablesModelProvider.create(builder.appModule));

    // Takes the user model, preferences, tracker and variables providers, all assigned above.
    this.loginPresenterInjector =
        LoginPresenterMembersInjector.create(
            userModelProvider,
            appPreferencesProvider,
            analyticsTrackerProvider,
            variablesModelProvider);

    this.facebookLoginInjector =
        FacebookLogin_MembersInjector.create(appPreferencesProvider);

    // Built by ModelsMembersInjector. It gives an AnalyticsTracker passed to inject() the user,
    // events and variables models plus preferences.
    this.analyticsTrackerInjector =
        ModelsMembersInjector.create(
            userModelProvider,
            eventsModelProvider,
            variablesModelProvider,
            appPreferencesProvider);

    // Takes six providers, including the data store and the match, message and decision models, so
    // it must follow all of them.
    this.potentialMatchModelInjector =
        PotentialMatchModel_MembersInjector.create(
            apiServiceProvider,
            dataStoreProvider,
            matchModelProvider,
            messageModelProvider,
            userModelProvider,
            decisionModelProvider);

    // Placed after userModelProvider because the Profile comes from UserModel.getProfile().
    // DoubleCheck keeps the first Profile it gets, so a later change in what getProfile() returns
    // is not seen through this provider.
    this.profileProvider =
        DoubleCheck.provider(ProfileProvider.create(builder.appModule, userModelProvider));

    // Must follow profileProvider, which it receives along with the data store and API service.
    this.matchModelInjector =
        MatchModel_MembersInjector.create(profileProvider, dataStoreProvider, apiServiceProvider);

    // Also needs profileProvider and matchModelProvider, both assigned above.
    this.messageModelInjector =
        MessageModel_MembersInjector.create(
            apiServiceProvider,
            profileProvider,
            appPreferencesProvider,
            dataStoreProvider,
            matchModelProvider);

    this.decisionModelInjector =
        DecisionModel_MembersInjector.create(dataStoreProvider, userModelProvider, apiServiceProvider);

    // The only consumer of userEntityProvider.
    this.userModelInjector =
        UserModel_MembersInjector.create(
            apiServiceProvider,
            dataStoreProvider,
            appPreferencesProvider,
            userEntityProvider);

    this.iapModelInjector =
        IAPModel_MembersInjector.create(apiServiceProvider, userModelProvider);

    this.eventsModelInjector =
        EventsModel_MembersInjector.create(userModelProvider, apiServiceProvider);

    this.variablesModelInjector =
        VariablesModel_MembersInjector.create(userModelProvider, dataStoreProvider, apiServiceProvider);

    // Depends on appConfigProvider. The database provider on the next step depends on this one, so
    // the two must keep this order.
    this.firebaseAppProvider =
        DoubleCheck.provider(ProvideFirebaseAppFactory.create(builder.contextModule, appConfigProvider));

    this.firebaseDatabaseProvider =
        DoubleCheck.provider(ProvideFirebaseDatabaseFactory.create(builder.contextModule, firebaseAppProvider));

    this.homePresenterInjector =
        HomePresenter_MembersInjector.create(
            userModelProvider,
            analyticsTrackerProvider,
            appPreferencesProvider,
            matchModelProvider,
            potentialMatchModelProvider,
            dataStoreProvider,
            decisionModelProvider,
            variablesModelProvider,
            firebaseDatabaseProvider,
            eventsModelProvider,
            appConfigProvider);

    this.onboardingPagerAdapterInjector =
        OnboardingPagerAdapter_MembersInjector.create(
            userModelProvider, analyticsTrackerProvider, variablesModelProvider);

    // Takes the profile, message and match providers. matchesListModelInjector takes the same
    // three in a different order.
    this.messageListAdapterInjector =
        MessageListMembersInjector.create(profileProvider, messageModelProvider, matchModelProvider);

    this.matchesListModelInjector =
        MatchesListModel_MembersInjector.create(matchModelProvider, messageModelProvider, profileProvider);

    this.linkedInProfileFetcherInjector =
        LinkedInProfileFetcherMembersInjector.create(userModelProvider);

    // Same eleven providers as homePresenterInjector.
    this.baseComponentInjector =
        BaseComponentMembersInjector.create(
            userModelProvider,
            analyticsTrackerProvider,
            appPreferencesProvider,
            matchModelProvider,
            potentialMatchModelProvider,
            dataStoreProvider,
            decisionModelProvider,
            variablesModelProvider,
            firebaseDatabaseProvider,
            eventsModelProvider,
            appConfigProvider);

    // The splash screen gets only preferences, the user model and the data store.
    this.splashFragmentInjector =
        SplashFragment_MembersInjector.create(appPreferencesProvider, userModelProvider, dataStoreProvider);

    // Takes eleven providers, with IAP and message models among them. It is not the same set as
    // the home presenter's.
    this.mainActivityInjector =
        MainActivityMembersInjector.create(
            appPreferencesProvider,
            analyticsTrackerProvider,
            appConfigProvider,
            potentialMatchModelProvider,
            userModelProvider,
            dataStoreProvider,
            decisionModelProvider,
            iapModelProvider,
            eventsModelProvider,
            matchModelProvider,
            messageModelProvider);

    // One of three injectors given the Firebase database provider.
    this.chatActivityInjector =
        ChatActivityMembersInjector.create(
            userModelProvider,
            appPreferencesProvider,
            messageModelProvider,
            matchModelProvider,
            potentialMatchModelProvider,
            decisionModelProvider,
            analyticsTrackerProvider,
            firebaseDatabaseProvider);

    this.loginActivityInjector =
        LoginActivity_MembersInjector.create(
            userModelProvider,
            appPreferencesProvider,
            dataStoreProvider,
            analyticsTrackerProvider);

    this.instagramActivityInjector =
        InstagramActivityMembersInjector.create(userModelProvider, analyticsTrackerProvider);

    this.newUpdateActivityInjector =
        NewUpdateActivityMembersInjector.create(appPreferencesProvider);

    this.deleteAccountActivityInjector =
        DeleteAccountActivityMembersInjector.create(
            appPreferencesProvider, userModelProvider, analyticsTrackerProvider);

    this.linkedInSdkActivityInjector =
        LinkedInSdkActivityMembersInjector.create(userModelProvider, analyticsTrackerProvider);

    // This injector and the send-note, likes, choose-photo, no-likes, swipe-back and edit-profile
    // injectors take the same six providers in the same order. The get-VIP, filter and crop-photo
    // injectors take those six plus more.
    this.personalTraitsFragmentInjector =
        PersonalTraitsFragment_MembersInjector.create(
            profileProvider,
            userModelProvider,
            variablesModelProvider,
            potentialMatchModelProvider,
            analyticsTrackerProvider,
            appPreferencesProvider);

    this.sendNoteDialogInjector =
        SendNoteDialog_MembersInjector.create(
            profileProvider,
            userModelProvider,
            variablesModelProvider,
            potentialMatchModelProvider,
            analyticsTrackerProvider,
            appPreferencesProvider);

    // Adds the IAP model and config providers after the shared six.
    this.getVipFragmentInjector =
        GetVipFragment_MembersInjector.create(
            profileProvider,
            userModelProvider,
            variablesModelProvider,
            potentialMatchModelProvider,
            analyticsTrackerProvider,
            appPreferencesProvider,
            iapModelProvider,
            appConfigProvider);

    this.likesFragmentInjector =
        LikesFragment_MembersInjector.create(
            profileProvider,
            userModelProvider,
            variablesModelProvider,
            potentialMatchModelProvider,
            analyticsTrackerProvider,
            appPreferencesProvider);

    // Adds the data store and config providers after the shared six.
    this.filterDialogInjector =
        FilterDialogInjector.create(
            profileProvider,
            userModelProvider,
            variablesModelProvider,
            potentialMatchModelProvider,
            analyticsTrackerProvider,
            appPreferencesProvider,
            dataStoreProvider,
            appConfigProvider);

    // Adds the message model provider after the shared six.
    this.profileCropPhotoFragmentInjector =
        ProfileCropPhotoFragmentMembersInjector.create(
            profileProvider,
            userModelProvider,
            variablesModelProvider,
            potentialMatchModelProvider,
            analyticsTrackerProvider,
            appPreferencesProvider,
            messageModelProvider);

    this.profileChoosePhotoDialogInjector =
        ProfileChoosePhotoDialogMembersInjector.create(
            profileProvider,
            userModelProvider,
            variablesModelProvider,
            potentialMatchModelProvider,
            analyticsTrackerProvider,
            appPreferencesProvider);

    this.onboardingPhotosPageInjector =
        OnboardingPhotosPage_MembersInjector.create(userModelProvider, analyticsTrackerProvider);

    // The only injector here built from the tracker alone.
    this.itsMatchFragmentInjector =
        ItsMatchFragment_MembersInjector.create(analyticsTrackerProvider);

    this.noLikesFragmentInjector =
        NoLikesFragment_MembersInjector.create(
            profileProvider,
            userModelProvider,
            variablesModelProvider,
            potentialMatchModelProvider,
            analyticsTrackerProvider,
            appPreferencesProvider);

    this.swipeBackDialogInjector =
        SwipeBackDialog_MembersInjector.create(
            profileProvider,
            userModelProvider,
            variablesModelProvider,
            potentialMatchModelProvider,
            analyticsTrackerProvider,
            appPreferencesProvider);

    this.mainFragmentInjector =
        MainFragment_MembersInjector.create(
            analyticsTrackerProvider,
            matchModelProvider,
            appPreferencesProvider,
            profileProvider);

    this.settingsFragmentInjector =
        SettingsFragment_MembersInjector.create(appPreferencesProvider);

    // The EditProfileDialog field is built by EditProfileFragment_MembersInjector.
    this.editProfileDialogInjector =
        EditProfileFragment_MembersInjector.create(
            profileProvider,
            userModelProvider,
            variablesModelProvider,
            potentialMatchModelProvider,
            analyticsTrackerProvider,
            appPreferencesProvider);

    // Takes five providers, including the decision model, but not the profile.
    this.widenFiltersFragmentInjector =
        WidenFiltersFragment_MembersInjector.create(
            userModelProvider,
            potentialMatchModelProvider,
            analyticsTrackerProvider,
            variablesModelProvider,
            decisionModelProvider);

    this.matchesFragmentInjector =
        MatchesFragmentMembersInjector.create(analyticsTrackerProvider, appPreferencesProvider);

    this.profileToolbarLayoutInjector =
        ProfileToolbarLayout_MembersInjector.create(
            potentialMatchModelProvider,
            matchModelProvider,
            userModelProvider,
            analyticsTrackerProvider);

    this.profileHiddenMatchesFragmentInjector =
        ProfileHiddenMatchesFragmentMembersInjector.create(userModelProvider);

    this.reactivateFragmentInjector =
        ReactivateFragment_MembersInjector.create(userModelProvider);

    // Assigned last. Its firebaseAppProvider and iapModelProvider are both assigned above.
    this.baseAppInjector =
        BaseAppMembersInjector.create(
            firebaseAppProvider,
            analyticsTrackerProvider,
            appPreferencesProvider,
            iapModelProvider);
  }

  /**
   * The first call creates the UserModel through its provider chain; every later call returns that
   * same instance.
   */
  @Override
  public UserModel getUserModel() {
     return userModelProvider.get();
  }

  @Override
  public ProfileImageConfig getProfileImageConfig() {
     return profileImageConfigProvider.get();
  }

  /**
   * Like every inject() overload, this only sets fields on an object the caller already created.
   * Here the injector was built from the preferences and context providers.
   */
  @Override
  public void inject(InstallationId installationId) {
    installationIdInjector.injectMembers(installationId);
  }

  @Override
  public void inject(LoginPresenter2 loginPresenter2) {
    loginPresenterInjector.injectMembers(loginPresenter2);
  }

  @Override
  public void inject(FacebookLogin facebookLogin) {
    facebookLoginInjector.injectMembers(facebookLogin);
  }

  /**
   * Fills the fields of an AnalyticsTracker passed in. The tracker that injectors receive comes
   * from analyticsTrackerProvider instead.
   */
  @Override
  public void inject(AnalyticsTracker analyticsTracker) {
    analyticsTrackerInjector.injectMembers(analyticsTracker);
  }

  @Override
  public void inject(PotentialMatchModel potentialMatchModel) {
    potentialMatchModelInjector.injectMembers(potentialMatchModel);
  }

  @Override
  public void inject(MatchModel matchModel) {
    matchModelInjector.injectMembers(matchModel);
  }

  @Override
  public void inject(MessageModel messageModel) {
    messageModelInjector.injectMembers(messageModel);
  }

  @Override
  public void inject(DecisionModel decisionModel) {
    decisionModelInjector.injectMembers(decisionModel);
  }

  @Override
  public void inject(UserModel userModel) {
    userModelInjector.injectMembers(userModel);
  }

  @Override
  public void inject(IAPModel iapModel) {
    iapModelInjector.injectMembers(iapModel);
  }

  @Override
  public void inject(EventsModel eventsModel) {
    eventsModelInjector.injectMembers(eventsModel);
  }

  @Override
  public void inject(VariablesModel variablesModel) {
    variablesModelInjector.injectMembers(variablesModel);
  }

  @Override
  public void inject(OnboardingPagerAdapter onboardingPagerAdapter) {
    onboardingPagerAdapterInjector.injectMembers(onboardingPagerAdapter);
  }

  @Override
  public void inject(MessageListAdapter messageListAdapter) {
    messageListAdapterInjector.injectMembers(messageListAdapter);
  }

  @Override
  public void inject(MatchesListModel matchesListModel) {
    matchesListModelInjector.injectMembers(matchesListModel);
  }

  @Override
  public void inject(LinkedInProfileFetcher linkedInProfileFetcher) {
    linkedInProfileFetcherInjector.injectMembers(linkedInProfileFetcher);
  }

  /**
   * Uses the same provider set as inject(HomePresenter).
   */
  @Override
  public void inject(BaseComponent baseComponent) {
    baseComponentInjector.injectMembers(baseComponent);
  }

  @Override
  public void inject(SplashFragment splashFragment) {
    splashFragmentInjector.injectMembers(splashFragment);
  }

  @Override
  public void inject(MainActivity mainActivity) {
    mainActivityInjector.injectMembers(mainActivity);
  }

  @Override
  public void inject(ChatActivity chatActivity) {
    chatActivityInjector.injectMembers(chatActivity);
  }

  @Override
  public void inject(LoginActivity loginActivity) {
    loginActivityInjector.injectMembers(loginActivity);
  }

  @Override
  public void inject(InstagramActivity instagramActivity) {
    instagramActivityInjector.injectMembers(instagramActivity);
  }

  @Override
  public void inject(NewUpdateActivity newUpdateActivity) {
    newUpdateActivityInjector.injectMembers(newUpdateActivity);
  }

  @Override
  public void inject(DeleteAccountActivity deleteAccountActivity) {
    deleteAccountActivityInjector.injectMembers(deleteAccountActivity);
  }

  @Override
  public void inject(LinkedInSdkActivity linkedInSdkActivity) {
    linkedInSdkActivityInjector.injectMembers(linkedInSdkActivity);
  }

  @Override
  public void inject(PersonalTraitsFragment personalTraitsFragment) {
    personalTraitsFragmentInjector.injectMembers(personalTraitsFragment);
  }

  @Override
  public void inject(GetVipFragment getVipFragment) {
    getVipFragmentInjector.injectMembers(getVipFragment);
  }

  @Override
  public void inject(LikesFragment likesFragment) {
    likesFragmentInjector.injectMembers(likesFragment);
  }

  @Override
  public void inject(FilterDialog filterDialog) {
    filterDialogInjector.injectMembers(filterDialog);
  }

  @Override
  public void inject(ProfileCropPhotoFragment profileCropPhotoFragment) {
    profileCropPhotoFragmentInjector.injectMembers(profileCropPhotoFragment);
  }

  @Override
  public void inject(ProfileChoosePhotoDialog profileChoosePhotoDialog) {
    profileChoosePhotoDialogInjector.injectMembers(profileChoosePhotoDialog);
  }

  /**
   * The parameter is an OnboardingPhotosPage despite its name.
   */
  @Override
  public void inject(OnboardingPhotosPage accountPhotosPage) {
    onboardingPhotosPageInjector.injectMembers(accountPhotosPage);
  }

  @Override
  public void inject(ItsMatchFragment itsMatchFragment) {
    itsMatchFragmentInjector.injectMembers(itsMatchFragment);
  }

  @Override
  public void inject(NoLikesFragment noLikesFragment) {
    noLikesFragmentInjector.injectMembers(noLikesFragment);
  }

  @Override
  public void inject(SwipeBackDialog swipeBackDialog) {
    swipeBackDialogInjector.injectMembers(swipeBackDialog);
  }

  @Override
  public void inject(MainFragment mainFragment) {
    mainFragmentInjector.injectMembers(mainFragment);
  }

  @Override
  public void inject(SettingsFragment settingsFragment) {
    settingsFragmentInjector.injectMembers(settingsFragment);
  }

  @Override
  public void inject(EditProfileDialog editProfileDialog) {
    editProfileDialogInjector.injectMembers(editProfileDialog);
  }

  @Override
  public void inject(WidenFiltersFragment widenFiltersFragment) {
    widenFiltersFragmentInjector.injectMembers(widenFiltersFragment);
  }

  @Override
  public void inject(MatchesFragment matchesFragment) {
    matchesFragmentInjector.injectMembers(matchesFragment);
  }

  @Override
  public void inject(ProfileToolbarLayout profileToolbarLayout) {
    profileToolbarLayoutInjector.injectMembers(profileToolbarLayout);
  }

  @Override
  public void inject(ProfileHiddenMatchesFragment profileHiddenMatchesFragment) {
    profileHiddenMatchesFragmentInjector.injectMembers(profileHiddenMatchesFragment);
  }

  @Override
  public void inject(ReactivateFragment reactivateFragment) {
    reactivateFragmentInjector.injectMembers(reactivateFragment);
  }

  /**
   * The BaseApp injector is built from the Firebase app, tracker, preferences and IAP model
   * providers.
   */
  @Override
  public void inject(BaseApp baseApp) {
    baseAppInjector.injectMembers(baseApp);
  }

  /**
   * Every setter rejects null at once, and build() rejects any module left unset. So initialize()
   * always sees all three modules.
   */
  public static final class Builder {
    /**
     * Feeds the preferences, installation id, config, image config, analytics, context and both
     * Firebase providers.
     */
    private co.melvono.datinglibrary.di.ContextModule contextModule;

    /**
     * Read only by the API service provider.
     */
    private AppModuleDependencies moduleDependencies;

    /**
     * Feeds the data store, the model providers, the user entity and the profile.
     */
    private AppModule appModule;

    /**
     * Private: obtain one through AppComponentImpl.builder().
     */
    private Builder() {}

    /**
     * Checks run in declaration order. With both the context and app modules missing, the message
     * names ContextModule first.
     */
    public AppComponent build() {
      if (contextModule == null) {
        throw new IllegalStateException(
            ContextModule.class.getCanonicalName() + " must be set");
      }
      if (moduleDependencies == null) {
        throw new IllegalStateException(
            AppModuleDependencies.class.getCanonicalName() + " must be set");
      }
      if (appModule == null) {
        throw new IllegalStateException(
            AppModule.class.getCanonicalName() + " must be set");
      }
      return new AppComponentImpl(this);
    }

    /**
     * Returns this for chaining. A null argument fails here with a NullPointerException from
     * Preconditions.checkNotNull rather than later in build().
     */
    public Builder setContextModule(co.melvono.datinglibrary.di.ContextModule contextModule) {
      this.contextModule = Preconditions.checkNotNull(contextModule);
      return this;
    }

    public Builder setModuleDependencies(AppModuleDependencies moduleDependencies) {
      this.moduleDependencies = Preconditions.checkNotNull(moduleDependencies);
      return this;
    }

    public Builder setAppModule(AppModule appModule) {
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }
  }
}
