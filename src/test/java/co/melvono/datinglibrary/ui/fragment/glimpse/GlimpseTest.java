/*
 * Robolectric tests for the glimpse grid in MainActivity, driven through the Phone rule. Each test
 * signs up as a plain or VIP user and reaches the grid one of two ways: through a tapped
 * notification, or by sending a showglimpses intent to the running activity. It then likes, passes
 * or sends a note, and checks both the screen and the requests that phone.server recorded. The
 * helpers build on one another: grid waits for a filled RecyclerView, members reads the adapter's
 * profiles from it, member and cell pick a profile and scroll to it, and openProfile taps that
 * cell. Each test must set main before any helper runs.
 */
package co.melvono.datinglibrary.ui.fragment.glimpse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import co.melvono.datinglibrary.R;
import co.melvono.datinglibrary.data.greendao.Profile;
import co.melvono.datinglibrary.ui.activity.SplashActivity;
import co.melvono.datinglibrary.ui.activity.main.MainActivity;
import co.melvono.datinglibrary.ui.fragment.getvip.GetVipFragment;
import host.Phone;
import host.PlayStore;

/** The glimpse grid, shown by the showglimpses link in the Home tab's place. */
@RunWith(RobolectricTestRunner.class)
public class GlimpseTest {

    /**
     * Each test gets a new Phone, whose app, server, waits and taps every test and helper below
     * uses.
     */
    @Rule
    public Phone phone = new Phone();

    /**
     * Stays null until a test assigns it from signUp, signUpAsVip or waitForActivity; the helpers
     * dereference it without a check.
     */
    private MainActivity main;

    /** The link reaches the open main screen (a push tapped while the app is in front). */
    private void openGlimpses() {
        // The intent targets the main instance that already exists. It carries the same deepLink
        // value the push test puts in its payload.
        phone.deliver(main, new Intent(phone.app, MainActivity.class).putExtra("deepLink", "showglimpses"));
    }

    /** Waits until the grid shows members; returns it. */
    private RecyclerView grid() {
        // All three checks are needed: the glimpse fragment must be current, its RecyclerView
        // inflated, and at least one child laid out. Checking only the view could hand callers a
        // grid whose adapter has no members yet.
        phone.waitUntil("the glimpse grid", () -> main.mainFragment.currentFragment == main.mainFragment.glimpseFragment
                && main.findViewById(R.id.glimpse_recyclerview) != null
                && ((RecyclerView) main.findViewById(R.id.glimpse_recyclerview)).getChildCount() > 0);
        return main.findViewById(R.id.glimpse_recyclerview);
    }

    /** The view with the id on the glimpse screen. */
    private View onGlimpses(int id) {
        return main.mainFragment.glimpseFragment.getView().findViewById(id);
    }

    private List<Profile> members() {
        // Every call goes through grid(), so reading members also waits for a filled grid. The
        // list is the adapter's own field, so the "member gone" waits re-read it after a pass or a
        // note.
        return ((GlimpseAdapter) grid().getAdapter()).profiles;
    }

    /**
     * Returns the first member in grid order whose getPrematch equals the flag, so true picks
     * someone who already likes the user. If no member matches, it fails the test with an
     * AssertionError.
     */
    private Profile member(boolean likesTheUser) {
        for (Profile member : members()) {
            if (member.getPrematch() == likesTheUser) return member;
        }
        throw new AssertionError("no such member in the grid");
    }

