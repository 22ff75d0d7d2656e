/*
 * Runs the app's main screen and connects it to injected models. onCreate injects dependencies,
 * asks for location permission and binds the in-app billing service. It then shows a reactivation
 * screen, the main fragment or the profile editor, and routes any link carried by the launching
 * intent. onStart builds a new CompositeSubscription holding a match sync and 30-second timers
 * that flush queued like/dislike decisions and, when enabled, an event stream; onStop cancels them
 * and sets the container to null. Billing callbacks lead to queryPurchases, which reads owned
 * items from the bound service and sends the newest to the server for verification.
 */
package co.melvono.datinglibrary.ui.activity.main;

import android.Manifest;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.widget.FrameLayout;
import android.widget.Toast;

import javax.inject.Inject;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.melvono.datinglibrary.BaseApp;
import co.melvono.datinglibrary.R;
import co.melvono.datinglibrary.di.ComponentHolder;
import co.melvono.datinglibrary.service.LocationTracker;
import co.melvono.datinglibrary.ui.fragment.BlogDialog;
import co.melvono.datinglibrary.ui.fragment.ConfirmEmailDialog;
import co.melvono.datinglibrary.ui.fragment.NoLocationFragment;
import co.melvono.datinglibrary.ui.fragment.RateUsDialog;
import co.melvono.datinglibrary.ui.fragment.editprofile.EditProfileDialog;
import co.melvono.datinglibrary.ui.fragment.filter.FilterDialog;
import co.melvono.datinglibrary.ui.fragment.reactivate.ReactivateFragment;
import co.melvono.datinglibrary.util.AnalyticsTracker;
import co.melvono.datinglibrary.util.AppPreferences;
import co.melvono.datinglibrary.util.ShakeDetector;
import co.melvono.datinglibrary.util2.AppConfig;
import co.melvono.datinglibrary.util2.AppVersionInfo;
import co.melvono.datinglibrary.util2.ConnectivityStream;
import co.melvono.datinglibrary.util2.DateMediaUtils;
import co.melvono.datinglibrary.util2.DialogCallback;
import co.melvono.datinglibrary.util2.DialogUtils;
import co.melvono.datinglibrary.util2.InstallationId;
import co.melvono.datinglibrary.util2.ProfileBus;
import co.melvono.datinglibrary.util2.ProfileListener;
import co.melvono.datinglibrary.cloud.request.AuthenticatedRequest;
import co.melvono.datinglibrary.data.greendao.DataStore;
import co.melvono.datinglibrary.data.greendao.MatchEntity;
import co.melvono.datinglibrary.data.greendao.Profile;
import co.melvono.datinglibrary.data.model.DecisionModel;
import co.melvono.datinglibrary.data.model.EventsModel;
import co.melvono.datinglibrary.data.model.IAPModel;
import co.melvono.datinglibrary.data.model.MatchModel;
import co.melvono.datinglibrary.data.model.MessageModel;
import co.melvono.datinglibrary.data.model.PotentialMatchModel;
import co.melvono.datinglibrary.data.model.SyncMatchesResponse;
import co.melvono.datinglibrary.data.model.UserModel;
import co.melvono.datinglibrary.ui.activity.ChatActivity;
import co.melvono.datinglibrary.ui.activity.InstagramActivity;
import co.melvono.datinglibrary.ui.activity.LinkedInSdkActivity;
import co.melvono.datinglibrary.ui.fragment.LikesFragment;
import co.melvono.datinglibrary.ui.fragment.getvip.GetVipFragment;
import co.melvono.datinglibrary.ui.fragment.main.MainFragment;

import com.adjust.sdk.Adjust;
import com.android.vending.billing.IInAppBillingService;
import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.SkuDetails;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.crashlytics.android.Crashlytics;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.notifications.NotificationsManager;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.ui.PlacePicker;
import com.google.android.gms.maps.model.LatLngBounds;
import com.uxcam.UXCam;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.subjects.PublishSubject;
import rx.subscriptions.CompositeSubscription;

/**
 * Besides being an activity, it is the bound-service connection, the NoLocationFragment and
 * MainFragment callback target, and the billing handler. These roles let the billing service,
 * permission screen and main fragment all report back into this one instance.
 */
public class MainActivity extends AppCompatActivity implements ServiceConnection, NoLocationFragment.LocationListener, MainFragment.BackPressListener, BillingProcessor.IBillingHandler {
    @Inject
    PotentialMatchModel potentialMatchModel;
    @Inject
    UserModel userModel;
    @Inject
    DecisionModel decisionModel;
    @Inject
    DataStore dataStore;
    @Inject
    IAPModel iapModel;
    @Inject
    MessageModel messageModel;
    @Inject
    AppPreferences preferences;
    @Inject
    EventsModel eventsModel;
    @Inject
    AppConfig vipConfig;

    /**
     * Static, so one decision upload at a time is enforced across all instances of this activity,
     * not just this one.
     */
    private static boolean decisionUploadRunning;

    /**
     * Coarse is listed first and fine second; onRequestPermissionsResult reads grantResults[0] and
     * [1] and expects both to be grants.
     */
    public static final String[] LOCATION_PERMISSIONS = new String[]{Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION};

