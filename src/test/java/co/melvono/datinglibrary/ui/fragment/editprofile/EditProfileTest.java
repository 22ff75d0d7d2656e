/*
 * Exercises the profile editor reached from the Account tab. Photos are added from the gallery or
 * from Facebook albums through a crop screen, or deleted. Details, visibility and traits are
 * edited and sent to the server. The local events log is shared, and the account is deleted. The
 * helpers at the top share the field "main" and the rule's phone and server. openEditor signs up
 * and must run before editor(), pick or cropGalleryPhoto. Most tests end with closeEditor, which
 * taps back and waits for a new profile update, and then read that update through lastUpdate.
 */
package co.melvono.datinglibrary.ui.fragment.editprofile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import co.melvono.datinglibrary.BaseApp;
import co.melvono.datinglibrary.R;
import co.melvono.datinglibrary.data.greendao.Profile;
import co.melvono.datinglibrary.data.greendao.ProfileDao;
import co.melvono.datinglibrary.di.ComponentHolder;
import co.melvono.datinglibrary.ui.activity.DeleteAccountActivity;
import co.melvono.datinglibrary.ui.activity.SplashActivity;
import co.melvono.datinglibrary.ui.activity.main.MainActivity;
import host.Phone;

/** Editing one's own profile from the Account tab's edit button: photos, details, visibility, traits, the events log, deleting the account. */
@RunWith(RobolectricTestRunner.class)
public class EditProfileTest {

    /**
     * A fresh simulated phone and server per test; requests sent to the server are recorded on it
     * and read back below.
     */
    @Rule
    public Phone phone = new Phone();

    /**
     * Set by openEditor or signUp and replaced after recreate; the helpers read it, so it must
     * point at the live main screen.
     */
    private MainActivity main;

    /** Signs up and opens the profile editor from the Account tab; returns its view. */
    private View openEditor() {
        main = phone.signUp();
        return editor();
    }

    /**
     * Reopens the editor on the current main screen through the Account tab, which also works
     * after the editor was closed.
     */
    private View editor() {
        phone.tap(main.findViewById(R.id.button_account_container));
        phone.tap(main.mainFragment.getCurrentFragment().getView().findViewById(R.id.button_edit));
        return phone.waitForFragment(main, "EditProfileFrag").getView();
    }

    /**
     * Reads the user model's profile again on each call, so it reflects the latest local state.
     */
    private static Profile me() {
        return ComponentHolder.getComponent().getUserModel().getProfile();
    }

    /**
     * Returns the "toUpdate" body of the newest profile update; this throws if none has been sent
     * yet.
     */
    private JsonObject lastUpdate() {
        List<JsonObject> updates = phone.server.getRequests("/update_profile");
        return updates.get(updates.size() - 1).getAsJsonObject("toUpdate");
    }

    /** Picks the option at the position in the settings list the tapped row opens. */
    private void pick(View editor, int row, int position) {
        phone.tap(editor.findViewById(row));
        ListView list = ((DialogFragment) phone.waitForFragment(main, "SettingsListFrag")).getDialog().findViewById(R.id.list_view);
        // The adapter builds a new row view for the position; tapping it picks that option even if
        // the row is not on screen.
        phone.tap(list.getAdapter().getView(position, null, list));
    }

    /**
     * Counts updates first, so that closing the editor must add at least one new request.
     */
    private void closeEditor(View editor) {
        int updates = phone.server.getRequests("/update_profile").size();
        phone.tap(editor.findViewById(R.id.button_back));
        phone.waitUntil("the update sent", () -> phone.server.getRequests("/update_profile").size() > updates);
    }

