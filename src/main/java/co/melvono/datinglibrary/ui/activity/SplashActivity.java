/*
 * Entry screen that puts either the splash fragment or a settings fragment into one container. The
 * settings fragment is used on non-Play builds started with no current activity. After choosing
 * the fragment, onCreate starts UXCam on a fast connection, which also sets BaseApp.isReady, and
 * hands the intent's data to Adjust. openMainActivity forwards the launch intent's type, deepLink
 * and data to MainActivity, and showMaintenanceFragment swaps in a maintenance fragment.
 */
package co.melvono.datinglibrary.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import co.melvono.datinglibrary.AppResources;
import co.melvono.datinglibrary.BaseApp;
import co.melvono.datinglibrary.util2.NetworkUtils;
import co.melvono.datinglibrary.ui.activity.main.MainActivity;
import co.melvono.datinglibrary.ui.fragment.ServerMaintenanceFragment;
import co.melvono.datinglibrary.ui.fragment.settings2.SettingsFragment;
import co.melvono.datinglibrary.ui.fragment.splash.SplashFragment;

import com.adjust.sdk.Adjust;
import com.uxcam.OnVerificationListener;
import com.uxcam.UXCam;

public class SplashActivity extends Activity implements OnVerificationListener {
    private BaseApp baseApp;

    public SplashActivity() {
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.LayoutIds.activity_splash);
        baseApp = (BaseApp) getApplication();
        // The debug settings are shown only when BaseApp.isGooglePlay is false and BaseApp reports
        // no current activity.
        if (!BaseApp.isGooglePlay && baseApp.getCurrentActivity() == null){
            showDebugFragment();
        } else {
            showSplashFragment();
        }
        initAnalytics();
    }

    @Override
    protected void onResume() {
        super.onResume();
        baseApp = (BaseApp) getApplication();
    }

    private void showDebugFragment() {
        // Added to the back stack so Back can pop it, after which onBackPressed swaps in the
        // splash fragment.
        getFragmentManager().beginTransaction().replace(AppResources.IdRes.splash_container,
                new SettingsFragment(), "DebugFrag").addToBackStack(null).commit();
    }

    private void showSplashFragment() {
        getFragmentManager().beginTransaction().replace(AppResources.IdRes.splash_container,
                new SplashFragment(), "SplashFrag").commit();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override protected void attachBaseContext(Context base) {
        // Calligraphy wraps the base context so that its font handling applies to this activity's
        // views.
        super.attachBaseContext(uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper.wrap(base));
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Removes the UXCam listener that initAnalytics registers.
        UXCam.removeVerificationListener(this);
    }

    private void initAnalytics() {
        try {
            if (NetworkUtils.isConnectedFast(getApplicationContext())) {
                UXCam.startWithKey(getString(AppResources.StringResources.uxcam_key));
                UXCam.addVerificationListener(this);
                // Other screens check this flag before pausing or resuming UXCam, so it is set
                // only after startWithKey has been called.
                BaseApp.isReady = true;
            }
            Intent intent = getIntent();
            if (intent != null) {
                // The intent's data URI, which may be null, is handed to Adjust for deep-link
                // attribution.
                Adjust.appWillOpenUrl(intent.getData());
            }

        } catch (final Exception m) {
            // Any failure in analytics setup is only logged, so the splash flow continues.
            m.printStackTrace();
        }
    }

    public void onBackPressed() {
        SettingsFragment debugFragment =
                (SettingsFragment) getFragmentManager().findFragmentByTag("DebugFrag");
        // Back on the debug screen pops it and then shows the splash fragment; otherwise Back
        // behaves as normal.
        if (debugFragment != null && debugFragment.isVisible()) {
            super.onBackPressed();
            showSplashFragment();
        } else
        super.onBackPressed();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Storing the new intent makes openMainActivity forward the latest extras and data.
        setIntent(intent);
    }

    @Override
    public void onVerificationSuccess() {

    }

    @Override
    public void onVerificationFailed(String error) {

    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    public void openMainActivity() {
        Intent intent = new Intent(SplashActivity.this, MainActivity.class);
        Intent startIntent = getIntent();
        String type = startIntent.getStringExtra("type");
        String deepLink = startIntent.getStringExtra("deepLink");
        Uri data = startIntent.getData();
        // Null or empty values are not copied, so MainActivity sees only the extras that are
        // actually set.
        if (type != null && !type.equals("")) {
            intent.putExtra("type", type);
        }
        if (deepLink != null && !deepLink.equals("")) {
            intent.putExtra("deepLink", deepLink);
        }
        if (data != null) {
            intent.setData(data);
        }
        startActivity(intent);
        // Finishing removes the splash screen from the back stack, so Back from MainActivity does
        // not return here.
        finish();
    }

    public void showMaintenanceFragment() {
        getFragmentManager().beginTransaction().replace(AppResources.IdRes.splash_container,
                new ServerMaintenanceFragment(), "ServerUnderMaintenanceFrag").commit();
    }
}
