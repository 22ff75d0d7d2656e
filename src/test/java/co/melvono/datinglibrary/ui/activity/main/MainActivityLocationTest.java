/*
 * Checks that the main screen reports the phone's location to the server and recovers when
 * location access has been removed. The first test signs up, then restarts the process with new
 * location settings and waits for a profile update that differs from the sign-up one. The second
 * test denies both location permissions, follows the no-location screen into the system settings
 * and grants the permissions there. It then expects the Home cards to return once the main screen
 * resumes.
 */
package co.melvono.datinglibrary.ui.activity.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.provider.Settings;
import android.view.ViewGroup;

import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import co.melvono.datinglibrary.R;
import co.melvono.datinglibrary.ui.activity.SplashActivity;
import co.melvono.datinglibrary.ui.fragment.NoLocationFragment;
import host.Phone;

/** The main screen tracks where the phone is, and gets location back when the user has taken it away. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityLocationTest {

    /**
     * One fresh simulated phone per test, with its own app and server; every step below goes
     * through it.
     */
    @Rule
    public Phone phone = new Phone();

    @Test
    public void theUsersPlaceFollowsThePhoneFromOneStartToTheNext() {
        // The signed-up profile and the server record are what the restart below starts from.
        phone.signUp();
        // Sign-up sends the details, then the main screen the place it found.
        phone.waitUntil("the place sent", () -> phone.server.getRequests("/update_profile").size() == 2);
        // Kept only so it can be compared by reference below; any later update request is a
        // different object.
        JsonObject signupUpdate = phone.server.getLastRequest("/update_profile");
        // Without a new process the main screen would not start again and look up the place a
        // second time.
        phone.restartProcess();
        Phone.settings(phone.app, 41.8781, -87.6298); // the phone is in Chicago now
        phone.start(SplashActivity.class);
        MainActivity main = phone.waitForActivity(MainActivity.class);
        // The check is by reference, so any new update request ends the wait, even one that
        // carries the same data.
        phone.waitUntil("the new place sent", () -> phone.server.getLastRequest("/update_profile") != signupUpdate);
        JsonObject sent = phone.server.getLastRequest("/update_profile").getAsJsonObject("toUpdate");
        // The tolerance of 0.0001 degrees covers any rounding of the coordinate on its way into
        // the request.
        assertEquals(41.8781, sent.get("latitude").getAsDouble(), 0.0001);
        // The city is read from the profile the server returned, so this passes only once that
        // reply has reached the user model.
        phone.waitUntil("the place back from the server", () -> "Chicago".equals(main.userModel.getProfile().getSelectedSearchLocation().getCity()));
    }

    @Test
    public void withLocationTakenAwayTheMainScreenAsksForItAndComesBackWhenItIsAllowedInSettings() {
        phone.signUp();
        phone.restartProcess();
        // Both location permissions are denied before the splash starts, so the main screen finds
        // none at start.
        shadowOf(phone.app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        phone.start(SplashActivity.class);
        MainActivity main = phone.waitForActivity(MainActivity.class);
        // Refusing the permission prompt is what brings up the no-location screen.
        phone.answerPermissions(main, false);
        NoLocationFragment noLocation = (NoLocationFragment) phone.waitForFragment(main, "NoLocationFrag");

        phone.tap(noLocation.getView().findViewById(R.id.open_settings_button));
        Intent settings = phone.waitForStartedActivity();
        // The button must open this app's own details page in the system settings, where
        // permissions are granted.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // Granting happens while the settings page is in front, as a user would do it there.
        shadowOf(phone.app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // Resuming the main screen is what makes it check the permissions again.
        phone.leaveAndReturn(main);

        phone.waitForFragment(main, "MainFrag");
        // The Home cards being filled shows that the normal main fragment has really loaded,
        // beyond just being shown.
        phone.waitUntil("the Home cards", () -> ((ViewGroup) main.findViewById(R.id.stack_layout)).getChildCount() > 0);
    }
}
