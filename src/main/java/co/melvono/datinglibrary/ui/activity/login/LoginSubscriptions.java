/*
 * Chains the login steps of LoginPresenter2 by subscribing to its subjects. A Facebook login
 * status triggers an advertising id lookup and then loginWithFacebook; a server login success
 * triggers loadVariables; variables trigger loadProfile; and a loaded profile tags crash reports,
 * sets the logged-in flag and routes to the next screen. Errors show a toast and send the user
 * back to login. All subscriptions are held in one CompositeSubscription, and subscribe must run
 * before the presenter emits, since publish subjects drop values that have no subscriber yet. The
 * settings object used here comes from BaseComponent.
 */
package co.melvono.datinglibrary.ui.activity.login;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import co.melvono.datinglibrary.BaseApp;
import co.melvono.datinglibrary.util.InstagramFeed;
import co.melvono.datinglibrary.util2.BaseComponent;
import co.melvono.datinglibrary.data.greendao.Profile;
import co.melvono.datinglibrary.data.greendao.VariablesEntity;
import co.melvono.datinglibrary.ui.activity.SplashActivity;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.uxcam.UXCam;

import java.io.IOException;

import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * login rx subscriptions
 */
public class LoginSubscriptions extends BaseComponent {

    /**
     * Collects every subscription made in subscribe; each call to subscribe replaces it with a new
     * instance.
     */
    private CompositeSubscription compositeSubscription;

    /**
     * Serves both as the Context for toasts and intents and, by its concrete class, as the choice
     * of where to navigate.
     */
    private Activity activity;

    public LoginSubscriptions(Activity activity) {
        this.activity = activity;
    }

    /**
     * all login rx subscriptions
     * @param presenter presenter to subscribe to
     */
    protected void subscribe(final LoginPresenter2 presenter){
        compositeSubscription = new CompositeSubscription();

        // error subscription
        compositeSubscription.add(presenter.getErrorObservable()
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String error) {
                        Toast.makeText(activity, error, Toast.LENGTH_LONG).show();
                        // On LoginActivity the screen goes back through handleBack. From any other
                        // activity, the logged-in flag is cleared and LoginActivity is started in
                        // place of the current one.
                        if (activity instanceof LoginActivity) {
                            ((LoginActivity) activity).handleBack();
                        } else {
                            settings.setLoggedIn(false);
                            Intent splashIntent = new Intent(activity, LoginActivity.class);
                            activity.startActivity(splashIntent);
                            activity.finish();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {

                    }
                }));
        // fb login subscription
        compositeSubscription.add(presenter.getFacebookLoginManager().loginStatus().observeOn(Schedulers.newThread())
                .map(new Func1<Boolean, String>() {
                    @Override
                    public String call(Boolean aBoolean) {
                        String androidId;
                        try {
                            AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(activity);
                            // The id is null when no info comes back or when Play services throw;
                            // the login still proceeds with that null.
                            androidId = adInfo != null ? adInfo.getId() : null;
                            // Stored only after a lookup that did not throw, so the stored value
                            // can be null.
                            settings.setAdId(androidId);
                        } catch (IOException | GooglePlayServicesRepairableException
                                | GooglePlayServicesNotAvailableException e){
                            androidId = null;
                        }
                        return androidId;
                    }
                }).subscribe(new Action1<String>() {
                    @Override
                    public void call(String androidId) {
                        presenter.loginWithFacebook(androidId);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Log.d("Login", "Login Error");
                    }
                }));

        // server login subscription
        compositeSubscription.add(presenter.getLoginObservable()
                .subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean aBoolean) {
                // The emitted Boolean is ignored; the presenter only ever emits true here.
                presenter.loadVariables();
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
            }
        }));

        // account sync subscription
        compositeSubscription.add(presenter.getVariablesObservable().subscribe(new Action1<VariablesEntity>() {
            @Override
            public void call(VariablesEntity entity) {
                // The entity may be null when the presenter skipped straight here from its
                // constructor; it is not used.
                presenter.loadProfile();
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
            }
        }));


        // login done subscription
        compositeSubscription.add(presenter.getProfileObservable()
                .subscribe(new Action1<Profile>() {
                    @Override
                    public void call(Profile profile) {

                        // tag crash reports with the fb identifier and first name
                        Crashlytics.setUserIdentifier(profile.getFacebookId());
                        // Crash reports are tagged with the profile's Facebook id and first name;
                        // the profile is dereferenced directly, so a null emission would throw
                        // here.
                        Crashlytics.setUserName(profile.getFirstName());

                        // UXCam URLs are recorded only in debug builds and only when non-empty.
                        // Afterwards the Instagram token is refreshed and the logged-in flag set;
                        // LoginActivity then shows onboarding while SplashActivity opens the main
                        // screen, and any other activity gets no navigation.
                        if(BaseApp.isDebug) {
                            String uxRecordingUserUrl = UXCam.urlForCurrentUser();
                            if (uxRecordingUserUrl != null && !uxRecordingUserUrl.equals("")) {
                                // append uxcam recording user url to crashlytics
                                Crashlytics.setString("uxcamuserurl", uxRecordingUserUrl);
                            }

                            String uxCamRecordingSessionUrl = UXCam.urlForCurrentSession();
                            if (uxCamRecordingSessionUrl != null && !uxCamRecordingSessionUrl.equals("")) {
                                // append session recording to crashlytics
                                Crashlytics.setString("uxcamsessionurl", uxCamRecordingSessionUrl);
                            }
                        }
                        //Update the instagram access token
                        InstagramFeed.getInstance().setAccessToken(profile.getInstagramToken());
                        // mark the login as complete
                        settings.setLoggedIn(true);

                        // route user to next activity
                        if (activity instanceof LoginActivity) {
                            ((LoginActivity) activity).showOnboarding();
                        } else if (activity instanceof SplashActivity){
                            ((SplashActivity)activity).openMainActivity();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                    }
                }));
    }
}