    /** The member's cell, scrolled into view. */
    private View cell(Profile member) {
        RecyclerView grid = grid();
        // The position comes from list equality, so the member must still be in the adapter;
        // indexOf returns -1 otherwise and the lookup below fails.
        int position = members().indexOf(member);
        // RecyclerView keeps view holders only for items that are laid out. So the grid scrolls
        // and the looper idles first; without that, findViewHolderForAdapterPosition could return
        // null for a position off screen.
        grid.scrollToPosition(position);
        phone.idle();
        return grid.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Opens the member's profile from the grid; returns the profile view. */
    private View openProfile(Profile member) {
        phone.tap(cell(member).findViewById(R.id.item_image_view));
        View profile = onGlimpses(R.id.profile_view);
        // Checking visibility here makes a failed open fail at this step rather than in a later
        // tap.
        assertEquals(View.VISIBLE, profile.getVisibility());
        return profile;
    }

    private void tapInDialog(String button) {
        // Finds the dialog showing the button's text and taps that text inside its decor view;
        // used for the confirmation shown after a like or pass.
        phone.tapText(Phone.dialogShowing(button).getWindow().getDecorView(), button);
    }

    /** Waits until the user's decisions on the member, as uploaded to the server, include the action. */
    private JsonObject decisionOnServer(String memberIdentifier, String action) {
        // A one-element array lets the lambda store what it finds, since locals captured by a
        // lambda must be effectively final.
        JsonObject[] found = new JsonObject[1];
        phone.waitUntil(action + " of " + memberIdentifier + " on the server", () -> {
            // Every recorded upload is rescanned on each poll, so a decision sent in any batch
            // counts; if several match, the last one scanned is kept.
            for (JsonObject upload : phone.server.getRequests("/bulk_like_dislike_action")) {
                for (JsonElement decision : upload.getAsJsonArray("decisions")) {
                    JsonObject made = decision.getAsJsonObject();
                    if (made.get("interestIdentifier").getAsString().equals(memberIdentifier) && made.get("action").getAsString().equals(action)) {
                        found[0] = made;
                    }
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    @Test
    public void aGlimpsesPushTappedInTheTrayShowsTheGridWhereLikingAMemberWhoLikesBackIsAMatch() {
        // Restarting the process after signup means the push is handled by a new process. The app
        // is then opened by starting SplashActivity with the notification's saved content intent,
        // as a tap in the tray would.
        phone.waitForHomeCards(phone.signUp());
        phone.restartProcess();
        Map<String, String> push = new HashMap<>();
        push.put("title", "New glimpses");
        push.put("deepLink", "showglimpses");
        phone.receivePush(push);
        NotificationManager manager = (NotificationManager) phone.app.getSystemService(Context.NOTIFICATION_SERVICE);
        phone.start(SplashActivity.class, shadowOf(shadowOf(manager).getNotification("TAG", 123).contentIntent).getSavedIntent());
        main = phone.waitForActivity(MainActivity.class);

        Set<String> shown = new HashSet<>();
        for (Profile member : members()) shown.add(member.getIdentifier());
        Set<String> offered = new HashSet<>();
        // The request the app last sent is replayed through phone.server.call. The comparison of
        // sets below ignores order, but a missing or extra identifier fails.
        JsonObject request = phone.server.getLastRequest("/get_glimpses");
        for (JsonElement profile : phone.server.call("/get_glimpses", request).getAsJsonObject("success").getAsJsonArray("profiles")) {
            offered.add(profile.getAsJsonObject().get("identifier").getAsString());
        }
        assertEquals(offered, shown);

        // The member already likes the user, so confirming INTERESTED must open the match dialog,
        // and the uploaded like must carry source "glimpse".
        Profile member = member(true);
        phone.tap(cell(member).findViewById(R.id.button_like));
        tapInDialog("INTERESTED");
        phone.waitForFragment(main, "ItsMatchFrag");
        assertEquals("glimpse", decisionOnServer(member.getIdentifier(), "like").get("source").getAsString());
    }

    @Test
    public void theLinkWhileTheAppIsOpenShowsTheGridWhereAProfileOffersNotesWithVipClosesOnBackAndIsPassed() {
        // A VIP product is listed before signup, and the test waits for store products before the
        // note tap opens the VIP offer.
        new PlayStore().list("vip_1month", 9.99).install(phone.app);
        main = phone.signUp();
        phone.waitForHomeCards(main);
        phone.waitForStoreProducts();
        openGlimpses();
        Profile member = member(false);

        View profile = openProfile(member);
        phone.tap(onGlimpses(R.id.button_note)); // notes are for VIPs
        GetVipFragment offer = (GetVipFragment) phone.waitForFragment(main, "GetVipFrag");
        // A non-VIP note tap must open the offer with its view pager on item 3.
        assertEquals(3, ((ViewPager) offer.getView().findViewById(R.id.get_dils_viewpager)).getCurrentItem());
        phone.tap(offer.getView().findViewById(R.id.button_back));
        // Back from the offer, then back once more, must close the profile overlay while the
        // glimpse fragment stays current rather than Home.
        main.onBackPressed();
        phone.waitUntil("the profile closed", () -> profile.getVisibility() == View.GONE);
        assertSame(main.mainFragment.glimpseFragment, main.mainFragment.currentFragment);

        openProfile(member);
        // Passing from the open profile must remove the member from the adapter list and leave the
        // overlay hidden.
        phone.tap(onGlimpses(R.id.button_dislike));
        tapInDialog("PASS");
        phone.waitUntil("the member gone from the grid", () -> !members().contains(member));
        assertEquals(View.GONE, profile.getVisibility());
        phone.leaveAndReturn(main); // leaving sends the decisions
        assertEquals("glimpse", decisionOnServer(member.getIdentifier(), "dislike").get("source").getAsString());

        // Back from the grid returns to the Home tab, and reopening the link must show members
        // again after the pass.
        main.onBackPressed();
        phone.idle();
        assertSame(main.mainFragment.homeFragment, main.mainFragment.currentFragment);
        openGlimpses();
        assertFalse(members().isEmpty());
    }

    @Test
    public void aVipsNoteFromAProfileReachesTheMemberWhoLikesBackAndIsAMatch() {
        // As a VIP, the note button opens the note dialog instead of the VIP offer.
        main = phone.signUpAsVip();
        phone.waitForHomeCards(main);
        openGlimpses();
        Profile member = member(true);
        openProfile(member);
        phone.tap(onGlimpses(R.id.button_note));
        DialogFragment note = (DialogFragment) phone.waitForFragment(main, "noteDialog");
        ((EditText) note.getView().findViewById(R.id.note_edit_text)).setText("Hi! Swim before work too?");
        phone.tap(note.getView().findViewById(R.id.button_send));

        phone.waitForFragment(main, "ItsMatchFrag");
        phone.waitUntil("the member gone from the grid", () -> !members().contains(member));
        // The /send_note request must name the member in "they" and carry the typed text unchanged
        // in "message".
        JsonObject sent = phone.server.getLastRequest("/send_note");
        assertEquals(member.getIdentifier(), sent.get("they").getAsString());
        assertEquals("Hi! Swim before work too?", sent.get("message").getAsString());
    }

    @Test
    public void theFilterButtonOpensTheFiltersAndAChangeReloadsTheGridWithIt() {
        main = phone.signUp();
        phone.waitForHomeCards(main);
        openGlimpses();
        // Called only for its wait, so the filter button is tapped after the first load has filled
        // the grid.
        grid();
        phone.tap(onGlimpses(R.id.button_filter));
        DialogFragment filters = (DialogFragment) phone.waitForFragment(main, "filterDialog");
        ListView rows = filters.getDialog().findViewById(R.id.list_view);
        // performItemClick calls the list's item listener directly, with position and id 2,
        // without a touch.
        rows.performItemClick(rows.getChildAt(2), 2, 2); // religion
        phone.idle();
        DialogFragment religions = (DialogFragment) phone.waitForFragment(main, "settingsDialog");
        phone.tapText(religions.getDialog().findViewById(R.id.list_view), "Christian");
        phone.tap(religions.getDialog().findViewById(R.id.button_confirm));
        // The request is captured before the filters close, so the wait below can spot a new
        // request by reference.
        JsonObject before = phone.server.getLastRequest("/get_glimpses");
        phone.tap(filters.getDialog().findViewById(R.id.button_back));

        phone.waitUntil("the grid reloaded", () -> phone.server.getLastRequest("/get_glimpses") != before && !members().isEmpty());
        // After the reload, every member must have the religion chosen in the filter.
        for (Profile member : members()) {
            assertEquals("Christian", member.getReligion());
        }
    }
}
