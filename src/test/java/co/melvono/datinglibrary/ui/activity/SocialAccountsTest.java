/*
 * Drives the profile editor's social items end to end. openEditor signs up, taps the account tab's
 * edit button and keeps the EditProfileFrag view in the editor field; every later helper reads
 * that field, so it must run first in each test. Connection state is read from whether an item's
 * remove button is visible, and server state from the fake server's stored profile for the current
 * user. Disconnecting taps the item, accepts the dialog's left button and waits for a new
 * /update_profile request before the test asserts.
 */
package co.melvono.datinglibrary.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import co.melvono.datinglibrary.R;
import co.melvono.datinglibrary.di.ComponentHolder;
import co.melvono.datinglibrary.ui.activity.main.MainActivity;
import host.Phone;
import instagram.InstagramHost;

/** Connecting and disconnecting Instagram and LinkedIn from the profile editor. */
@RunWith(RobolectricTestRunner.class)
public class SocialAccountsTest {

    @Rule
    public Phone phone = new Phone();

    /**
     * Holds the editor's root view once openEditor has run; it stays null until then.
     */
    private View editor;

    private void openEditor() {
        MainActivity main = phone.signUp();
        phone.tap(main.findViewById(R.id.button_account_container));
        phone.tap(main.mainFragment.getCurrentFragment().getView().findViewById(R.id.button_edit));
        editor = phone.waitForFragment(main, "EditProfileFrag").getView();
    }

    private JsonObject onServer() {
        return phone.server.getProfile(ComponentHolder.getComponent().getUserModel().getProfile().getIdentifier());
    }

    /**
     * An item counts as connected only while its nested remove button is VISIBLE; INVISIBLE and
     * GONE both read as disconnected.
     */
    private boolean connected(int item) {
        return editor.findViewById(item).findViewById(R.id.button_remove).getVisibility() == View.VISIBLE;
    }

    /** Taps the item of a connected account and confirms the disconnection. */
    private void disconnect(int item) {
        // Counting first lets the wait below see this disconnection's update even when earlier
        // updates, such as the one sent on connecting, are already recorded: for example, with 2
        // before, it waits until there are 3.
        int updates = phone.server.getRequests("/update_profile").size();
        phone.settle(1000); // the item takes one tap a second
        phone.tap(editor.findViewById(item));
        phone.tap(ShadowDialog.getLatestDialog().findViewById(R.id.button_left));
        phone.waitUntil("the update sent", () -> phone.server.getRequests("/update_profile").size() > updates);
    }

    @Test
    public void instagramConnectsThroughItsSignInPageAndDisconnects() {
        openEditor();
        phone.tap(editor.findViewById(R.id.instagram_social_item));
        // The test waits for the Instagram screen to finish before asserting, so the editor and
        // the server have received its result.
        Activity instagram = phone.waitForActivity(InstagramActivity.class);
        phone.signInOnWebPage(instagram);
        phone.waitUntil("the Instagram screen done", instagram::isFinishing);

        assertTrue(connected(R.id.instagram_social_item));
        JsonObject profile = onServer();
        assertEquals(InstagramHost.USERNAME, profile.get("instagramUsername").getAsString());
        assertEquals(5, profile.getAsJsonArray("instagramLinks").size());
        assertTrue(profile.get("instagramTags").toString().contains("hiking"));

        disconnect(R.id.instagram_social_item);
        assertFalse(connected(R.id.instagram_social_item));
        // After disconnecting, the server keeps the token field as the literal string "<null>" and
        // empties the links array to zero entries. LinkedIn instead loses its whole linkedin
        // object, as the last assertion of the next test checks.
        assertEquals("<null>", onServer().get("instagramToken").getAsString());
        assertEquals(0, onServer().getAsJsonArray("instagramLinks").size());
    }

    @Test
    public void linkedInConnectsAndDisconnects() {
        openEditor();
        phone.tap(editor.findViewById(R.id.linkedin_social_item));
        Activity linkedIn = phone.waitForActivity(LinkedInSdkActivity.class);
        phone.waitUntil("the LinkedIn screen done", linkedIn::isFinishing);

        assertTrue(connected(R.id.linkedin_social_item));
        JsonObject profile = onServer();
        assertEquals(2, profile.getAsJsonObject("linkedin").getAsJsonObject("educations").getAsJsonArray("values").size());
        assertEquals("https://www.linkedin.com/in/alex-morgan-local", profile.getAsJsonObject("linkedin").get("url").getAsString());

        disconnect(R.id.linkedin_social_item);
        assertFalse(connected(R.id.linkedin_social_item));
        assertEquals("<null>", onServer().get("linkedinAccessToken").getAsString());
        assertFalse(onServer().has("linkedin"));
    }
}