    /** Taps the grid's empty slot and picks a gallery photo; returns the crop screen. */
    private DialogFragment cropGalleryPhoto(RecyclerView grid) {
        phone.tap(grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.picture));
        phone.tap(ShadowDialog.getLatestDialog().findViewById(R.id.gallery));
        // The gallery's result is answered with a file Uri, as a picker would return it.
        phone.answer(main, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(phone.picture())));
        return (DialogFragment) phone.waitForFragment(main, "CropPhotoFrag");
    }

    @Test
    public void aGalleryPhotoIsCroppedUploadedAndShownInTheGrid() {
        View editor = openEditor();
        RecyclerView grid = editor.findViewById(R.id.photos_recycler_view);
        phone.tap(cropGalleryPhoto(grid).getView().findViewById(R.id.done));
        // A second image identifier appears only once the upload has finished.
        phone.waitUntil("the photo uploaded", () -> me().getImageIdentifiers().size() == 2);

        // The adapter holds one slot per photo plus one empty slot, so two photos give 3.
        assertEquals(3, grid.getAdapter().getItemCount()); // two photos and the empty slot
        // The URL of the second picture must contain the identifier of the image just uploaded.
        assertTrue(me().getPicture2Url().contains(me().getImageIdentifiers().get(1)));
        closeEditor(editor);
        // The server copy holds the new identifier at the same index, so the order is kept.
        JsonArray onServer = phone.server.getProfile(me().getIdentifier()).getAsJsonArray("imageIdentifiers");
        assertEquals(me().getImageIdentifiers().get(1), onServer.get(1).getAsString());
    }

    /** Closing the crop screen while its upload runs drops the upload; its failure (the server unreachable) no longer crashes the app. */
    @Test
    public void aCropClosedWhileItsUploadRunsDropsIt() {
        DialogFragment crop = cropGalleryPhoto(openEditor().findViewById(R.id.photos_recycler_view));
        // With the server stopped, the upload started by Done can only fail.
        phone.server.stop();
        // Every error that reaches the main thread's handler here is one that would have ended the
        // process.
        List<Throwable> crashes = new ArrayList<>(); // what would end the app's process
        Thread.UncaughtExceptionHandler system = Thread.currentThread().getUncaughtExceptionHandler();
        Thread.currentThread().setUncaughtExceptionHandler((thread, error) -> crashes.add(error));
        try {
            // Clicking Done and dismissing run with no wait between them, so the upload is still
            // running when the crop screen goes away.
            crop.getView().findViewById(R.id.done).performClick();
            crop.dismiss();
            // Runs the dismissal now rather than later, so the crop fragment is gone before the
            // upload's failure arrives.
            main.getSupportFragmentManager().executePendingTransactions();
            phone.settle(500);
        } finally {
            Thread.currentThread().setUncaughtExceptionHandler(system);
        }

        // Comparing with an empty list makes a failure print the errors caught.
        assertEquals(Collections.emptyList(), crashes);
        // The dropped upload must not have added an image.
        assertEquals(1, me().getImageIdentifiers().size());
    }

    @Test
    public void aFacebookPhotoCanBeAddedAndItsSlotButtonDeletesIt() {
        View editor = openEditor();
        RecyclerView grid = editor.findViewById(R.id.photos_recycler_view);
        // The second visible grid child is the empty slot; this relies on it already being laid
        // out.
        phone.tap(grid.getChildAt(1).findViewById(R.id.picture));
        phone.tap(ShadowDialog.getLatestDialog().findViewById(R.id.facebook));
        ListView albums = phone.waitForFragment(main, "ProfileChooseAlbumFrag").getView().findViewById(R.id.list_view);
        // The test expects three albums for the account and opens the second one below.
        phone.waitUntil("the albums", () -> albums.getAdapter() != null && albums.getAdapter().getCount() == 3);
        // The position is also passed as the item id.
        albums.performItemClick(albums.getAdapter().getView(1, null, albums), 1, 1);
        GridView photos = phone.waitForFragment(main, "ProfileChoosePhotosFrag").getView().findViewById(R.id.grid_view);
        phone.waitUntil("the album's photos", () -> photos.getAdapter() != null && photos.getAdapter().getCount() == 2);
        photos.performItemClick(photos.getAdapter().getView(0, null, photos), 0, 0);
        View crop = phone.waitForFragment(main, "CropPhotoFrag").getView();
        // The crop screen hides its progress bar once the chosen photo has loaded.
        phone.waitUntil("the photo loaded", () -> crop.findViewById(R.id.progress_bar).getVisibility() == View.GONE);
        phone.tap(crop.findViewById(R.id.done));
        phone.waitUntil("the photo uploaded", () -> me().getImageIdentifiers().size() == 2);
        String first = me().getImageIdentifiers().get(0);

        // The slot's own button on the new photo removes it locally right away, before anything is
        // sent.
        phone.tap(grid.getChildAt(1).findViewById(R.id.picture_btn));
        assertEquals(Arrays.asList(first), me().getImageIdentifiers());
        closeEditor(editor);
        // After deletion, the update must list only the first identifier, in JSON array form.
        assertEquals("[\"" + first + "\"]", lastUpdate().get("imageIdentifiers").toString());
    }

    @Test
    public void withoutStorageAccessAPhotoSlotAsksForItAndTheGrantOpensThePhotoSources() {
        View editor = openEditor();
        // Denied only after the editor is open, so just the photo slot meets the missing
        // permission.
        shadowOf(phone.app).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        RecyclerView grid = editor.findViewById(R.id.photos_recycler_view);
        phone.tap(grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.picture));
        // With no gallery option in the latest dialog, the photo sources have not been shown yet.
        assertNull(ShadowDialog.getLatestDialog().findViewById(R.id.gallery)); // no photo sources yet

        // Granting through the prompt is what brings up the photo sources.
        phone.answerPermissions(main, true);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.gallery));
    }

    @Test
    public void editedDetailsReachTheServerOnBackAndOnlyTheChangedOnes() {
        View editor = openEditor();
        // The height list starts at 53 inches, so position 20 gives 73 inches, which is 6 feet 1
        // inch.
        pick(editor, R.id.height_container, 20); // 53 + 20 inches
        pick(editor, R.id.religion_container, 2);
        ((EditText) editor.findViewById(R.id.bio_edit)).setText("Weekend hiker");
        ((EditText) editor.findViewById(R.id.headline_edit)).setText("Architect in Brooklyn");
        assertEquals("6'1''", ((TextView) editor.findViewById(R.id.height_view)).getText().toString());

        closeEditor(editor);
        JsonObject sent = lastUpdate();
        // The update holds only the four fields changed here, and nothing unchanged is resent.
        assertEquals(new HashSet<>(Arrays.asList("height", "religion", "about", "profileTitle")), sent.keySet());
        JsonObject onServer = phone.server.getProfile(me().getIdentifier());
        // The server keeps the height in inches.
        assertEquals(73, onServer.get("height").getAsInt());
        // The religion is not named here, and the server must agree with whatever the local
        // profile now holds.
        assertEquals(me().getReligion(), onServer.get("religion").getAsString());
        assertEquals("Weekend hiker", onServer.get("about").getAsString());
        assertEquals("Architect in Brooklyn", onServer.get("profileTitle").getAsString());
    }

    /** A details list open when the phone is turned is shown again, and its back button no longer crashes the app. */
    @Test
    public void aDetailsListTheSystemRecreatedTakesTheBackButton() {
        View editor = openEditor();
        phone.tap(editor.findViewById(R.id.height_container));
        // Recreating stands in for turning the phone; the returned activity replaces the old one
        // in "main".
        main = phone.recreate(main);
        DialogFragment list = (DialogFragment) phone.waitForFragment(main, "SettingsListFrag");

        phone.tap(list.getView().findViewById(R.id.button_back));

        // Tapping back on the recreated list must not crash; the reference found after recreation
        // stays added.
        assertTrue(list.isAdded());
    }

    @Test
    public void aDetailTheServerCouldNotTakeIsSentWithTheNextUpdate() {
        View editor = openEditor();
        // While in maintenance the server does not take the religion change sent on back.
        phone.server.setMaintenance(true);
        pick(editor, R.id.religion_container, 2);
        phone.tap(editor.findViewById(R.id.button_back));
        // Allows a second for the failed update to be tried and given up on.
        phone.settle(1000);
        phone.server.setMaintenance(false);

        // The editor is reopened on the same main screen after maintenance ends.
        editor = editor();
        ((EditText) editor.findViewById(R.id.bio_edit)).setText("Weekend hiker");
        closeEditor(editor);
        // The religion that failed earlier goes out again, together with the new bio.
        assertEquals(new HashSet<>(Arrays.asList("religion", "about")), lastUpdate().keySet());
    }

    @Test
    public void hidingTheProfileDropsItFromOtherMembersCards() {
        // A second member is logged in directly on the server, without a phone, so there is
        // someone whose cards can include this user.
        JsonObject otherMember = new JsonObject();
        otherMember.addProperty("facebookId", "1000000000000777");
        otherMember.addProperty("guid", "other-phone");
        JsonObject sent = new JsonObject();
        sent.addProperty("firstName", "Maya");
        sent.addProperty("gender", "female");
        otherMember.add("profile", sent);
        JsonObject feedRequest = new JsonObject();
        // The feed is asked for on behalf of the identifier that the login reply returns.
        feedRequest.addProperty("user", phone.server.call("/login", otherMember).getAsJsonObject("success").get("identifier").getAsString());
        // Asks for up to 50 cards, so the new user is among them if visible.
        feedRequest.addProperty("count", 50);

        View editor = openEditor();
        // Matching the identifier in quotes avoids false hits inside longer strings.
        assertTrue(phone.server.call("/get_potential_matches", feedRequest).toString().contains("\"" + me().getIdentifier() + "\""));
        // The toggle turns discovery off; it is sent when the editor closes.
        phone.tap(editor.findViewById(R.id.discovery_toggle));
        closeEditor(editor);

        // The update carries "discoverable" as false.
        assertFalse(lastUpdate().get("discoverable").getAsBoolean());
        assertFalse(phone.server.call("/get_potential_matches", feedRequest).toString().contains("\"" + me().getIdentifier() + "\""));
    }

    @Test
    public void pickedTraitsShowOnTheProfile() {
        View editor = openEditor();
        phone.tap(editor.findViewById(R.id.traits_container));
        DialogFragment traits = (DialogFragment) phone.waitForFragment(main, "ProfileTraitsFrag");
        RecyclerView chips = traits.getDialog().findViewById(R.id.recycler_view);
        String first = ((TextView) chips.getChildAt(0)).getText().toString();
        String second = ((TextView) chips.getChildAt(1)).getText().toString();
        phone.tap(chips.getChildAt(0));
        phone.tap(chips.getChildAt(1));
        // The cancel button still keeps the chips tapped above and sends them, as the wait below
        // shows.
        phone.tap(traits.getDialog().findViewById(R.id.button_cancel));
        phone.waitUntil("the traits sent", () -> phone.server.getProfile(me().getIdentifier()).has("profileInterests"));

        // The editor joins the picked traits with ", " in the order they were tapped.
        assertEquals(first + ", " + second, ((TextView) editor.findViewById(R.id.traits)).getText().toString());
        // The server stores the traits as an array in the same order.
        assertEquals("[\"" + first + "\",\"" + second + "\"]", phone.server.getProfile(me().getIdentifier()).get("profileInterests").toString());
        phone.tap(editor.findViewById(R.id.button_back));
        // After going back, the Account tab shows the first trait as the first child of its top
        // line.
        LinearLayout shownTraits = main.mainFragment.getCurrentFragment().getView().findViewById(R.id.top_line);
        assertEquals(first, ((TextView) shownTraits.getChildAt(0)).getText().toString());
    }

    @Test
    public void theLocalEventsLogIsSharedAsText() {
        main = phone.signUp();
        // The main screen sends the log to the server a second after it starts, then every 30 s.
        phone.waitUntil("the first upload of the log", () -> !phone.server.getTrackedEventNames().isEmpty());
        // The share button shows only when this static flag is false; the finally block sets it
        // back to true so other tests keep the store build.
        BaseApp.isGooglePlay = false; // the button is in builds outside the store only
        try {
            View editor = editor();
            // Changing a detail writes the "editprofile_profiledetails_changed" event that the
            // text is checked for below.
            pick(editor, R.id.height_container, 10);
            assertEquals(View.VISIBLE, editor.findViewById(R.id.button_share_events).getVisibility());
            phone.tap(editor.findViewById(R.id.button_share_events));
        } finally {
            BaseApp.isGooglePlay = true;
        }
        Intent shared = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, shared.getAction());
        // Each logged event is written as ". name", a newline, then "Properties: " and its JSON
        // properties.
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).contains(". editprofile_profiledetails_changed\nProperties: {\"profiledetail\":\"height\""));
        // Sharing consumes the stream file, so it no longer exists afterwards.
        assertFalse(main.getFileStreamPath("running_events_stream").exists()); // read once
    }

    @Test
    public void deletingTheAccountEmptiesTheDatabaseAndSettingsAndReturnsToTheSplash() {
        View editor = openEditor();
        String identifier = me().getIdentifier();
        phone.tap(editor.findViewById(R.id.button_delete));
        Dialog dialog = ShadowDialog.getLatestDialog();
        LinearLayout reasons = dialog.findViewById(R.id.dialog_container);
        // The second-to-last child of the reasons container is the reason expected to be sent as
        // "notlooking" below.
        phone.tap(reasons.getChildAt(reasons.getChildCount() - 2)); // "Not looking anymore"
        // The left button confirms the deletion.
        phone.tap(dialog.findViewById(R.id.button_left));
        phone.leaveAndReturn(phone.waitForActivity(DeleteAccountActivity.class)); // the user looks away while it deletes
        phone.waitForActivity(SplashActivity.class);

        // The profile must be gone from the server.
        assertNull(phone.server.getProfile(identifier));
        assertEquals("notlooking", phone.server.getRequests("/delete").get(0).get("reason").getAsString());
        SQLiteDatabase database = phone.app.openOrCreateDatabase(
                phone.app.databaseList()[0].replaceAll("-(journal|wal|shm)$", ""), 0, null); // the app's one database, named by any of its files
        // No profile row may keep an identifier once the account is deleted.
        assertEquals(0, DatabaseUtils.queryNumEntries(database, ProfileDao.TABLENAME, "IDENTIFIER IS NOT NULL"));
        // Onboarding is marked undone, so the next start begins from the splash flow again.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(phone.app).contains("onboardingcomplete"));
    }
}