    /**
     * Bound by ButterKnife.bind in onCreate, which must come after setContentView so the view
     * exists.
     */
    @BindView(co.melvono.datinglibrary.R.id.top_container)
    FrameLayout topContainer;
    /**
     * A single instance created with the activity and reused by showHome and onLocationReady.
     * Other code reaches its child fragments through this field.
     */
    public MainFragment mainFragment = new MainFragment();
    /**
     * Starts as top_container; showHome switches it to main_container once the main fragment is
     * shown.
     */
    public int containerId = R.id.top_container;

    private BaseApp app;
    private boolean initialized = false;
    /**
     * Each 30-second tick from onStart emits true here; it is merged with
     * decisionModel.forceLike() so both trigger uploadDecisions.
     */
    private PublishSubject<Boolean> refreshSubject = PublishSubject.create();
    private CompositeSubscription subscriptions;
    /**
     * Set only in onServiceConnected; it stays null until the binding from onCreate completes, and
     * restoreVipIfReady and onDestroy test it for that reason.
     */
    private IInAppBillingService billingService;

    /**
     * Marks that an upload was asked for while one was running; it is also static and is consumed
     * only after a successful upload.
     */
    private static boolean pendingTaskFlag = false;

    @Inject
    MatchModel matchModel;

    @Inject
    AnalyticsTracker analytics;

    /**
     * Set to true by openInstagram, openLinkedIn and openChat just before they start another
     * activity. onPause then skips session tracking, onResume keeps createdAt, and onResume clears
     * the flag again.
     */
    public boolean launchingExternal;

    private ShakeDetector sessionTracker;

    static {
        // Loads the native library when the class is first initialised. If it cannot be found, an
        // UnsatisfiedLinkError is thrown before any instance is created.
        System.loadLibrary("NativeImageProcessor");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        // Injection must happen before analytics, userModel or preferences are used later in this
        // method.
        ComponentHolder.getComponent().inject(this);
        app = (BaseApp) getApplication();
        // The application keeps a reference to the current activity, so other code can reach it
        // while it is alive.
        app.setCurrentActivity(this);

        // Created here as well as in onStart because the methods called below (syncMatches,
        // loadProducts) add to it.
        subscriptions = new CompositeSubscription();

        requestLocationPermission();

        Intent serviceIntent =
                new Intent(getString(R.string.in_app_billing_intent));
        serviceIntent.setPackage(getString(R.string.billing_package));
        // Binding is asynchronous, so billingService is filled later in onServiceConnected;
        // BIND_AUTO_CREATE starts the service if it is not running.
        bindService(serviceIntent, this, Context.BIND_AUTO_CREATE);

        NotificationsManager.presentCardFromNotification(this);

        // Analytics setup failures are only printed, so they never stop the screen from loading.
        try {
            analytics.updateUserId();
            tagUser();
        }catch (Exception e) {
            e.printStackTrace();
        }

        // Adjust deep link
        try {
            Intent adjIntent = getIntent();
            if (adjIntent != null) {
                Uri deepLink = getIntent().getData();
                // The intent's data URI, which may be null, is handed to Adjust for attribution.
                Adjust.appWillOpenUrl(deepLink);
            }
        }catch (Exception e) {
            e.printStackTrace();
        }

        // showReactivateIfNeeded returns true when it has already placed the reactivation screen;
        // showHome must then be skipped, or it would replace that screen.
        if (!showReactivateIfNeeded()) {
            showHome();
        }

        // Runs after the home screen is set up, because the link handling it posts may select tabs
        // on mainFragment.
        handleIntentLink();

        handlePushOpen();

        // Stopped in onStop; it is created on each onCreate but not restarted in onStart.
        sessionTracker = new ShakeDetector(this);
    }

    public void showHome() {
        // The main fragment is shown only for a complete profile that has a server identifier;
        // otherwise the edit-profile dialog opens instead. For example, a complete profile with a
        // null identifier still goes to editing.
        if (!hasIncompleteProfile() && userModel.getProfile().getIdentifier() != null) {
            containerId = R.id.main_container;
            mainFragment.setBackPressListener(this);
            showFragment(mainFragment, "MainFrag");
        } else {
            showEditProfile();
        }
    }

