/*
 * Wraps the Facebook SDK login flow and reports a usable sign-in as a true value on an Rx stream.
 * The constructor registers this object as the LoginManager callback and injects the preferences.
 * It then either emits true for an existing session or, on the splash screen, clears stored login
 * state and opens LoginActivity. requestLogin starts a fresh login, and the host must pass
 * activity results to dispatchActivityResult so the CallbackManager can call onSuccess, onCancel
 * or onError. onSuccess emits true only when birthday and photos were both granted; otherwise it
 * shows a dialog that restarts the login.
 */
package co.melvono.datinglibrary.ui.activity.login;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import co.melvono.datinglibrary.AppResources;
import co.melvono.datinglibrary.di.ComponentHolder;
import co.melvono.datinglibrary.ui.activity.SplashActivity;
import co.melvono.datinglibrary.util.AnalyticsTracker;
import co.melvono.datinglibrary.util.AppPreferences;
import co.melvono.datinglibrary.util2.DialogUtils;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.util.Arrays;
import java.util.Set;

import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;

public class FacebookLogin implements FacebookCallback<LoginResult> {

  /**
   * Requested on every login; handleLoginResult reacts only when user_birthday or user_photos is
   * among the denied ones.
   */
  private static final String[] READ_PERMISSIONS = new String[] {
      "user_friends", "friend_list", "public_profile", "email", "user_birthday", "user_photos"
  };

  private final Activity activity;
  private final LoginManager loginManager;
  private final CallbackManager callbackManager;
  private final AnalyticsTracker tracker;

  /**
   * Serialized so that emissions from the constructor, refreshSession and the SDK callbacks reach
   * observers one at a time; as a PublishSubject it delivers only to observers already subscribed
   * when onNext runs.
   */
  private final SerializedSubject<Boolean, Boolean> subject = PublishSubject.<Boolean>create().toSerialized();

  /**
   * Assigned by FacebookLogin_MembersInjector during the inject call in the constructor, and null
   * before that call.
   */
  AppPreferences session;

  public FacebookLogin(Activity activity, AnalyticsTracker analytics) {
    this.activity = activity;
    this.tracker = analytics;
    loginManager = LoginManager.getInstance();

    callbackManager = CallbackManager.Factory.create();
    // Binds the CallbackManager to this object, so results passed through dispatchActivityResult
    // end up in onSuccess, onCancel or onError.
    loginManager.registerCallback(callbackManager, this);

    // Must run before the next line, which reads session.
    ComponentHolder.getComponent().inject(this);
    if (session.isLoggedIn() && AccessToken.getCurrentAccessToken() != null) {
      subject.onNext(true);
    } else if (activity instanceof SplashActivity) {
      // Not logged in while on the splash screen: reset the stored login, onboarding and Digits
      // state, then replace the splash with LoginActivity. Outside the splash screen nothing
      // happens in this case.
      session.setLoggedIn(false);
      session.setOnboardingComplete(false);
      session.clearDigitsSession();

      activity.startActivity(new Intent(activity, LoginActivity.class));
      activity.finish();
    }
  }

  /**
   * Emits true again for an existing session, so an observer that subscribed after construction
   * can still learn that the user is logged in.
   */
  public void refreshSession() {
    AccessToken facebookSession = AccessToken.getCurrentAccessToken();

    if (session.isLoggedIn() && facebookSession != null) {
      subject.onNext(true);
    }
  }

  public void requestLogin() {
    // Logging out first drops any current token, so the SDK asks again for the whole
    // READ_PERMISSIONS list.
    loginManager.logOut();

    loginManager.logInWithReadPermissions(
        activity,
        Arrays.asList(READ_PERMISSIONS));
  }

  public void handleLoginResult(LoginResult loginResult) {
    tracker.trackSimpleEvent("signup_signinwithfb", "signin", "yes");

    Set<String> deniedPermissions = loginResult.getRecentlyDeniedPermissions();

    // Collects one bullet per key permission the user just denied. For example, denying both gives
    // the birthday bullet, a blank line, then the photos bullet; an empty message means both were
    // granted.
    String message = "";
    if (deniedPermissions.contains("user_birthday")) {
      message = "" + "\u2022 Birthday is key to setup your Heartline profile. Please provide access to this info by checking the Birthday option." + "\n" + "\n";
    }

    if (deniedPermissions.contains("user_photos")) {
      message += "\u2022 Pictures are important to complete your Heartline profile. Please provide access to this info by checking the Photos option.\n";
    }

    // Any denial shows a dialog whose button calls requestLogin again, and nothing is emitted in
    // that case.
    if (!message.equals("")) {
      DialogUtils.showConfirm(activity, "Heartline",
          "We require the following permissions:\n" + "\n" + message, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
              requestLogin();
            }
          });
    } else {
      subject.onNext(true);
    }
  }

  @Override
  public void onSuccess(LoginResult loginResult) {
    handleLoginResult(loginResult);
  }

  @Override
  public void onCancel() {
    tracker.trackSimpleEvent("signup_signinwithfb", "signin", "no");
  }

  @Override
  public void onError(FacebookException error) {
    // Sends the error message and its cause's message, substituting the string null wherever one
    // is missing.
    tracker.trackClientAssertPairs("SignIn", "no", "errorMessage", error != null && error.getMessage() != null ? error.getMessage() : "null", "errorCauseMessage", error != null && error.getCause() != null && error.getCause().getMessage() != null ? error.getCause().getMessage() : "null", "error", error.toString());
    tracker.trackSimpleEvent("signup_signinwithfb", "signin", "no");

    DialogUtils.showConfirm(activity,
        activity.getString(AppResources.string.app_name),
        activity.getString(AppResources.string.problem_with_facebook_login),
        new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialogInterface, int i) {
            requestLogin();

            dialogInterface.dismiss();
          }
        });
  }

  public Observable<Boolean> loginStatus() {
    return subject.asObservable();
  }

  /**
   * Returns whether the CallbackManager handled this request code.
   */
  public boolean dispatchActivityResult(int requestCode, int resultCode, Intent data) {
    return callbackManager.onActivityResult(requestCode, resultCode, data);
  }
}
