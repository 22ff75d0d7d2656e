/*
 * Runs the sign-in sequence. Depending on the stored logged-in flag, it shows either a login
 * fragment or onboarding, then optional phone verification, then a server login using the Facebook
 * access token and stored profile. Next come location permission and provider checks; once a
 * "gps-service" local broadcast arrives, it signs into Firebase with the Facebook credential,
 * pushes the profile to the server and opens MainActivity. Most failure paths clear the logged-in
 * flag and go back to SplashActivity. Shared state is the profile, re-read from userModel at
 * several steps, and locationGranted, which carries a permission result into onResume.
 */
package co.melvono.datinglibrary.ui.activity.login;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.Toast;

import co.melvono.datinglibrary.BaseApp;
import co.melvono.datinglibrary.R;
import co.melvono.datinglibrary.di.ComponentHolder;
import co.melvono.datinglibrary.util.AnalyticsTracker;
import co.melvono.datinglibrary.util.AppPreferences;
import co.melvono.datinglibrary.util2.DateMediaUtils;
import co.melvono.datinglibrary.util2.DialogUtils;
import co.melvono.datinglibrary.util2.ProfileListener;
import co.melvono.datinglibrary.data.greendao.DataStore;
import co.melvono.datinglibrary.data.greendao.Profile;
import co.melvono.datinglibrary.data.model.UserModel;
import co.melvono.datinglibrary.service.LocationTracker;
import co.melvono.datinglibrary.ui.activity.SplashActivity;
import co.melvono.datinglibrary.ui.activity.main.MainActivity;
import co.melvono.datinglibrary.ui.fragment.AllowLocationFragment;
import co.melvono.datinglibrary.ui.fragment.BlogDialog;
import co.melvono.datinglibrary.ui.fragment.NoLocationFragment;
import co.melvono.datinglibrary.ui.fragment.onboarding.OnboardingFragment;
import co.melvono.datinglibrary.ui.fragment.phoneverification.PhoneVerificationFragment;

import com.facebook.AccessToken;
import com.firebase.ui.auth.IdpResponse;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.iid.FirebaseInstanceId;

import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