    public boolean handleDeepLink(String url) {
        boolean matched = true;
        if (url.toLowerCase().contains("getvip")) {

            // The purchase starts 5 seconds later and only if VIP products have been loaded by
            // then; with none loaded, nothing happens.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (iapModel.getVipProducts() != null && iapModel.getVipProducts().size() > 0) {
                        app.purchaseItem(iapModel.getVipProducts().get(0));
                    }
                }
            }, 5000);

        } else if (url.toLowerCase().contains("showhome")) {
            mainFragment.selectTab("HomeFrag", 1);

        } else if (url.toLowerCase().contains("showglimpses")) {
            mainFragment.selectTab("GlimpseFrag", 1);

        } else if (url.toLowerCase().contains("showdils")) {
            // Opens the VIP screen at position 0; showGetVip does nothing while no VIP products
            // are loaded.
            showGetVip(0);
        } else if (url.toLowerCase().contains("showmatches")) {
            mainFragment.selectTab("MatchesFrag",0);

        } else if (url.toLowerCase().contains("showaccount")) {
            mainFragment.selectTab("AccountFrag", 2);

        } else if (url.toLowerCase().contains("connectinstagram")) {
                // These actions wait 3 seconds, which lets the screen finish loading before
                // another activity or dialog opens over it.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        openInstagram("marketingpush");
                    }
                }, 3000);
        } else if (url.toLowerCase().contains("connectlinkedin")) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    openLinkedIn("marketingpush");
                }
            }, 3000);

        } else if (url.toLowerCase().contains("showblog")) {
            showBlog();

        } else if (url.toLowerCase().contains("showrateus")) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    showRateUs();
                }
            }, 3000);

        } else if (url.toLowerCase().contains("confirmemail")) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showConfirmEmail();
                    }
                }, 3000);
        } else if (url.toLowerCase().contains("betaemail")) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    showBetaEmail();
                }
            }, 3000);
        } else {
            matched = false;
        }

        return matched;
    }

    /**
     * Takes a link from the current intent and hands it to handleDeepLink on a later main-thread
     * turn. The work is posted, so it runs after the caller (onCreate or onNewIntent) has
     * returned. The return value is false in every case.
     */
    public boolean handleIntentLink() {
        final Intent intent = getIntent();
        if (intent != null) {
            final String typeUri = intent.getStringExtra("type");
            final String deepLink = intent.getStringExtra("deepLink");
            final Uri appLink = intent.getData();
            // Nothing is posted unless at least one of the three sources is present.
            if (typeUri != null || deepLink != null || appLink != null) {
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        String url;
                        // Priority is the "deepLink" extra, then the "type" extra, then the data
                        // URI, and empty strings are skipped. For example, deepLink "" with type
                        // "showblog" yields "showblog". With no usable source the URL is the empty
                        // string, which matches no keyword.
                        if (deepLink != null && !deepLink.equals("")) {
                            url = deepLink;
                        } else if (typeUri != null && !typeUri.equals("")) {
                            url = typeUri;
                        } else {
                            url = appLink != null ? appLink.toString() : "";
                        }
                        handleDeepLink(url);
                    }
                });
            }
        }

        return false;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStop releases the billing processor, so every start sets it up again.
        setupBilling();

        // onStop sets the container to null, so a restarted activity needs a new one before
        // anything is added.
        if (subscriptions == null) {
            subscriptions = new CompositeSubscription();
        }

        syncMatches();

        // The event stream upload is opt-in through preferences; otherwise only the refresh timer
        // below runs.
        if (preferences.isEventsUploadToServer()) {
            // interval(1, 30, SECONDS) fires first after 1 second and then every 30 seconds until
            // onStop unsubscribes.
            subscriptions.add(Observable.interval(1, 30, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .flatMap(new Func1<Long, Observable<JSONArray>>() {
                        @Override
                        public Observable<JSONArray> call(Long timer) {
                            Observable<JSONArray> ret = null;
                            try {
                                // Reads the whole "running_events_stream" file from internal
                                // storage on each tick and wraps the parsed array in an
                                // Observable.
                                ret = Observable.just(eventsModel.getRunningEventStream(
                                                new File(getFilesDir(), "running_events_stream"),
                                                new InputStreamReader(openFileInput("running_events_stream"))));
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                                // A missing file is not an error for the stream; a null array is
                                // passed on to the upload step instead.
                                ret = Observable.just(null);
                            }

                            return ret;
                        }
                    }).flatMap(new Func1<JSONArray, Observable<Boolean>>() {
                        @Override
                        public Observable<Boolean> call(JSONArray jsonArray) {
                            // Each array, or null, is sent through bulkDecisionUpload, and its
                            // Boolean result reaches the subscriber below.
                            return eventsModel.bulkDecisionUpload(jsonArray);
                    }
                    }).subscribe(new Action1<Boolean>() {
                        @Override
                        public void call(Boolean success) {
                            onUploadResult(success);
                        }
                        public void onUploadResult(Boolean result) {}
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            onUploadError(throwable);
                        }
                        public void onUploadError(Throwable error) {}
                    }));

        }

        // Same timing as above: the first refresh fires 1 second after start, then every 30
        // seconds, on the main thread.
        subscriptions.add(Observable.interval(1, 30, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        emitRefresh(aLong);
                    }

                    public void emitRefresh(Long timer) {
                        refreshSubject.onNext(true);
                    }
                }));

        // Either a timer tick or a force-like event from DecisionModel triggers uploadDecisions,
        // which merges overlapping requests through its static flags.
        subscriptions.add(refreshSubject.mergeWith(decisionModel.forceLike())
                .subscribe(new Action1<Boolean>() {
                               @Override
                               public void call(Boolean aBoolean) {
                                   onForceLike(aBoolean);
                               }
                               public void onForceLike(Boolean aBoolean) {
                                   uploadDecisions();
                               }
                           }));
    }

    /**
     * Fetches up to 25 matches from the server once and publishes whether the count differs from
     * the locally stored matches. It can be called on its own, so it creates the container if
     * onStop has cleared it.
     */
    public void syncMatches() {

        if (subscriptions == null) {
            subscriptions = new CompositeSubscription();
        }

        // The local list is read once, before the request, and captured by the comparison below.
        final List<MatchEntity> existingMatches = matchModel.getMatches(true, 0).getAllMatches();
        subscriptions.add(matchModel.syncMatches(true, "all",
                0, 25, 0)
                .take(1)
                .observeOn(AndroidSchedulers.mainThread())
                .onBackpressureDrop()
                .map(new Func1<SyncMatchesResponse, Boolean>() {
                    @Override
                    public Boolean call(SyncMatchesResponse syncMatchesResponse) {
                        return compareMatches(syncMatchesResponse);
                    }

                    // Only presence and size are compared, so a list with the same count but
                    // different matches counts as unchanged. For example, 10 stored and 12
                    // received gives true; both null gives false; one null gives true.
                    public Boolean compareMatches(SyncMatchesResponse newMatches) {
                        final List<MatchEntity> updateMatches = newMatches.getAllMatches();
                        if (updateMatches == null && existingMatches == null) {
                            return false;
                        } else if (updateMatches == null || existingMatches == null) {
                            return true;
                        } else if (updateMatches.size() != existingMatches.size()) {
                            return true;
                        } else {
                            return false;
                        }
                    }
                }).subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean didChange) {
                        onSyncResult(didChange);
                    }

                    public void onSyncResult(Boolean didChange) {
                        // The change flag is broadcast through ConnectivityStream for other
                        // screens to read.
                        ConnectivityStream.publish(didChange);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        onSyncError(throwable);
                    }

                    public void onSyncError(Throwable error) {
                        analytics.trackError("SycnMatches", error);
                    }
                }));
    }

    @Override
    public void onResume() {
        super.onResume();
        // State 1 marks the activity as in the foreground; onPause sets it back to 0.
        if (app != null) {
            app.setState(1);
            // createdAt is reset to now on each resume unless the user is coming back from an
            // activity this screen opened, or attribution has already been received.
            if (!launchingExternal && !BaseApp.attributionReceived) {
                app.createdAt = new Date();
            }
        }

        // Cleared here so the next pause is treated as a normal leave again.
        launchingExternal = false;
        analytics.updateProfileProperties();
    }

    /**
     * Runs only for intents whose extras carry a "type" key. It logs the push open with the app
     * events logger and tracks the lowercased type. The "matchmaker" test uses the original
     * casing, so "Matchmaker" would not set the flag. Any exception is printed and ignored.
     */
    private void handlePushOpen() {
        Bundle extras = getIntent().getExtras();
        if (extras != null && extras.containsKey("type")) {
            try {
                AppEventsLogger logger = AppEventsLogger.newLogger(this);
                logger.logPushNotificationOpen(extras, getIntent().getAction());

                String pushType = extras.getString("type");
                if (pushType != null) {
                    analytics.trackSimpleEvent("session_push_opened", "type", pushType.toLowerCase());
                    if (pushType.contains("matchmaker")) {
                        BaseApp.matchmakerClick = true;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent must come first; handlePushOpen and handleIntentLink read getIntent(), which
        // would otherwise still return the original launch intent.
        setIntent(intent);
        handlePushOpen();

        NotificationsManager.presentCardFromNotification(this);
        handleIntentLink();
    }

    private void tagUser() {
        Profile profile = userModel.getProfile();
        if (profile != null) {
            try {
                // Tagging is skipped until BaseApp.isReady is set; the profile's getFacebookId
                // value is used as the name.
                if (BaseApp.isReady) {
                    UXCam.tagUsersName(profile.getFacebookId());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Below API 23 (M) permissions are granted at install time, so the tracker starts directly.
     * From M on it starts only if both location permissions are already granted; otherwise request
     * code 200 is used, which onRequestPermissionsResult handles.
     */
    private void requestLocationPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                    checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                new LocationTracker(this, userModel);
            } else {
                requestPermissions(LOCATION_PERMISSIONS, 200);
            }
        } else {
            new LocationTracker(this, userModel);
        }
    }

    /* API Updates */
    public void updateProfile(ProfileListener listener) {
        // Pushes the cached profile to the server; the listener may be null, as saveLocation
        // passes.
        userModel.updateProfileToServer(listener);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 200:
                // Both results must be grants. On a grant, the method re-enters
                // requestLocationPermission, which checks both permissions again before starting
                // the tracker.
                if (grantResults.length > 1
                            && grantResults[0] == PackageManager.PERMISSION_GRANTED
                            && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    analytics.trackSimpleEvent("signup_locationallow_click", "locationallow", "yes");
                    requestLocationPermission();
                } else {
                    // On a refusal the permission screen takes over, and its onLocationReady
                    // callback later shows the main fragment.
                    analytics.trackSimpleEvent("signup_locationallow_click", "locationallow", "no");
                    NoLocationFragment noLocationFragment = new NoLocationFragment();
                    noLocationFragment.setLocationListener(this);
                    showFragment(noLocationFragment, "NoLocationFrag");
                }
                break;
            case 201:
                // The edit-profile dialog is looked up in the activity's fragment manager, where
                // it is added. Nothing happens if it is not visible.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    new Handler(getMainLooper()).post(new Runnable(){
                        @Override
                        public void run() {
                            if (mainFragment != null && mainFragment.getCurrentFragment() != null) {
                                EditProfileDialog frag = (EditProfileDialog) getSupportFragmentManager()
                                        .findFragmentByTag("EditProfileFrag");

                                if (frag != null && frag.isVisible()) {
                                    frag.storagePermissionHandler.onPermissionGranted();
                                }
                            }
                        }
                    });
                } else {
                    // A denied storage request only shows an alert with the app name as its title.
                    DialogUtils.showAlert(this,
                            getResources().getString(R.string.app_name),
                            getResources().getString(R.string.storage_prompt));
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onLocationReady() {
        showFragment(mainFragment, "MainFrag");
    }

    /**
     * replace removes any fragment in top_container and stores the new one under the tag, which
     * lets findFragmentByTag and findFragmentById locate it later.
     */
    private void showFragment(Fragment fragment, String tag) {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.top_container, fragment, tag)
                .show(fragment)
                .commit();
    }

    @Override
    public AssetManager getAssets() {
        // Assets are resolved through getResources(), so they come from the same Resources the
        // activity uses for everything else.
        return getResources().getAssets();
    }

    @Override
    public void onDefaultBackPressed() {
        // Calls the framework's back handling directly, so MainFragment can fall back to it
        // without going through this class's onBackPressed and looping.
        super.onBackPressed();
    }

    /**
     * When the edit-profile dialog is visible and the profile is incomplete, back is blocked with
     * a message. When it is complete, the profile is saved locally and then to the server, and
     * back runs only in the server callback. Otherwise the main fragment handles back if it has a
     * current child, else the default runs.
     */
    @Override
    public void onBackPressed() {
        try {
            EditProfileDialog frag = (EditProfileDialog) getSupportFragmentManager()
                    .findFragmentByTag("EditProfileFrag");
            if (frag != null && frag.isVisible()) {
                if (hasIncompleteProfile()) {
                    DialogUtils.buildFullscreenDialog(this,
                            this.getResources().getString(R.string.app_name),
                            "Please complete all profile details to continue. You're missing some fields below.", 0, null, "OK",true, new DialogCallback() {
                                @Override
                                public void onDismiss() {
                                }

                                @Override
                                public void onShow(Dialog dialog) {

                                }

                                @Override
                                public void onHide(Dialog dialog) {
                                    dialog.dismiss();
                                }
                            }, 0);
                } else {
                    // The local save comes first so the database holds the edits even if the
                    // server update never calls back.
                    userModel.updateProfileToDatabase(userModel.getProfile(), null);
                    updateProfile(new ProfileListener() {
                        @Override
                        public void onProfile(Profile profile) {
                            onDefaultBackPressed();
                            Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.top_container);
                            // If the editor was the first screen (shown from showHome), popping it
                            // leaves the container empty, so the home screen is built now.
                            if (currentFragment == null) { //no home view yet
                                showHome();
                            }
                        }
                    });
                }
            } else {
                if (mainFragment.currentFragment != null) {
                    mainFragment.handleBackPress();
                } else {
                    onDefaultBackPressed();
                }
            }
        }catch (IllegalStateException e) {
            // An IllegalStateException from any fragment operation here is logged to Crashlytics
            // instead of crashing the app.
            Crashlytics.log("Illegal state during on back pressed");
        }


    }

    @Override
    protected void attachBaseContext(Context context) {
        // Wraps the base context with the Calligraphy wrapper before the activity uses it; this
        // must happen in attachBaseContext, which runs before onCreate.
        super.attachBaseContext(uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper.wrap(context));
    }

    /**
     * Loads products only when none are cached yet and setupBilling has installed a billing
     * processor; otherwise it returns without doing anything.
     */
    public void loadProducts() {
        if ((iapModel.getAvailableProducts() == null || iapModel.getAvailableProducts().size() == 0)
                && app.getBillingProcessor() != null) {
            AuthenticatedRequest request = new AuthenticatedRequest(
                    Integer.toString(new AppVersionInfo(app).getVersionCode()),
                    new InstallationId().getInstallationId());
            request.setUser(userModel.getProfile().getIdentifier());
            // May run after onStop has set the container to null, so a new one is created before
            // adding to it.
            if (subscriptions == null) {
                subscriptions = new CompositeSubscription();
            }
            subscriptions.add(iapModel.loadProducts(
                    userModel.getProfile().getIdentifier(),
                    app.getBillingProcessor()).subscribe(new Action1<Boolean>() {
                @Override
                public void call(Boolean aBoolean) {
                    onProductsLoaded(aBoolean);
                }
                public void onProductsLoaded(Boolean result) {}
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    onProductsError(throwable);
                }
                public void onProductsError(Throwable throwable) {}
            }));
        }
    }

    /**
     * Runs loadProducts one second later on the decor view's queue. A NullPointerException, for
     * example from a profile that is not yet loaded, is reported as a client assert; any other
     * exception is only printed.
     */
    public void loadProductsDelayed() {
        getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    loadProducts();
                }catch (NullPointerException e) {
                    e.printStackTrace();
                    analytics.trackClientAssert(e);
                }catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 1000);
    }

    public void showGetVip(int position) {
        if (iapModel.getVipProducts() != null && iapModel.getVipProducts().size() > 0) {
            analytics.trackGetAccessClick(userModel.getProfile(), iapModel.getVipProducts().get(0));
            // With the location filter disabled, positions above 1 move down by one; for example
            // position 3 becomes 2, while 0 and 1 stay the same. Nothing opens if no VIP products
            // are loaded.
            GetVipFragment dialog = (GetVipFragment) GetVipFragment.newInstance(vipConfig.isLocationFilterDisabled() && position > 1 ? position-1 : position);
            dialog.show(getSupportFragmentManager().beginTransaction(), "GetVipFrag");
        }
    }

    public void showLikes() {
        LikesFragment dialog = LikesFragment.newInstance();
        dialog.show(getSupportFragmentManager().beginTransaction(), "LikesFrag");
    }

    public void showRateUs() {
        RateUsDialog.showRateUsDialog(this, userModel.getProfile(), analytics);
    }

    public void showConfirmEmail() {
        ConfirmEmailDialog.showConfirmEmailDialog(this, userModel, analytics);
    }

    public void showBetaEmail() {
        // onShow only closes the dialog; onHide closes it and opens the beta access link with
        // ACTION_VIEW.
        DialogUtils.buildFullscreenDialog(this,
                "Want early access?",
                getString(R.string.beta_access_description), R.drawable.beta_tester_ic, "CANCEL", "GET BETA", true, new DialogCallback() {
                    @Override
                    public void onDismiss() {
                    }

                    @Override
                    public void onShow(Dialog dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onHide(Dialog dialog) {
                        dialog.dismiss();

                        Intent i = new Intent(Intent.ACTION_VIEW);
                        i.setData(Uri.parse(getString(R.string.beta_access_link)));
                        startActivity(i);

                    }
                }, 0);
    }

    /**
     * Sets launchingExternal before starting, so the coming onPause does not count as leaving the
     * session.
     */
    public void openInstagram(String source) {
        launchingExternal = true;
        Intent intent = new Intent(MainActivity.this, InstagramActivity.class);
        intent.putExtra("source", source);
        startActivity(intent);
    }

    public void openLinkedIn(String source) {
        // A missing LinkedIn activity is caught and printed; launchingExternal stays true until
        // the next onResume.
        try {
            launchingExternal = true;
            Intent intent = new Intent(MainActivity.this, LinkedInSdkActivity.class);
            intent.putExtra("source", source);
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike showFragment, this adds the editor on top and puts it on the back stack, so
     * onBackPressed can pop it and return to what lies beneath.
     */
    private void showEditProfile() {
            EditProfileDialog editProfile = new EditProfileDialog();
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.top_container, editProfile,"EditProfileFrag")
                    .addToBackStack("EditProfile")
                    .commit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The billing processor gets the first chance to consume the result; the code below still
        // runs for every result.
        if (app != null && app.getBillingProcessor() != null) {
            if (!app.getBillingProcessor().handleActivityResult(requestCode, resultCode, data)) {
                super.onActivityResult(requestCode, resultCode, data);
            }
        }
        // Request code 1 carries a place-picker result: the place name goes into
        // FilterDialog.searchLabel and a coordinate from the returned bounds is saved to the
        // profile.
        if (requestCode == 1  && resultCode == RESULT_OK) {
            Place place = PlacePicker.getPlace(data, MainActivity.this);
            FilterDialog.searchLabel = place.getName().toString();
            LatLngBounds latLngBounds = PlacePicker.a(data);
            saveLocation(latLngBounds.a().latitude, latLngBounds.a().longitude);
        }

        // Request code 2 carries picked media; a resolvable file path is broadcast locally as
        // "upload-picture" with a "url" extra, and a null intent or path is ignored.
        if (requestCode == 2) {
            if (data != null) {
                String path = DateMediaUtils.getFilePath(data.getData(), this);
                if (path != null) {
                    Intent intent = new Intent("upload-picture");
                    intent.putExtra("url", path);
                    LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
                }
            }
        }
    }

    /**
     * Changes the cached profile in place and pushes it to the server without a listener; a null
     * profile would throw here.
     */
    public void saveLocation(double latitude, double longitude) {
        Profile profile = userModel.getProfile();
        profile.setLatitude(latitude);
        profile.setLongitude(longitude);
        updateProfile(null);
    }

    /**
     * Builds a new processor each time with this activity as its handler and stores it on the
     * application, where loadProducts and onActivityResult look it up.
     */
    private void setupBilling() {
        app.setBillingProcessor(new BillingProcessor(this,
                getString(R.string.billing_processor_key),
                this));
    }

    @Override
    public void onProductPurchased(String productId, TransactionDetails transactionDetails) {
        // The transaction details are not used; purchases are read back from the bound service,
        // and the newest one is verified.
        queryPurchases();
    }

    @Override
    public void q() {
    }

    @Override
    public void onBillingError(int errorCode, Throwable throwable) {
        // Falls back to a fixed message when there is no throwable or it has no message.
        String message = throwable != null ? throwable.getMessage() : null;
        if (message == null) {
            message = "Error buying the product from google play";
        }
        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
    }

    @Override
    public void r() {
        // Products are loaded one second later through loadProductsDelayed.
        loadProductsDelayed();
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        billingService = IInAppBillingService.Stub.asInterface(service);
    }

    /**
     * Checks purchases only once the service is bound and VIP products are known.
     */
    public void restoreVipIfReady() {
        if (billingService != null && iapModel.getVipProducts() != null
                && iapModel.getVipProducts().size() > 0) {
            queryPurchases();
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {

    }

    /**
     * Asks the billing service for owned items (API version 3) of type "inapp" when the profile's
     * VIP segment contains "dils", otherwise of type "subs". It picks the most recently purchased
     * item and sends it to the server for verification. Any exception, including a service that is
     * not yet bound, is reported as a client assert.
     */
    public void queryPurchases() {
        try {
            Bundle bundle;
            if (userModel.getProfile().getSegmentVip().contains("dils")) {
                bundle = billingService.getPurchases(3, getPackageName(), "inapp", null);
            } else {
                bundle = billingService.getPurchases(3, getPackageName(), "subs", null);
            }

            int response = bundle.getInt("RESPONSE_CODE");
            // Response code 0 is success; any other code leaves the method with no action.
            if (response == 0) {
                ArrayList<String> ownedSkus = bundle.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
                if (ownedSkus.size() > 0) {
                    List<JSONObject> productList = new ArrayList<>();
                    for (String item : ownedSkus) {
                        productList.add(new JSONObject(item));
                    }
                    // Linear scan for the largest purchaseTime. For example, times 100, 300 and
                    // 200 leave index 1; on a tie the earlier item is kept.
                    int indexMostRecent = 0;
                    for (int i =1 ; i< ownedSkus.size(); i++) {
                        indexMostRecent = productList.get(i).getLong("purchaseTime")
                                > productList.get(indexMostRecent).getLong("purchaseTime") ? i : indexMostRecent;
                    }

                    final String orderId;
                    // A missing orderId becomes the empty string and a missing productId becomes
                    // null; both must be non-empty to go on.
                    if (productList.get(indexMostRecent).has("orderId")) {
                        orderId = productList.get(indexMostRecent).getString("orderId");
                    } else {
                        orderId = "";
                    }

                    final String productId;
                    if (productList.get(indexMostRecent).has("productId")) {
                        productId = productList.get(indexMostRecent).getString("productId");
                    } else {
                        productId = null;
                    }

                    if (orderId != null && !orderId.equals("") && (productId != null && !productId.equals(""))) {
                        // The purchase token of the same newest item is sent together with its
                        // order and product ids.
                        final String purchaseToken = productList.get(indexMostRecent).getString("purchaseToken");
                        subscriptions.add(iapModel.purchase(purchaseToken, orderId, productId)
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Action1<Boolean>() {
                                    @Override
                                    public void call(Boolean isVerified) {
                                        onPurchaseVerified(isVerified);
                                    }
                                    public void onPurchaseVerified(Boolean isVerified) {
                                        if (isVerified != null && isVerified) {
                                            Profile profile = userModel.getProfile();
                                            ProfileBus.publish(userModel.getProfile());
                                            // The matches pages are refreshed only while that
                                            // fragment is visible, and the refresh is posted to
                                            // the main looper.
                                            if (mainFragment.matchesFragment != null && mainFragment.matchesFragment.isVisible()) {
                                                new Handler(getMainLooper()).post(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        mainFragment.matchesFragment.refreshPages();
                                                    }
                                                });
                                            }
                                            if (iapModel.getAvailableProducts() != null) {
                                                // Tracks the purchase against each loaded SKU whose
                                                // product id matches the verified one.
                                                for (SkuDetails sku : iapModel.getAvailableProducts()) {
                                                    if (sku.productId.equals(productId)) {
                                                        analytics.trackPurchase(sku, purchaseToken);
                                                    }
                                                }
                                            }
                                            // The success dialog uses a 1500 value for its last
                                            // argument, and its action is triggered right away.
                                            DialogUtils.showFullscreenDialog(MainActivity.this,
                                                    getString(R.string.purchase_complete_title),
                                                    getString(R.string.purchase_complete_message),
                                                    R.drawable.welcome_to_vip_ic, 1500).onAction();
                                        } else {
                                            // A false or null verification shows the retry dialog,
                                            // the same as a network error.
                                            showPurchaseError();
                                        }
                                    }


                                }, new Action1<Throwable>() {
                                    @Override
                                    public void call(Throwable throwable) {
                                        onPurchaseError(throwable);
                                    }

                                    public void onPurchaseError(Throwable error) {
                                        showPurchaseError();
                                        analytics.trackError("Purchase", error);
                                    }
                                }));
                     } else if (productId != null) {
                        // Reached when the productId exists but the orderId is empty; nothing is
                        // verified in that case.
                        analytics.trackClientAssertPairs("Purchase",
                                "Order id is null or empty for productId: " + productId);
                     }
                }
            }
        } catch (Exception e) {
            analytics.trackClientAssertPairs("Purchase", e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * The "RETRY" path (onHide) closes the dialog and runs queryPurchases again, so repeated
     * failures can show this dialog over and over.
     */
    private void showPurchaseError() {
        DialogUtils.buildFullscreenDialog(this, "Purchase error",
                getString(R.string.purchase_error_message),
                R.drawable.maintenance_ic, "CANCEL", "RETRY", true, new DialogCallback() {
                    @Override
                    public void onDismiss() {
                    }

                    @Override
                    public void onShow(Dialog dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onHide(Dialog dialog) {
                        dialog.dismiss();
                        queryPurchases();
                    }
                }, 3000);
    }

    /**
     * A null profile counts as incomplete. A complete one needs at least one image identifier,
     * non-null religion, community, education and occupation, and a non-zero height, where a null
     * height counts as 0. For example, all fields set but height null gives true. Empty strings
     * pass the null checks.
     */
    public static boolean isProfileIncomplete(Profile profile) {
        boolean incomplete = true;
        if (profile != null) {
            List<String> identifiers = profile.getImageIdentifiers();
            Boolean identifiersMissing = identifiers == null || identifiers.size() == 0;

            String religion = profile.getReligion();
            String community = profile.getCommunity();
            String education = profile.getEducation();
            String occupation = profile.getOccupation();
            int height = profile.getHeight() != null ? profile.getHeight() : 0;


            if (!identifiersMissing && religion != null && community != null
                    && education != null && occupation != null && height != 0) {
                incomplete = false; // not incomplete
            }
        }

        return incomplete;
    }

    public boolean hasIncompleteProfile() {
        Profile profile = userModel.getProfile();

        // The null check repeats isProfileIncomplete's own test, so a missing profile counts as
        // incomplete either way.
        return profile == null || isProfileIncomplete(profile);
    }

    /**
     * Returns true after placing ReactivateFragment when either the profile's review status or the
     * stored preference is neither "Visible" nor "Hidden". For example, review "Hidden" with any
     * other preference value triggers it. A profile with a null review is never sent there.
     */
    private boolean showReactivateIfNeeded() {
        boolean retVal = false;
        Profile profile = userModel.getProfile();
        if (profile != null && profile.getReview() != null) {
            boolean isActive = profile.getReview().equals("Visible") ||
                                    profile.getReview().equals("Hidden");
            boolean isTokenActive = preferences.getProfileInReview().equals("Visible") ||
                            preferences.getProfileInReview().equals("Hidden");

            if (!isActive || !isTokenActive) {
                Fragment reactivationFragment = new ReactivateFragment();
                // The fragment is added without a tag, so onBackPressed's edit-profile lookup
                // never finds it.
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.top_container, reactivationFragment)
                        .commit();
                retVal = true;
            }
        }

        return retVal;
    }

    /**
     * Uploads stored decisions when the store is not empty. A call that arrives during an upload
     * only sets pendingTaskFlag, and one more upload runs after a successful finish. A failure
     * clears only the running flag and leaves the pending flag set. The subscription is not added
     * to the container, so onStop does not cancel it.
     */
    public void uploadDecisions() {
        if (decisionUploadRunning) {
            pendingTaskFlag = true;
        } else {
            if (dataStore.getDecisionsList().size() > 0) {
                decisionUploadRunning = true;

                decisionModel.bulkLikeDislike(analytics)
                        .subscribe(new Action1<Boolean>() {
                            @Override
                            public void call(Boolean aBoolean) {
                                onUploadComplete(aBoolean);
                            }

                            public void onUploadComplete(Boolean aBoolean) {
                                decisionUploadRunning = false;
                                if (aBoolean != null && aBoolean) {
                                    // Several calls during one upload are merged into a single
                                    // follow-up; the recursive call checks the store again and
                                    // does nothing if it is empty.
                                    if (pendingTaskFlag) {
                                        pendingTaskFlag = false;
                                        uploadDecisions();
                                    }
                                }
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                onUploadFailed(throwable);
                            }

                            public void onUploadFailed(Throwable error) {
                                decisionUploadRunning = false;
                            }
                        });
            }
        }
    }

    public void showBlog() {
        String blogUrl = getString(R.string.blog_url);
        // The blog address comes from resources and is shown in a dialog titled "Blog".
        BlogDialog dialog = BlogDialog.newInstance(blogUrl, "Blog");
        dialog.show(getSupportFragmentManager().beginTransaction(), "BlogFrag");
    }

    @Override
    public void onPause() {
        super.onPause();

        if (app != null) {
            app.setState(0);
        }

        // Session visits and user properties are pushed only when the user really leaves, not when
        // this screen opened another activity.
        if (!launchingExternal) {
            analytics.trackSessionVisit();
            analytics.pushUserProperties();
        }

        // Flushes queued decisions on every pause, because the 30-second timer stops in onStop.
        uploadDecisions();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (subscriptions != null) {
            // Unsubscribing stops both timers and any pending sync or purchase stream; the null
            // marks the container for onStart and the other creators to rebuild.
            subscriptions.unsubscribe();
            subscriptions = null;
        }
        if (app.getBillingProcessor() != null) {
            app.getBillingProcessor().c();
        }
        if (sessionTracker != null) {
            sessionTracker.stop();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // billingService is set only after a connection, so an activity whose service never
        // connected skips unbindService.
        if (billingService != null) {
            unbindService(this);
        }
    }

    public void openChat(String matchId) {
        launchingExternal = true;
        Intent intent = new Intent(this, ChatActivity.class);
        // FLAG_ACTIVITY_NEW_TASK is set, and the match id goes in the "matchidentifier" extra;
        // launchingExternal is set first so the pause does not end the session.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("matchidentifier", matchId);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.fade_out);
    }
}
