/*
 * Shows a splash screen with a quote and a pulsing heart, then decides where to send the user.
 * Each onResume starts a fresh CompositeSubscription and calls checkServerStatus. That step either
 * shows the maintenance screen or moves on to loadProfile. loadProfile stops early while location
 * is off; otherwise it reads one profile and opens the main activity, a LoginPresenter2 or
 * LoginActivity. The activity, app and subscriptions fields are shared by these steps, so they are
 * set in onResume before the chain starts. onStop unsubscribes and clears the subscriptions, so
 * pending results are dropped once the fragment stops.
 */
package co.melvono.datinglibrary.ui.fragment.splash;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.melvono.datinglibrary.AppResources;
import co.melvono.datinglibrary.BaseApp;
import co.melvono.datinglibrary.di.ComponentHolder;
import co.melvono.datinglibrary.util.AppPreferences;
import co.melvono.datinglibrary.util2.DialogCallback;
import co.melvono.datinglibrary.util2.DialogUtils;
import co.melvono.datinglibrary.util2.NetworkUtils;
import co.melvono.datinglibrary.util2.QuoteProvider;
import co.melvono.datinglibrary.data.greendao.DataStore;
import co.melvono.datinglibrary.data.model.UserModel;
import co.melvono.datinglibrary.ui.activity.SplashActivity;
import co.melvono.datinglibrary.ui.activity.login.LoginActivity;

import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

public class SplashFragment extends Fragment {

    @BindView(co.melvono.datinglibrary.R.id.splash_quote) TextView splashQuote;
    @BindView(co.melvono.datinglibrary.R.id.splash_author) TextView splashAuthor;
    @BindView(co.melvono.datinglibrary.R.id.progress_heart) ImageView progressHeart;

    @Inject AppPreferences session;
    @Inject UserModel userModel;
    @Inject DataStore dataStore;

    private Activity activity;
    private BaseApp app;
    /**
     * Holds every subscription started in one resume cycle; it is null between onStop and the next
     * onResume.
     */
    CompositeSubscription subscriptions;

    @Nullable @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(AppResources.LayoutIds.fragment_splash, container, false);
        ButterKnife.bind(this, rootView);
        QuoteProvider.create();
        // The quote is wrapped in double quotes and the author gets a leading dash, so Be bold and
        // Someone show as "Be bold" and - Someone.
        splashQuote.setText("\"" + QuoteProvider.getQuote() + "\"");
        splashAuthor.setText("- " + QuoteProvider.getAuthor());

        // Injects this fragment's dependencies
        ComponentHolder.getComponent().inject(this);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The pulsate animation runs only on API 23 and above; on older versions the heart stays
        // still.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Animation animation = AnimationUtils.loadAnimation(getContext(), AppResources.AnimRes.pulsate);
            progressHeart.startAnimation(animation);
        }
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Unsubscribing any chain left from an earlier resume keeps two routing chains from
        // running at once.
        if (subscriptions != null) {
            subscriptions.unsubscribe();
        }
        subscriptions = new CompositeSubscription();
        // activity and app are set before checkServerStatus because the callbacks below use them
        // to check connectivity and to navigate.
        activity = getActivity();
        app = (BaseApp) getActivity().getApplication();
        checkServerStatus();
    }

    private void loadProfile() {
        // With location off, isLocationEnabled shows the settings dialog and nothing is routed;
        // coming back from settings triggers onResume, which runs the whole check again.
        if (!isLocationEnabled()) {
            return;
        }
        // take(1) keeps only the first profile delivered, so routing happens at most once per
        // resume.
        subscriptions.add(Observable.interval(0, TimeUnit.SECONDS)
                .flatMap(tick -> userModel.getProfileAsObservable())
                .take(1)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(profile -> {
                    // && binds tighter than ||, so the user passes when the profile has a Facebook
                    // id and onboarding is complete, or when the session is logged in and
                    // onboarding is complete; a null profile can still pass through the second
                    // pair.
                    if (profile != null && profile.getFacebookId() != null && session.isOnboardingComplete()
                            || session.isLoggedIn() && session.isOnboardingComplete()) {
                        // If the app records no current activity and a connection is available,
                        // login is handed to LoginPresenter2; otherwise the splash activity opens
                        // the main screen directly.
                        if (app.getCurrentActivity() == null && NetworkUtils.isConnected(activity)) {
                            new co.melvono.datinglibrary.ui.activity.login.LoginPresenter2(activity);
                        } else {
                            ((SplashActivity) activity).openMainActivity();
                        }
                    } else {
                        // Users who fail both checks go to LoginActivity, and the splash activity
                        // is finished so that Back does not return here.
                        Intent i = new Intent(activity, LoginActivity.class);
                        startActivity(i);
                        getActivity().finish();
                    }
                }, throwable -> DialogUtils.showAlert(activity, "Login Error", "Oops we are having trouble getting your Profile. Please try again.")
                ));
    }

    private void checkServerStatus() {
        // When offline, the server check is skipped and routing goes straight to loadProfile.
        if (NetworkUtils.isConnected(activity)) {
            subscriptions.add(userModel
                    .serverStatus()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(response -> {
                        // Maintenance is shown only when backend is explicitly false; a null
                        // response, a null success field or a failed request all fall through to
                        // loadProfile.
                        if (response == null || response.success == null || response.success.getBackend()) {
                            loadProfile();
                        } else {
                            ((SplashActivity) activity).showMaintenanceFragment();
                        }
                    }, throwable -> loadProfile()));
        } else {
            loadProfile();
        }
    }

    private boolean isLocationEnabled() {
        // Location counts as enabled when either the GPS provider or the network provider is on.
        LocationManager locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        boolean gpsEnabled = false;
        boolean networkEnabled = false;

        try {
            gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        } catch (Exception e) {
            networkEnabled = false;
        }

        if (!gpsEnabled && !networkEnabled) {
            // The dialog's settings button reaches onHide, which opens the system location
            // settings screen and dismisses the dialog; onDismiss and onShow do nothing.
            DialogUtils.buildFullscreenDialog(activity, "Location", "We can't show you profiles unless we know where you are. Please turn on your location to use this app.", 0, null, "Go to Settings", true,
                    new DialogCallback() {
                        @Override
                        public void onDismiss() {
                        }

                        @Override
                        public void onHide(Dialog dialog) {
                            Intent i = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            startActivity(i);
                            dialog.dismiss();
                        }

                        @Override
                        public void onShow(Dialog dialog) {
                        }
                    }, 2000);
        }
        return gpsEnabled || networkEnabled;
    }

    @Override public void onStop() {
        // Clearing the field after unsubscribing tells onResume that no chain is active, so it
        // builds a new set.
        super.onStop();
        if (subscriptions != null) {
            subscriptions.unsubscribe();
            subscriptions = null;
        }
    }
}
