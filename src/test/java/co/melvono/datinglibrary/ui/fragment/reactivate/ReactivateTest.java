/*
 * Puts a signed-up profile under a review on the server, restarts the process and starts again
 * from the splash screen, so that MainActivity finds the review and shows ReactivateFragment in
 * its top container. reactivationScreen does this setup and returns the fragment's view only after
 * the profile loads have come back and the screen has settled, so the assertions read the screen
 * as redrawn after its own load. The rejected case replaces the primary photo, submits it and
 * reaches the pending state; the banned case sends an appeal.
 */
package co.melvono.datinglibrary.ui.fragment.reactivate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import co.melvono.datinglibrary.R;
import co.melvono.datinglibrary.di.ComponentHolder;
import co.melvono.datinglibrary.ui.activity.SplashActivity;
import co.melvono.datinglibrary.ui.activity.main.MainActivity;
import host.Phone;

/** A profile the server holds back (rejected, banned) meets the reactivation screen at the app's next start. */
@RunWith(RobolectricTestRunner.class)
public class ReactivateTest {

    @Rule
    public Phone phone = new Phone();

    /**
     * main and identifier are set by reactivationScreen: the activity after the restart, and the
     * user's identifier for reading the server's copy of the profile.
     */
    private MainActivity main;
    private String identifier;

    /** Signs up; the server then gives the profile this review; the user opens the app again later. */
    private View reactivationScreen(String review) {
        main = phone.signUp();
        identifier = ComponentHolder.getComponent().getUserModel().getProfile().getIdentifier();
        // The review is set only on the server, after sign-up, so the app sees it only on the next
        // start.
        phone.server.setReview(identifier, review);
        phone.restartProcess();
        // Counting get_profile requests before the start lets the wait below look for exactly two
        // more; with 4 before, it waits for 6.
        int loads = phone.server.getRequests("/get_profile").size();
        phone.start(SplashActivity.class);
        main = phone.waitForActivity(MainActivity.class);
        phone.waitUntil("the reactivation screen", () -> main.getSupportFragmentManager().findFragmentById(R.id.top_container) instanceof ReactivateFragment);
        // The re-login and then the screen load the profile; the screen shows again when its load comes back.
        phone.waitUntil("the screen's profile load", () -> phone.server.getRequests("/get_profile").size() == loads + 2);
        phone.settle(300);
        return main.getSupportFragmentManager().findFragmentById(R.id.top_container).getView();
    }

    private static String text(View screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void aRejectedProfileGoesBackToReviewWithANewPrimaryPhoto() {
        View screen = reactivationScreen("Rejected");
        assertEquals("Profile rejected", text(screen, R.id.title));
        View submit = screen.findViewById(R.id.reactivation_submit_photo_button);
        RecyclerView photos = screen.findViewById(R.id.photos_recycler_view);
        phone.tap(screen.findViewById(R.id.reactivation_start_app_button)); // "Change your primary photo"
        phone.waitUntil("the photo slots", () -> photos.getChildCount() > 0);
        // Submit stays disabled until a new primary photo has been uploaded.
        assertFalse(submit.isEnabled());
        // The first image identifier is the rejected primary photo, and the upload is detected
        // when the server's first identifier differs from it.
        String rejectedPhoto = ComponentHolder.getComponent().getUserModel().getProfile().getImageIdentifiers().get(0);
        // The first slot is the primary photo; picking one from the gallery goes through the
        // activity result and then the crop screen before the upload.
        phone.tap(photos.getChildAt(0).findViewById(R.id.picture));
        phone.tap(ShadowDialog.getLatestDialog().findViewById(R.id.gallery));
        phone.answer(main, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(phone.picture())));
        phone.tap(phone.waitForFragment(main, "CropPhotoFrag").getView().findViewById(R.id.done));
        phone.waitUntil("the new photo sent", () -> !phone.server.getProfile(identifier).getAsJsonArray("imageIdentifiers")
                .get(0).getAsString().equals(rejectedPhoto));
        // The upload alone already sets the server's review to Pending, before submit is tapped.
        assertEquals("Pending", phone.server.getProfile(identifier).get("review").getAsString());

        phone.waitUntil("submit enabled", submit::isEnabled);
        phone.tap(submit);
        // The instanceof check is false while the latest dialog has no title view, so the title
        // text is read only from a dialog that has one.
        phone.waitUntil("the submitted notice", () -> ShadowDialog.getLatestDialog().findViewById(R.id.title) instanceof TextView
                && "Profile submitted for review".equals(text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.title)));
        phone.tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_fullscreen));
        phone.waitUntil("the pending screen", () -> text(screen, R.id.reactivation_change_photo_text_bottom).startsWith("We’re reviewing your photo"));
        assertEquals("Moderation", text(screen, R.id.title));
        phone.tap(screen.findViewById(R.id.reactivation_start_app_button));
        // Leaving the pending screen brings up the main fragment.
        assertTrue(main.mainFragment.isAdded());
    }

    @Test
    public void aBannedProfilesAppealReachesTheServer() {
        View screen = reactivationScreen("Banned");
        assertEquals("Profile banned", text(screen, R.id.title));
        // For a banned profile the main button becomes the appeal.
        assertEquals("Appeal ban", text(screen, R.id.reactivation_start_app_button));
        phone.tap(screen.findViewById(R.id.reactivation_start_app_button));
        phone.waitUntil("the appeal sent", () -> "Appeal".equals(phone.server.getProfile(identifier).get("review").getAsString()));

        phone.waitUntil("the pending screen", () -> "Appeal pending".equals(text(screen, R.id.title)));
        // While the appeal is pending the button is disabled, so a second appeal can't be sent
        // from this screen.
        assertFalse(screen.findViewById(R.id.reactivation_start_app_button).isEnabled());
        assertNotNull(phone.server.getLastRequest("/reactivate"));
    }
}
