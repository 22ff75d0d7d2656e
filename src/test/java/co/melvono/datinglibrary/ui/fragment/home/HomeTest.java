/*
 * Robolectric tests for the Home tab's card stack, from signup through likes, passes, matches,
 * tutorials, the empty state, the hidden-profile notice, rewinding and resetting dislikes. stack
 * returns the ProfileStackLayout, and topCard treats its last child as the card on top. decide
 * taps like or pass and answers the first-time explanation dialog, using the settings flags read
 * from phone.graph() before the tap. overHome waits for screens added inside the Home fragment.
 * Tests check the screen, the requests phone.server recorded, and the local state the graph
 * exposes (settings, dataStore, match, user).
 */
package co.melvono.datinglibrary.ui.fragment.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashSet;
import java.util.Set;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import co.melvono.datinglibrary.R;
import co.melvono.datinglibrary.data.greendao.MatchEntity;
import co.melvono.datinglibrary.data.greendao.Profile;
import co.melvono.datinglibrary.ui.activity.ChatActivity;
import co.melvono.datinglibrary.ui.activity.main.MainActivity;
import co.melvono.datinglibrary.ui.fragment.getvip.GetVipFragment;
import host.Phone;
import host.PlayStore;

/** The Home tab's cards, from signup: browse, like and pass, a match, tutorials, no more profiles, the hidden notice. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Rule
    public Phone phone = new Phone();

    private MainActivity main;

    private ProfileStackLayout stack() {
        return main.findViewById(R.id.stack_layout);
    }

    private Profile topCard() {
        ProfileStackLayout stack = stack();
        // The top card is the last child, so callers must make sure the stack is not empty; with
        // no children, getChildAt(-1) yields null and getProfile throws.
        return ((ProfileCardView) stack.getChildAt(stack.getChildCount() - 1)).getProfile();
    }

    /** Waits until the Home tab shows the screen with the tag over its cards; returns its view. */
    private View overHome(String tag) {
        // Searches homeFragment's child fragment manager, not the activity's, because these
        // screens sit over the cards inside the Home tab.
        phone.waitUntil(tag + " over the cards", () -> main.mainFragment.homeFragment.getChildFragmentManager().findFragmentByTag(tag) != null);
        return main.mainFragment.homeFragment.getChildFragmentManager().findFragmentByTag(tag).getView();
    }

    /** Taps the button with the text in the dialog on screen that shows it. */
    private void tapInDialog(String button) {
        phone.tapText(Phone.dialogShowing(button).getWindow().getDecorView(), button);
    }

    /** Taps like or pass; the first time, the explanation's confirming button too. */
    private void decide(boolean like) {
        Profile shown = topCard();
        // The flag is read before the tap, so it reflects whether the explanation had been shown
        // before this decision.
        boolean explained = like ? phone.graph().settings.isLikeActionShown() : phone.graph().settings.isDislikeActionShown();
        phone.tap(main.findViewById(like ? R.id.button_like : R.id.button_dislike));
        if (!explained) {
            tapInDialog(like ? "INTERESTED" : "PASS");
        }
        // The child count is checked first so topCard is never called on an empty stack, and the
        // card is compared by reference to the one shown before the tap.
        phone.waitUntil("the card swiped away", () -> stack().getChildCount() == 0 || topCard() != shown);
    }

    @Test
    public void theCardsAreTheMembersTheServerOffers() {
        main = phone.signUp();
        phone.waitForHomeCards(main);
        JsonObject request = phone.server.getLastRequest("/get_potential_matches");
        // The app must ask for 10 profiles, while the stack holds 4 card views, each female and
        // each with a different identifier.
        assertEquals(10, request.get("count").getAsInt());
        assertEquals(4, stack().getChildCount());
        Set<String> women = new HashSet<>();
        for (int i = 0; i < stack().getChildCount(); i++) {
            Profile card = ((ProfileCardView) stack().getChildAt(i)).getProfile();
            assertEquals("female", card.getGender());
            women.add(card.getIdentifier());
        }
        assertEquals(4, women.size());
        View top = stack().getChildAt(stack().getChildCount() - 1);
        // The top card view's name label must show the first name of the profile it holds.
        assertEquals(topCard().getFirstName(), ((TextView) top.findViewById(R.id.name_view)).getText().toString());
    }

    @Test
    public void likesAndPassesByButtonAndFingerReachTheServer() {
        main = phone.signUp();
        phone.waitForHomeCards(main);
        Set<String> liked = new HashSet<>();
        Set<String> passed = new HashSet<>();
        liked.add(topCard().getIdentifier());
        decide(true);
        // The identifier is taken before decide(false), so it names the card being passed, not the
        // one revealed after it.
        passed.add(topCard().getIdentifier());
        decide(false);
        Profile dragged = topCard();
        liked.add(dragged.getIdentifier());
        // Dragging the top card 250 to the right counts as a like, so its identifier was added to
        // liked; the drag to -250 below counts as a pass.
        phone.drag(stack().getChildAt(stack().getChildCount() - 1), 250, 0);
        phone.waitUntil("the card swiped away", () -> topCard() != dragged);
        passed.add(topCard().getIdentifier());
        Profile draggedLeft = topCard();
        phone.drag(stack().getChildAt(stack().getChildCount() - 1), -250, 0);
        phone.waitUntil("the card swiped away", () -> topCard() != draggedLeft);

        phone.leaveAndReturn(main); // leaving sends what is left (the main screen also sends on a timer)
        // Once uploaded, the local decisions list must be empty, and the server's like and pass
        // sets must equal the sets kept here.
        phone.waitUntil("the decisions sent", () -> phone.graph().dataStore.getDecisionsList().isEmpty());
        Set<String> likedOnServer = new HashSet<>();
        Set<String> passedOnServer = new HashSet<>();
        for (JsonObject upload : phone.server.getRequests("/bulk_like_dislike_action")) {
            for (JsonElement decision : upload.getAsJsonArray("decisions")) {
                String member = decision.getAsJsonObject().get("interestIdentifier").getAsString();
                ("like".equals(decision.getAsJsonObject().get("action").getAsString()) ? likedOnServer : passedOnServer).add(member);
            }
        }
        assertEquals(liked, likedOnServer);
        assertEquals(passed, passedOnServer);
        // After these four decisions, the user's daily count must read 8.
        assertEquals(8, (int) phone.graph().user.getProfile().getDilsDaily());
    }

    /** Passes cards until a member who already likes the user is on top. */
    private Profile passUntilAPrematch() {
        // Waits for the cards again after each pass so the stack is refilled before topCard is
        // read.
        while (!topCard().getPrematch()) {
            decide(false);
            phone.waitForHomeCards(main);
        }
        return topCard();
    }

    @Test
    public void likingAMemberWhoLikesTheUserIsAMatchToWriteTo() {
        main = phone.signUp();
        phone.waitForHomeCards(main);
        Profile member = passUntilAPrematch();
        decide(true);

        DialogFragment itsMatch = (DialogFragment) phone.waitForFragment(main, "ItsMatchFrag");
        // The match dialog names the member, and a local match record must exist at once.
        assertEquals("You've matched with " + member.getFirstName() + "!",
                ((TextView) itsMatch.getDialog().findViewById(R.id.matched_with)).getText().toString());
        assertNotNull(phone.graph().match.getMatch(member.getIdentifier()));
        // The like is expected on the server without leaving the screen, unlike the plain
        // decisions test.
        phone.waitUntil("the like uploaded at once", () -> phone.server.getLastRequest("/bulk_like_dislike_action") != null);
        boolean matchedOnServer = false;
        // A sync of all matches with these arguments must list the member, confirming the match on
        // the server side too.
        for (MatchEntity match : phone.result(phone.graph().match.syncMatches(true, "all", 0, 25, 0)).getAllMatches()) {
            matchedOnServer |= match.getIdentifier().equals(member.getIdentifier());
        }
        assertTrue(matchedOnServer);

        phone.tap(itsMatch.getDialog().findViewById(R.id.button_message));
        Intent chat = phone.waitForStartedActivity(ChatActivity.class);
        // The dialog's message button must start ChatActivity with the member's identifier as
        // matchidentifier.
        assertEquals(member.getIdentifier(), chat.getStringExtra("matchidentifier"));
    }

    @Test
    public void theSwipeTutorialComesWithTheFirstCardAndTheTapTutorialAfterFivePasses() {
        main = phone.signUp();
        View swipes = phone.waitForFragment(main, "CardSwipeTutorialFragment").getView();
        // The first tutorial shows only the swipe hints, and a tap on it removes the fragment from
        // the activity's manager.
        assertEquals(View.VISIBLE, swipes.findViewById(R.id.swipe_tutorial_left).getVisibility());
        assertEquals(View.VISIBLE, swipes.findViewById(R.id.swipe_tutorial_right).getVisibility());
        assertEquals(View.GONE, swipes.findViewById(R.id.swipe_tutorial_tap_left).getVisibility());
        phone.tap(swipes);
        assertNull(main.getSupportFragmentManager().findFragmentByTag("CardSwipeTutorialFragment"));

        for (int pass = 0; pass < 6; pass++) {
            decide(false);
        }
        // After the six passes in the loop, the same tag comes back showing the tap hints instead
        // of the swipe hints.
        View taps = phone.waitForFragment(main, "CardSwipeTutorialFragment").getView();
        assertEquals(View.VISIBLE, taps.findViewById(R.id.swipe_tutorial_tap_left).getVisibility());
        assertEquals(View.VISIBLE, taps.findViewById(R.id.swipe_tutorial_tap_right).getVisibility());
        assertEquals(View.GONE, taps.findViewById(R.id.swipe_tutorial_left).getVisibility());
    }

    @Test
    public void withEveryonePassedTheHomeTabSaysSoWithoutWideningAndOffersVipToResetTheDislikes() {
        new PlayStore().list("vip_1month", 9.99).install(phone.app);
        main = phone.signUp();
        phone.waitForHomeCards(main);
        // decide tolerates an empty stack, so the loop ends after the last card is passed.
        while (stack().getChildCount() > 0) {
            decide(false);
        }
        View noMore = overHome("NoMoreMatchesFrag");
        // The empty state must hide the widen-filters button.
        assertEquals(View.GONE, noMore.findViewById(R.id.button_widen_filters).getVisibility());
        phone.waitForStoreProducts();
        phone.tap(noMore.findViewById(R.id.button_reset_dislikes));
        // Without VIP, reset opens the offer on pager item 6 and sends no /reset_dislikes request.
        assertEquals(6, offerPage());
        assertNull(phone.server.getLastRequest("/reset_dislikes"));
    }

    /** The page the VIP offer opened at. */
    private int offerPage() {
        GetVipFragment offer = (GetVipFragment) phone.waitForFragment(main, "GetVipFrag");
        // Waits for GetVipFrag and reads which item its view pager is on.
        return ((ViewPager) offer.getView().findViewById(R.id.get_dils_viewpager)).getCurrentItem();
    }

    /** Flips "discoverable" in the profile editor on screen and closes the editor. */
    private void toggleDiscoverable() {
        View editor = phone.waitForFragment(main, "EditProfileFrag").getView();
        phone.tap(editor.findViewById(R.id.discovery_toggle));
        phone.tap(editor.findViewById(R.id.button_back));
        // Callers continue only after the editor is gone from the activity's manager, so its
        // change has been applied.
        phone.waitUntil("the editor closed", () -> main.getSupportFragmentManager().findFragmentByTag("EditProfileFrag") == null);
    }

    @Test
    public void aHiddenProfileSeesANoticeInsteadOfCardsUntilItIsShownAgain() {
        main = phone.signUp();
        phone.waitForHomeCards(main);
        phone.tap(main.findViewById(R.id.button_account_container));
        // The edit button is looked up on the current tab's view after the Account tab is opened.
        phone.tap(main.mainFragment.getCurrentFragment().getView().findViewById(R.id.button_edit));
        toggleDiscoverable();
        phone.tap(main.findViewById(R.id.button_home));
        View notice = overHome("ProfileHiddenFrag");
        // A hidden profile gets the notice and an empty stack.
        assertEquals(0, stack().getChildCount());

        phone.tap(notice.findViewById(R.id.settings_button));
        toggleDiscoverable();
        // The notice's settings button opens the editor again, and showing the profile again must
        // bring the cards back and remove the notice.
        phone.waitUntil("the cards back", () -> stack().getChildCount() > 0);
        assertNull(main.mainFragment.homeFragment.getChildFragmentManager().findFragmentByTag("ProfileHiddenFrag"));
    }

    @Test
    public void rewindingOffersVipToAMemberWithoutIt() {
        new PlayStore().list("vip_1month", 9.99).install(phone.app);
        main = phone.signUp();
        phone.waitForHomeCards(main);
        phone.waitForStoreProducts();
        Profile passed = topCard();
        decide(false);
        phone.tap(main.findViewById(R.id.button_rewind));
        // Without VIP, rewind opens the offer on pager item 5, and the passed card does not
        // return.
        assertEquals(5, offerPage());
        assertNotEquals(passed.getIdentifier(), topCard().getIdentifier());
    }

    @Test
    public void aVipTakesBackThePassedCardByTheRewindButtonOrByShakingThePhone() {
        main = phone.signUpAsVip();
        phone.waitForHomeCards(main);
        Profile passed = topCard();
        decide(false);
        phone.tap(main.findViewById(R.id.button_rewind));
        // Compared by identifier rather than by reference, because the card that returns is a new
        // view; shaking the phone must do the same as the button.
        phone.waitUntil("the passed card back on top", () -> topCard().getIdentifier().equals(passed.getIdentifier()));

        decide(false);
        phone.shake();
        phone.waitUntil("the passed card back on top", () -> topCard().getIdentifier().equals(passed.getIdentifier()));
    }

    @Test
    public void aVipResetsTheDislikesAndSeesThePassedMembersAgain() {
        main = phone.signUpAsVip();
        phone.waitForHomeCards(main);
        Set<String> passed = new HashSet<>();
        while (stack().getChildCount() > 0) {
            passed.add(topCard().getIdentifier());
            decide(false);
        }
        phone.tap(overHome("NoMoreMatchesFrag").findViewById(R.id.button_reset_dislikes));
        // The reset needs confirmation. Afterwards the cards return, the reset request is sent,
        // and the top card is one of the members passed before.
        tapInDialog("RESET DISLIKES");
        phone.waitUntil("the cards back", () -> stack().getChildCount() > 0);
        assertNotNull(phone.server.getLastRequest("/reset_dislikes"));
        assertTrue(passed.contains(topCard().getIdentifier()));
    }
}