public class LoginActivity extends AppCompatActivity implements
        AllowLocationFragment.LocationPermissionListener, NoLocationFragment.LocationListener {
  static {
    // Loads the native library once, when the class is initialized, before any LoginActivity
    // instance exists. A missing library makes class loading fail.
    System.loadLibrary("NativeImageProcessor");
  }

  private static final String[] storagePermissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
  /**
   * Created lazily in onResume or signInWithServer, and unsubscribed and nulled in onDestroy. It
   * holds the pending server-login subscription.
   */
  private CompositeSubscription subscriptions;
  /**
   * Requested together with request code 200. onRequestPermissionsResult reads only the first
   * result, which is the coarse-location entry.
   */
  private static final String[] locationPermissions =
          new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};

  /**
   * Only created when the user is not logged in. On the onboarding path it stays null.
   */
  LoginFragment loginFragment;
  /**
   * These package-visible fields are left for ComponentHolder's inject(this) call in onCreate.
   * They are used without null checks afterwards.
   */
  UserModel userModel;
  AppPreferences dataManager;
  DataStore dataStore;
  AnalyticsTracker analytics;

  /**
   * Cached profile, re-read from userModel in onCreate, startPhoneVerification, signInWithServer
   * and the location receiver. logSignupCompleted reads whichever copy was stored last.
   */
  private Profile profile;
  /**
   * Three states: null means no pending permission result, while true or false is a result waiting
   * to be applied by onResume. Deferring it lets the fragment transaction in onLocationResult run
   * while the activity is resumed.
   */
  private Boolean locationGranted;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Injection must come before the dataManager and userModel reads below, or they would be null.
    ComponentHolder.getComponent().inject(this);
    setContentView(R.layout.activity_login);

    if (!dataManager.isLoggedIn()) {
      loginFragment = new LoginFragment();
      getSupportFragmentManager().beginTransaction()
              .add(R.id.login_container, loginFragment)
              .commit();
    } else {
      showOnboarding();
    }

    profile = userModel.getProfile();
  }

  /**
   * Returns true for a null profile, or when any of picture URL, religion, community, education or
   * occupation is null, or the height is null or 0. For example, a profile with all five strings
   * set but no height gives height 0 and returns true. Empty strings still count as present.
   */
  public static boolean isProfileIncomplete(Profile profile) {
    if (profile == null)
      return true;

    String pictureUrl = profile.getPictureUrl();
    String religion = profile.getReligion();
    String community = profile.getCommunity();
    String education = profile.getEducation();
    String occupation = profile.getOccupation();
    int height = profile.getHeight() != null ? profile.getHeight() : 0;

    return pictureUrl == null ||
            religion == null ||
            community == null ||
            education == null ||
            occupation == null ||
            height == 0;
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Registered for the whole resumed period and unregistered in onPause. A location broadcast
    // sent while paused is therefore not received.
    android.support.v4.content.LocalBroadcastManager.getInstance(this).registerReceiver(locationReceiver,
            new IntentFilter("gps-service"));

    if (subscriptions == null) {
      subscriptions = new CompositeSubscription();
    }

    // Applies a permission result stored by onRequestPermissionsResult, then clears it so the
    // result is handled only once.
    if (locationGranted != null) {
      onLocationResult(locationGranted);
      locationGranted = null;
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    if (requestCode == 123) {
      // The response is parsed before resultCode is checked, because the completion callback below
      // needs it.
      final IdpResponse response = IdpResponse.a(data);

      if (resultCode == Activity.RESULT_OK) {
        // Without a Facebook token the flow cannot continue: it returns to the splash screen and
        // records a login error event.
        if (AccessToken.getCurrentAccessToken() == null) {
          returnToSplash();
          analytics.trackSimpleEvent("loginerror", "message", "Facebook Access token is null");
        } else {
          // Passes a Facebook credential built from the current token to a() on the object
          // returned by FirebaseAuth.getInstance().a(). Its listener only logs, and the call below
          // starts without waiting for it.
          FirebaseAuth.getInstance().a().a(
                  com.google.firebase.auth.FacebookAuthProvider.getCredential(AccessToken.getCurrentAccessToken().getToken()))
                  .addOnCompleteListener(this, new com.google.android.gms.tasks.OnCompleteListener<com.google.firebase.auth.AuthResult>() {
                    @Override
                    public void onComplete(final com.google.android.gms.tasks.Task<com.google.firebase.auth.AuthResult> task) {
                      Log.d("Debug", "Completed");
                    }
                  });

          FirebaseAuth.getInstance().a().b(false).addOnCompleteListener(new com.google.android.gms.tasks.OnCompleteListener<com.google.firebase.auth.d_2>() {
            @Override
            public void onComplete(com.google.android.gms.tasks.Task<com.google.firebase.auth.d_2> task_2) {
              // Stores the identity response together with values read from task_2 and the auth
              // object, marks the phone fragment verified if it is showing, then continues to the
              // server login.
              dataManager.saveDigitsSession(response, task_2.b().a(), FirebaseAuth.getInstance().a().h());
              PhoneVerificationFragment phoneFrag = (PhoneVerificationFragment) getSupportFragmentManager().findFragmentByTag("PhoneVerificationFrag");

              if (phoneFrag != null) phoneFrag.setVerified(true);
              signInWithServer();
            }
          });
        }
      } else {
        // A non-OK result only shows a toast; the current screen stays as it is.
        Toast.makeText(getApplicationContext(), "Couldn't verify your identity. Contact us at support@app.example", Toast.LENGTH_LONG).show();
      }

    } else if (requestCode == 2 && data != null) {
      // Request code 2 with a null intent does not enter this branch. It falls through to the
      // final branch instead, where the result is forwarded.
      String fullFilePath = DateMediaUtils.getFilePath(data.getData(), this);
      if (fullFilePath != null) {
        // The picked file path is broadcast as "upload-picture" only while the onboarding fragment
        // is visible; otherwise it is dropped.
        OnboardingFragment fragment = (OnboardingFragment) getSupportFragmentManager().findFragmentByTag("OnboardingFrag");
        if (fragment != null && fragment.isVisible()) {
          Intent intent = new Intent("upload-picture");
          intent.putExtra("url", fullFilePath);
          android.support.v4.content.LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        }

      }

    } else {
      // Any other request code is forwarded to the superclass and to loginFragment. On the
      // onboarding path loginFragment is null, and the resulting NullPointerException is caught
      // and printed here.
      try {
        super.onActivityResult(requestCode, resultCode, data);
        loginFragment.onActivityResult(requestCode, resultCode, data);
      } catch (RuntimeException e) {
        e.printStackTrace();
      }
    }
  }

  @Override
  protected void attachBaseContext(Context newBase) {
    // Wraps the base context with CalligraphyContextWrapper before the activity is attached, so
    // views inflated by this activity go through that wrapper.
    super.attachBaseContext(uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper.wrap(newBase));
  }

  public void showWebView(String url, String title) {
    BlogDialog dialog = BlogDialog.newInstance(url, title);
    dialog.show(getSupportFragmentManager().beginTransaction(), "WebViewFrag");
  }

  public void showOnboarding() {
    // Phone verification comes next only when onboarding is disabled and the profile is complete.
    // Otherwise the database is set up and onboarding is shown.
    if (dataManager.isOnboardingDisabled() && !isProfileIncomplete(userModel.getProfile())) {

      startPhoneVerification();
    } else {
      ((BaseApp) getApplication()).initDatabase();
      // Injecting again after initDatabase reassigns the fields from the component once the
      // database has been set up.
      ComponentHolder.getComponent().inject(this);
      OnboardingFragment onboardingFragment = new OnboardingFragment();
      getSupportFragmentManager().beginTransaction()
              .replace(R.id.login_container, onboardingFragment, "OnboardingFrag")
              .commit();
    }
  }

  /**
   * Re-reads the profile. It then shows PhoneVerificationFragment when mobile verification is
   * enabled, or goes straight to the server login.
   */
  public void startPhoneVerification() {
    profile = userModel.getProfile();
    if (dataManager.isMobileVerification()) {
      analytics.trackEventByName("mobileverification_start");
      PhoneVerificationFragment phoneVerificationFragment = new PhoneVerificationFragment();
      // commitAllowingStateLoss lets this run from callbacks after the state may have been saved;
      // the transaction is dropped there instead of throwing.
      getSupportFragmentManager().beginTransaction().replace(R.id.login_container, phoneVerificationFragment,
              "PhoneVerificationFrag").commitAllowingStateLoss();

    } else {
      signInWithServer();
    }
  }

  public void handleBack(){
    if (loginFragment != null) {
      loginFragment.hideProgress();
    }
  }

  public void signInWithServer() {
    // The refresh is asynchronous, so the token check below still sees the token as it is at this
    // moment.
    AccessToken.refreshCurrentAccessTokenAsync();
    analytics.trackEventByName("mobileverification_complete");

    profile = userModel.getProfile();
    if (subscriptions == null) {
      subscriptions = new CompositeSubscription();
    }

    // Any missing piece, such as a null or empty token, no profile, or no Facebook id or birthday,
    // sends the user back to the splash screen.
    if (AccessToken.getCurrentAccessToken() == null ||
            AccessToken.getCurrentAccessToken().getToken() == null ||
            AccessToken.getCurrentAccessToken().getToken().equals("") ||
            profile == null ||
            profile.getFacebookId() == null ||
            profile.getBirthday() == null) {
      returnToSplash();

    } else {
      DialogUtils.showHeartbeat(getSupportFragmentManager(), R.id.login_container, null);

      // Sends the instance id, Facebook token, profile fields and ad id to the server. Both
      // subscription and delivery happen on the main thread, and the subscription is kept so
      // onDestroy can cancel it.
      subscriptions.add(userModel.loginToServer(FirebaseInstanceId.getInstance().c(), AccessToken.getCurrentAccessToken().getToken(),
              profile.getFirstName(), profile.getLastName(), profile.getGender(), profile.getFacebookId(),
              profile.getBirthday(), profile.getFacebookPictureUrl(), dataManager.getAdId()).subscribeOn(AndroidSchedulers.mainThread())
              .observeOn(AndroidSchedulers.mainThread())
              .subscribe(response -> {
                        //noinspection StatementWithEmptyBody
                        if (response == null || !response.equals("1")) {
                          // Any reply other than "1", including null, clears the stored session,
                          // calls o() on the auth object and shows the reply text.
                          dataManager.clearDigitsSession();
                          FirebaseAuth.getInstance().a().o();
                          Toast.makeText(getApplicationContext(), response, Toast.LENGTH_LONG).show();
                        } else {
                          // Success continues only when a location provider is on and
                          // requestLocationPermission already had both permissions, in which case
                          // it has started LocationTracker. If location is off, the permission
                          // request is skipped and AllowLocationFragment is shown.
                          if (isLocationEnabled() && requestLocationPermission()) {
                            // Have permission
                          } else {
                            AllowLocationFragment allowLocationFragment = new AllowLocationFragment();
                            allowLocationFragment.setListener(this);
                            getSupportFragmentManager().beginTransaction()
                                    .replace(R.id.login_container, allowLocationFragment).commit();
                          }
                        }
                      }, throwable -> {
                        // On an error the session is cleared and the auth object is signed out
                        // only if both lookups are non-null, followed by a generic toast.
                        dataManager.clearDigitsSession();
                        if (FirebaseAuth.getInstance() != null && FirebaseAuth.getInstance().a() != null) {
                          FirebaseAuth.getInstance().a().o();
                        }
                        Toast.makeText(getApplicationContext(), "Oops there was an error logging you in. Please try again.", Toast.LENGTH_LONG).show();
                      }
              ));
    }
  }

  private void returnToSplash() {
    // Clears the logged-in flag that onCreate checks before choosing between login and onboarding.
    dataManager.setLoggedIn(false);
    startActivity(new Intent(this, SplashActivity.class));
    finish();
  }

  @Override
  public void onLocationResult(boolean result) {
    if (result == false) {
      NoLocationFragment noLocationFragment = new NoLocationFragment();
      noLocationFragment.setLocationListener(this);

      getSupportFragmentManager().beginTransaction().replace(R.id.login_container, noLocationFragment)
              .commit();
    } else {
      onLocationReady();
    }
  }

  @Override
  public void onLocationReady() {
    // This either starts LocationTracker or requests permission again with code 200. In the second
    // case the result returns through locationGranted and onResume.
    requestLocationPermission();

    DialogUtils.showHeartbeat(getSupportFragmentManager(), R.id.login_container, null);

    // After 5000 ms the heartbeat is shown again with a "taking long" message. Exceptions are
    // swallowed, for example when the activity is gone by then.
    new android.os.Handler().postDelayed(
            new Runnable() {
              @Override
              public void run() {
                try {
                  DialogUtils.showHeartbeat(getSupportFragmentManager(),
                          R.id.login_container,
                          getString(R.string.fetching_location_taking_long));
                } catch (Exception e) {
                }
              }
            },
            5000);
  }

  /**
   * Signs into the default Firebase app with the Facebook token. When task.a() is true, it pushes
   * the profile to the server, then logs signup, marks onboarding complete and opens MainActivity.
   * Otherwise it returns to the splash screen with an error toast.
   */
  private void signInWithFirebase() {
    FirebaseAuth firebaseAuth = FirebaseAuth.getInstance(com.google.firebase.FirebaseApp.getInstance());
    firebaseAuth.signInWithCredential(com.google.firebase.auth.FacebookAuthProvider.getCredential(AccessToken.getCurrentAccessToken().getToken()))
            .addOnCompleteListener(new com.google.android.gms.tasks.OnCompleteListener<com.google.firebase.auth.AuthResult>() {
              @Override
              public void onComplete(final com.google.android.gms.tasks.Task<com.google.firebase.auth.AuthResult> task) {
                if (task.a()) {
                  userModel.updateProfileToServer(new ProfileListener() {
                    @Override
                    public void onProfile(Profile users) {
                      logSignupCompleted();
                      dataManager.setOnboardingComplete(true);
                      Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                      startActivity(intent);
                      finish();
                    }
                  });
                } else {
                  returnToSplash();
                  Toast.makeText(getApplicationContext(), getString(R.string.error_doing_action_message), Toast.LENGTH_LONG).show();
                }
              }
            });
  }

  /**
   * On API 23 and above, if either location permission is missing, both are requested with code
   * 200 and false is returned. Otherwise a LocationTracker is started and true is returned, so
   * below API 23 it always returns true.
   */
  private boolean requestLocationPermission() {
    if (Build.VERSION.SDK_INT >= 23
            && (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
            || checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)) {
      requestPermissions(locationPermissions, 200);
      return false;
    }
    new LocationTracker(LoginActivity.this, userModel);
    return true;
  }

  private boolean isLocationEnabled() {
    // Both flags start false, so a provider whose check throws counts as disabled. True comes back
    // if either the GPS or the network provider is enabled.
    boolean gps_enabled = false;
    boolean network_enabled = false;
    LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
    // The network provider is only checked when the GPS check did not throw
    try {
      gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
      try {
        network_enabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
      } catch (Exception ex) {
      }
    } catch (Exception ex) {
    }

    return gps_enabled || network_enabled;
  }

  private void logSignupCompleted() {
    // Trigger signup completed event
    analytics.trackSignup(profile);
    // Reads the profile field, which the location receiver refreshes just before Firebase sign-in
    // starts.
    analytics.trackSimpleEvent("signup_completed", "identifier", profile.getIdentifier());
  }

  @Override
  public void onRequestPermissionsResult (int requestCode,
                                          String[] permissions, int[] grantResults) {
    switch (requestCode) {
      case 200:
        // Only grantResults[0], the coarse-location result, is checked. An empty array, as from a
        // cancelled request, counts as denied.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
          analytics.trackSimpleEvent("signup_locationallow_click", "locationallow", "yes");
          // The result is only stored here; onResume applies it through onLocationResult.
          locationGranted = true;
        } else {
          analytics.trackSimpleEvent("signup_locationallow_click", "locationallow", "no");
          locationGranted = false;
        }

        break;
      case 201:
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
          // Posting to the main looper sends the "show-choose-picture-dialog" broadcast after this
          // callback returns, and only while the onboarding fragment is visible.
          new Handler(getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
              OnboardingFragment fragment = (OnboardingFragment) getSupportFragmentManager().findFragmentByTag("OnboardingFrag");
              if (fragment != null && fragment.isVisible()) {
                Intent intent = new Intent("show-choose-picture-dialog");
                android.support.v4.content.LocalBroadcastManager.getInstance(LoginActivity.this).sendBroadcast(intent);
              }
            }
          });

        } else {
          // A denied request shows an alert with the storage prompt text.
          DialogUtils.showAlert(this, getResources().getString(R.string.app_name),
                  getResources().getString(R.string.storage_prompt));
        }

        break;
    }
  }

  @Override
  protected void onPause() {
    super.onPause();
    android.support.v4.content.LocalBroadcastManager.getInstance(this).unregisterReceiver(locationReceiver);
  }

  @Override
  public void onDestroy() {
    if (subscriptions != null) {
      // Cancels any pending server login so its callbacks do not run against a destroyed activity.
      // Nulling the field lets it be recreated lazily.
      subscriptions.unsubscribe();
      subscriptions = null;
    }

    super.onDestroy();
  }

  private BroadcastReceiver locationReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(final Context context, Intent intent) {
      // The profile is re-read on every broadcast, so logSignupCompleted later sees the latest
      // stored location data.
      profile = userModel.getProfile();
      if (intent != null && intent.getExtras() != null) {
        // getBoolean returns false when "success" is absent, so an extras bundle without that key
        // counts as a failure.
        if (intent.getExtras().getBoolean("success") == false) {
          // Show an error dialog
          if (profile != null && (profile.getLatitude() == null || profile.getLatitude() == 0)) {
            AlertDialog alertDialog = new AlertDialog.Builder(LoginActivity.this)
                    .setTitle("Error getting your location.")
                    .setMessage("We can't show you potential matches until we know where you are! Try using your location in google maps and then retrying. Contact support@app.example for help.")
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                      @Override
                      public void onClick(DialogInterface dialog, int which) {
                        signInWithFirebase();
                      }})
                    .show();
            return;
          }
        }
      }

      // Reached when extras are missing, when the broadcast reports success, or when a failure has
      // a usable profile latitude.
      signInWithFirebase();
    }
  };
}
