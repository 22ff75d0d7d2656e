/*
 * Robolectric tests of SplashActivity's routing on launch; each starts the splash through the
 * Phone rule and checks which activity or screen it asks for next. A user already signed up whose
 * process restarts is logged in with a fresh /login request and forwarded to MainActivity with the
 * launch extras. A server in maintenance shows the maintenance fragment and starts nothing. With
 * location providers off, a dialog opens location settings and the flow resumes to LoginActivity
 * once a provider is on. BaseApp.isReady is set only on a fast connection.
 */
package co.melvono.datinglibrary.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import co.melvono.datinglibrary.BaseApp;
import co.melvono.datinglibrary.R;
import co.melvono.datinglibrary.ui.activity.login.LoginActivity;
import co.melvono.datinglibrary.ui.activity.main.MainActivity;
import co.melvono.datinglibrary.ui.fragment.ServerMaintenanceFragment;
import host.Phone;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Rule public Phone phone = new Phone();

    @Test
    public void aReturningUserIsLoggedInAgainAndEntersTheMainScreenWithTheLaunchExtras() {
        phone.signUp();
        JsonObject signupLogin = phone.server.getLastRequest("/login");
        // Restarting the process drops in-memory state, so the next splash must log in again
        // rather than reuse the signup session.
        phone.restartProcess();

        phone.start(SplashActivity.class, new Intent(phone.app, SplashActivity.class).putExtra("deepLink", "showmatches"));
        Intent next = phone.waitForStartedActivity();

        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("showmatches", next.getStringExtra("deepLink"));
        // assertNotSame compares references, so a different /login request object proves that a
        // second login was sent.
        assertNotSame(signupLogin, phone.server.getLastRequest("/login"));
    }

    @Test
    public void theServerUnderMaintenanceShowsTheMaintenanceScreenAndGoesNowhere() {
        phone.server.setMaintenance(true);

        SplashActivity splash = phone.start(SplashActivity.class);
        phone.waitUntil("the maintenance screen", () -> splash.getFragmentManager().findFragmentByTag("ServerUnderMaintenanceFrag") != null);
        // Settling after the fragment appears gives any queued navigation time to run, so the
        // check below that nothing was started means something.
        phone.settle(300);

        assertTrue(splash.getFragmentManager().findFragmentByTag("ServerUnderMaintenanceFrag") instanceof ServerMaintenanceFragment);
        assertNull(shadowOf(phone.app).getNextStartedActivity());
    }

    @Test
    public void withLocationOffTheSplashSendsTheUserToTheSettingsAndGoesOnWhenItIsOn() {
        LocationManager locationManager = (LocationManager) phone.app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);

        SplashActivity splash = phone.start(SplashActivity.class);
        phone.waitUntil("the location dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        phone.tap(dialog.findViewById(R.id.button_right));

        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, phone.waitForStartedActivity().getAction());
        // Enabling only the network provider is enough; the test expects leaving and returning to
        // resume the splash and start login.
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        phone.leaveAndReturn(splash);
        assertEquals(LoginActivity.class.getName(), phone.waitForStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theSplashStartsSessionRecordingOnlyOnAFastConnection() {
        BaseApp.isReady = false; // as in a new process
        ConnectivityManager connectivity = (ConnectivityManager) phone.app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // An EDGE mobile connection is the slow case: after a start on it, the flag must stay
        // false.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_EDGE, true, NetworkInfo.State.CONNECTED));
        phone.start(SplashActivity.class);
        assertFalse(BaseApp.isReady);

        // Wi-Fi with subtype 0 is the fast case; the same kind of start must now set the flag.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        phone.start(SplashActivity.class);
        assertTrue(BaseApp.isReady);
    }
}
