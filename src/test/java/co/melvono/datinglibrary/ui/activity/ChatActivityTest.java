/*
 * Tests ChatActivity end to end. A conversation lives in the Realtime Database under
 * conversations/<uuid>, with messages and typing children, while the app's requests go to the test
 * server that Phone runs. Helpers set up a match with member m07, write messages as that member
 * straight into the database, and read the database back through a single-value callback. The
 * tests tap views, then check the database, the server's last recorded request, and the local
 * match store reached through phone.graph(). The uuid field is filled by the setup code and must
 * be set before messages() or storedMessages() is used.
 */
package co.melvono.datinglibrary.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ServerValue;
import com.google.firebase.database.ValueEventListener;

import java.util.HashMap;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import co.melvono.datinglibrary.R;
import co.melvono.datinglibrary.data.greendao.MatchEntity;
import co.melvono.datinglibrary.ui.activity.main.MainActivity;
import co.melvono.datinglibrary.ui.fragment.camera.CameraDialog;
import co.melvono.datinglibrary.ui.fragment.matches.FirebaseRefs;
import co.melvono.datinglibrary.ui.fragment.viewsnap.ViewSnapDialog;
import host.Phone;

/** A conversation with a match, on the Realtime Database and the server. */
@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {

    @Rule
    public Phone phone = new Phone();

    /**
     * The main screen from the last sign-up. openNote relies on the caller having set it first.
     */
    private MainActivity main;
    /**
     * The conversation key of the current match. It stays null until matchedWith or the home-card
     * test sets it, and messages() builds its path from it.
     */
    private String uuid;

    /** Signs up, likes the member (who liked the user already) and opens the Matches tab once the match push synced it. */
    private View matchedWith(String member, String name) {
        // The order matters: sign up, like the member, then let the match push sync the match to
        // the phone before opening the Matches tab.
        main = phone.signUp();
        phone.match(member);
        phone.receiveMatchPush(member);
        phone.tap(main.findViewById(R.id.button_matches_container));
        View strip = main.findViewById(R.id.new_matches_recycler_view);
        // The strip fills in asynchronously, so it is polled until the member's name shows.
        phone.waitUntil(name + " in the new-match strip", () -> Phone.find(strip, name) != null);
        // The uuid is read only after the match shows, because the synced match is what carries
        // it.
        uuid = phone.graph().match.getMatch(member).getUuid();
        return strip;
    }

    private ChatActivity chatWithNisha() {
        // The shortcut most tests use: a match with m07 and their chat already open.
        phone.tapText(matchedWith("m07", "Nisha"), "Nisha");
        return phone.waitForActivity(ChatActivity.class);
    }

    private DatabaseReference messages() {
        // The path is built at call time from uuid, so uuid must already be set.
        return FirebaseRefs.getRoot().child("conversations").child(uuid).child("messages");
    }

    /** The other member's app writes a message into the conversation. */
    private String writeAsMember(String member, String text) {
        // ServerValue.TIMESTAMP lets the database fill in its own time, and passing no media makes
        // the message a text message.
        return writeAsMember(member, text, ServerValue.TIMESTAMP, null);
    }

    private String writeAsMember(String member, String text, Object sendTime, Map<String, Object> media) {
        Map<String, Object> message = new HashMap<>();
        message.put("senderIdentifier", member);
        message.put("text", text);
        // The type follows media: image when a media map is given, otherwise text.
        message.put("type", media == null ? "text" : "image");
        message.put("sendTime", sendTime);
        message.put("media", media);
        // push() makes a new unique child key. The key is returned so a test can look that message
        // up later, for example for readTime or expireTime.
        DatabaseReference pushed = messages().push();
        pushed.setValue(message);
        return pushed.getKey();
    }

    /** What the database holds at this place now. */
    private Object read(DatabaseReference reference) {
        // One-element arrays, because the callback can only write to effectively final locals.
        // read[0] separates a node holding no data (value null) from a read that has not answered
        // yet.
        Object[] value = new Object[1];
        boolean[] read = new boolean[1];
        reference.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                value[0] = snapshot.getValue();
                read[0] = true;
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        // onCancelled does nothing, so only a delivered value ends this wait.
        phone.waitUntil("a database read", () -> read[0]);
        return value[0];
    }

    @SuppressWarnings("unchecked")
    private Map<String, Map<String, Object>> storedMessages() {
        // The messages node comes back as a map from push key to that message's fields.
        Map<String, Map<String, Object>> stored = (Map<String, Map<String, Object>>) read(messages());
        // An absent node reads as null. Turning it into an empty map lets callers use size() and
        // isEmpty() directly.
        return stored == null ? new HashMap<>() : stored;
    }

    /** Opening a match from the list shows its conversation, and marks the match's message read. */
    @Test
    public void openingAMatchShowsItsConversation() {
        View strip = matchedWith("m07", "Nisha");
        // The message is written before the chat opens, so it must arrive through the chat's first
        // load, not a live update.
        String key = writeAsMember("m07", "Hey there, fellow runner!");

        phone.tapText(strip, "Nisha");
        ChatActivity chat = phone.waitForActivity(ChatActivity.class);

        assertEquals("Nisha", ((TextView) chat.findViewById(R.id.navigation_bar_text)).getText().toString());
        RecyclerView list = chat.findViewById(R.id.chat_recycler_view);
        phone.waitUntil("the message", () -> Phone.find(list, "Hey there, fellow runner!") != null);
        // readTime becomes a Long once the open chat marks the message read. Each poll reads the
        // database again.
        phone.waitUntil("the read time", () -> storedMessages().get(key).get("readTime") instanceof Long);
    }

    /** A match made on the Home cards opens from "It's a match" before it has a conversation; a sync gives it one. */
    @Test
    public void aMatchFromTheHomeCardsGetsItsConversationBySync() {
        main = phone.signUp();
        Fragment itsMatch = null;
        // Likes up to 8 cards and stops as soon as the ItsMatchFrag fragment appears.
        for (int card = 0; itsMatch == null && card < 8; card++) {
            phone.tap(main.findViewById(R.id.button_like));
            Dialog explanation = ShadowDialog.getLatestDialog();
            // A like may first show an explanation dialog; its right button is tapped so the like
            // goes on.
            if (explanation != null && explanation.isShowing() && explanation.findViewById(R.id.button_right) != null) {
                phone.tap(explanation.findViewById(R.id.button_right));
            }
            phone.settle(1000);
            itsMatch = main.getSupportFragmentManager().findFragmentByTag("ItsMatchFrag");
        }
        String member = phone.graph().match.getNewMatches(0).get(0).getIdentifier();
        // A match made straight from the cards has no conversation uuid yet, which is the case
        // under test.
        assertNull(phone.graph().match.getMatch(member).getUuid());
        // Waits until the server also lists the match, so the sync after tapping message can find
        // it.
        phone.waitForServerMatch(member);

        phone.tap(itsMatch.getView().findViewById(R.id.button_message));
        ChatActivity chat = phone.waitForActivity(ChatActivity.class);
        // The assignment inside the condition both polls for the uuid the sync brings and stores
        // it for storedMessages.
        phone.waitUntil("the conversation", () -> (uuid = phone.graph().match.getMatch(member).getUuid()) != null);
        ((EditText) chat.findViewById(R.id.message_box)).setText("So glad we matched!");
        phone.tap(chat.findViewById(R.id.button_send));

        phone.waitUntil("the message in the conversation", () -> storedMessages().size() == 1);
        // The conversation is new and holds exactly one message, so its only value is the one just
        // sent.
        assertEquals("So glad we matched!", storedMessages().values().iterator().next().get("text"));
    }

    /** A message left unsent stays in the chat as a draft. */
    @Test
    public void anUnsentMessageStaysAsADraft() {
        View strip = matchedWith("m07", "Nisha");
        phone.tapText(strip, "Nisha");
        ChatActivity chat = phone.waitForActivity(ChatActivity.class);
        ((EditText) chat.findViewById(R.id.message_box)).setText("See you at the");

        // Going back and reopening from the same strip checks that the draft outlives the closed
        // activity.
        chat.onBackPressed();
        phone.tapText(strip, "Nisha");
        ChatActivity again = phone.waitForActivity(ChatActivity.class);

        assertEquals("See you at the", ((EditText) again.findViewById(R.id.message_box)).getText().toString());
    }

    /** A sent message goes into the database, the list and the server; the match's answer comes in. */
    @Test
    public void aSentMessageReachesTheDatabaseTheListAndTheServer() {
        ChatActivity chat = chatWithNisha();
        RecyclerView list = chat.findViewById(R.id.chat_recycler_view);

        ((EditText) chat.findViewById(R.id.message_box)).setText("Hello Nisha");
        phone.tap(chat.findViewById(R.id.button_send));

        // The test waits only for the server request. The database is then read once without
        // polling, so the write is expected to be in by then.
        phone.waitUntil("the message on the server", () -> phone.server.getLastRequest("/send_message") != null);
        Map<String, Object> stored = storedMessages().values().iterator().next();
        assertEquals("Hello Nisha", stored.get("text"));
        assertEquals(phone.graph().user.getProfile().getIdentifier(), stored.get("senderIdentifier"));
        // A Long shows the database replaced the TIMESTAMP placeholder map with a real time.
        assertTrue(stored.get("sendTime") instanceof Long);
        assertEquals("Hello Nisha", phone.server.getLastRequest("/send_message").get("message").getAsString());
        assertNotNull(Phone.find(list, "Hello Nisha"));
        MatchEntity match = phone.graph().match.getMatch("m07");
        // Sending the first message is expected to turn the local match into a chatMatch.
        assertEquals("chatMatch", match.getMatchType());

        // The answer reaches the open chat through its database listener, with no action in the
        // UI.
        writeAsMember("m07", "Hi! How was your run?");
        phone.waitUntil("the answer", () -> Phone.find(list, "Hi! How was your run?") != null);
    }

    /** An empty message box sends nothing. */
    @Test
    public void anEmptyMessageIsNotSent() {
        ChatActivity chat = chatWithNisha();

        phone.tap(chat.findViewById(R.id.button_send));
        // A short settle gives a send time to start before the absence of one is checked.
        phone.settle(300);

        assertTrue(storedMessages().isEmpty());
        assertNull(phone.server.getLastRequest("/send_message"));
    }

    /** Typing marks the user as typing in the database; the match typing shows the indicator row. */
    @Test
    public void typingIsSharedBothWays() {
        ChatActivity chat = chatWithNisha();
        DatabaseReference typing = FirebaseRefs.getRoot().child("conversations").child(uuid).child("typing");
        // The user's key under typing is the escaped identifier, while the member's key is plain
        // m07.
        String me = phone.graph().user.getProfile().getEscapeIdentifier();

        ((EditText) chat.findViewById(R.id.message_box)).setText("H");
        // idle lets the text change and its database write run before the value is read.
        phone.idle();
        assertTrue(read(typing.child(me)) instanceof Long);
        ((EditText) chat.findViewById(R.id.message_box)).setText("");
        phone.idle();
        // Clearing the box removes the user's key, which then reads as null.
        assertNull(read(typing.child(me)));

        RecyclerView list = chat.findViewById(R.id.chat_recycler_view);
        // Acting as the member: a timestamp under m07 should show the indicator row, and removing
        // it should hide the row.
        typing.child("m07").setValue(ServerValue.TIMESTAMP);
        phone.waitUntil("the typing indicator", () -> typingIndicatorShown(list));
        typing.child("m07").removeValue();
        phone.waitUntil("the typing indicator gone", () -> !typingIndicatorShown(list));
    }

    /** A photo shot in the chat's camera, given a filter, is uploaded and sent as an expiring snap. */
    @Test
    public void aSnapIsShotFilteredUploadedAndSent() {
        ChatActivity chat = chatWithNisha();

        // The attach button opens the chat's camera as the CameraFrag dialog fragment.
        phone.tap(chat.findViewById(R.id.bt_attach));
        CameraDialog camera = (CameraDialog) chat.getSupportFragmentManager().findFragmentByTag("CameraFrag");
        phone.settle(200);
        phone.tap(camera.getView().findViewById(R.id.shoot_button));
        View editSnap = camera.getView().findViewById(R.id.edit_snap_view);
        phone.waitUntil("the filter screen", () -> editSnap.getVisibility() == View.VISIBLE);
        phone.settle(200);
        // The left swipe across the preview changes the filter before the snap is sent.
        swipeLeft(editSnap.findViewById(R.id.image_view));
        phone.tap(editSnap.findViewById(R.id.button_send));

        phone.waitUntil("the snap on the server", () -> phone.server.getLastRequest("/send_message") != null);
        Map<String, Object> stored = storedMessages().values().iterator().next();
        Map<?, ?> media = (Map<?, ?>) stored.get("media");
        assertEquals("image", stored.get("type"));
        // expireTime must lie more than 23 hours ahead: 23 * 3600 * 1000 = 82,800,000 ms, which
        // allows an hour less than a day.
        assertTrue(((Long) media.get("expireTime")) > System.currentTimeMillis() + 23 * 3600 * 1000L);
        // The server receives the same media identifier that the database message holds.
        assertEquals(media.get("identifier"), phone.server.getLastRequest("/send_message").get("media").getAsString());
    }

    /** A gallery photo picked from the chat's camera goes through the filter screen and is sent as a snap. */
    @Test
    public void aGalleryPhotoIsSentAsASnap() {
        ChatActivity chat = chatWithNisha();
        phone.tap(chat.findViewById(R.id.bt_attach));
        CameraDialog camera = (CameraDialog) chat.getSupportFragmentManager().findFragmentByTag("CameraFrag");
        phone.settle(100);

        phone.tap(camera.getView().findViewById(R.id.gallery_preview_image_1));
        // Answers the gallery pick that the tap started, with a picture file as the RESULT_OK
        // data.
        phone.answer(chat, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(phone.picture())));
        // The gallery path opens the filter screen as its own EditSnapFrag fragment.
        View editSnap = phone.waitForFragment(chat, "EditSnapFrag").getView();
        phone.settle(100);
        phone.tap(editSnap.findViewById(R.id.button_send));

        phone.waitUntil("the snap on the server", () -> phone.server.getLastRequest("/send_message") != null);
        assertEquals(1, storedMessages().size());
        assertNotNull(storedMessages().values().iterator().next().get("media"));
    }

    /** A snap from the match opens once; opening it expires it (the server time is stored). */
    @Test
    public void aReceivedSnapOpensOnce() {
        View strip = matchedWith("m07", "Nisha");
        Map<String, Object> media = new HashMap<>();
        media.put("identifier", "m07a");
        // The media points at a picture the test server serves, so the snap can load.
        media.put("mediaUrl", phone.server.getUrl() + "profile/m07/m07a/rectangle/457x812/2x.jpg");
        // The snap expires a day ahead, so it is still valid when opened.
        media.put("expireTime", System.currentTimeMillis() + 24 * 3600 * 1000L);
        String key = writeAsMember("m07", null, ServerValue.TIMESTAMP, media);
        phone.tapText(strip, "Nisha");
        ChatActivity chat = phone.waitForActivity(ChatActivity.class);
        RecyclerView list = chat.findViewById(R.id.chat_recycler_view);
        // Two rows are expected; the snap is the one at index 1.
        phone.waitUntil("the snap", () -> list.getChildCount() == 2);

        phone.tap(list.getChildAt(1));

        ViewSnapDialog snap = (ViewSnapDialog) chat.getSupportFragmentManager().findFragmentByTag("SnapFrag");
        assertTrue(snap.getShowsDialog() && snap.isAdded());
        // Opening the snap rewrites its expireTime to a time no later than now, which is what
        // expires it.
        long expired = (Long) ((Map<?, ?>) storedMessages().get(key).get("media")).get("expireTime");
        assertTrue(expired <= System.currentTimeMillis());
        snap.dismiss();
        phone.idle();
        // A second tap after dismissing must open no SnapFrag, because the snap has now expired.
        phone.tap(list.getChildAt(1));
        assertNull(chat.getSupportFragmentManager().findFragmentByTag("SnapFrag"));
    }

    /** Scrolling up loads the older messages, a page at a time, and stops at the first message. */
    @Test
    public void olderMessagesLoadOnScrollUntilTheFirst() {
        View strip = matchedWith("m07", "Nisha");
        // 30 messages, one second apart starting an hour ago, so their order by sendTime is fixed.
        long start = System.currentTimeMillis() - 3600 * 1000L;
        for (int i = 0; i < 30; i++) {
            writeAsMember("m07", "Message " + i, start + i * 1000L, null);
        }
        phone.tapText(strip, "Nisha");
        ChatActivity chat = phone.waitForActivity(ChatActivity.class);
        RecyclerView list = chat.findViewById(R.id.chat_recycler_view);
        // 31 items later hold all 30 messages plus one other row, so 26 here is the newest 25
        // messages plus that row.
        phone.waitUntil("the last page", () -> list.getAdapter().getItemCount() == 26);

        list.scrollBy(0, -200);
        phone.waitUntil("the older messages", () -> list.getAdapter().getItemCount() == 31);
        list.scrollToPosition(0);
        // Scrolling up again at the top must load nothing more, so the count stays 31.
        list.scrollBy(0, -200);
        phone.settle(200);

        assertEquals(31, list.getAdapter().getItemCount());
        list.scrollToPosition(1);
        phone.idle();
        // Message 0 being found shows the oldest message was loaded and shown.
        assertNotNull(Phone.find(list, "Message 0"));
    }

    private ChatActivity noteFromSimran() {
        main = phone.signUp();
        return openNote("Simran");
    }

    /** The user opens the member's note from the NOTES page. */
    private ChatActivity openNote(String name) {
        phone.waitForHomeCards(main); // the feed's fetch brings the seeded members' notes
        phone.tap(main.findViewById(R.id.button_matches_container));
        ((ViewPager) main.findViewById(R.id.matches_pager)).setCurrentItem(1);
        RecyclerView notes = main.findViewById(R.id.notes_recycler_view);
        phone.waitUntil(name + "'s note", () -> Phone.find(notes, name) != null);
        phone.tapText(notes, name);
        return phone.waitForActivity(ChatActivity.class);
    }

    /** The type of the member's match as the server lists it to the user (chatMatch, newMatch, noteMatch), or null. */
    private String serverMatchTypeOf(String member) {
        String user = phone.graph().user.getProfile().getIdentifier();
        // Asks the server directly for matches of all types, blocking on the observable. Only the
        // first 25 are fetched, so a match beyond them would read as null.
        for (MatchEntity match : phone.graph().match.apiService.getMatches(user, 0, "all", 0, 25).toBlocking().first()) {
            if (match.getIdentifier().equals(member)) {
                return match.getMatchType();
            }
        }
        return null;
    }

    /** A note another member sends shows its text in the note chat; liking it turns it into a chat with the auto reply. */
    @Test
    public void likingANoteAnswersItWithTheAutoReply() {
        main = phone.signUp();
        // A new member sends the user a note; the member's identifier is returned for the server
        // checks.
        String maya = phone.noteFromNewMember("Maya", "Hi! Shall we get chai?");
        phone.leaveAndReturn(main); // coming back to the app syncs the matches
        ChatActivity note = openNote("Maya");
        RecyclerView list = note.findViewById(R.id.chat_recycler_view);
        phone.waitUntil("the note", () -> Phone.find(list, "Hi! Shall we get chai?") != null);

        phone.tap(note.findViewById(R.id.button_like));

        phone.waitUntil("the auto reply", () -> Phone.find(list, "Hi Maya, thanks for the note.") != null);
        phone.waitUntil("the chat on the server", () -> "chatMatch".equals(serverMatchTypeOf(maya)));
        // String.valueOf turns a request that has not happened yet into "null", so the contains
        // check keeps waiting instead of throwing.
        phone.waitUntil("the like of the note on the server", () -> String.valueOf(phone.server.getLastRequest("/bulk_like_dislike_action")).contains("\"" + maya + "\""));
        assertEquals("chatMatch", phone.graph().match.getMatch(maya).getMatchType());
        // The message box is shown once the note has become a chat.
        assertEquals(View.VISIBLE, note.findViewById(R.id.message_box_container).getVisibility());
    }

    /** Disliking a note declines it: gone from the phone and the server, the chat closes. */
    @Test
    public void dislikingANoteDeclinesIt() {
        ChatActivity note = noteFromSimran();

        phone.tap(note.findViewById(R.id.button_dislike));

        // The activity finishes and the local match is gone at once; only the server side is
        // polled.
        assertTrue(note.isFinishing());
        // m04 is the seeded member whose note noteFromSimran opens.
        assertNull(phone.graph().match.getMatch("m04"));
        phone.waitUntil("the note declined on the server", () -> serverMatchTypeOf("m04") == null);
    }

    /** Unmatching (chat "more", a reason) blocks the member on the server and ends the match. */
    @Test
    public void unmatchingEndsTheMatchEverywhere() {
        ChatActivity chat = chatWithNisha();

        phone.tap(chat.findViewById(R.id.button_more));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The reason and the button are found by their text in the dialog's view tree.
        phone.tapText(dialog.getWindow().getDecorView(), "Inappropriate behavior");
        phone.tapText(dialog.getWindow().getDecorView(), "UNMATCH");

        phone.waitUntil("the chat closed", chat::isFinishing);
        // The reason picked in the dialog is sent as the code inappropriate.
        assertEquals("inappropriate", phone.server.getLastRequest("/block_user").get("reason").getAsString());
        assertNull(serverMatchTypeOf("m07"));
        assertNull(phone.graph().match.getMatch("m07"));
    }

    /** Reporting a note's sender (chat "more", a reason) reaches the server; the note is declined. */
    @Test
    public void reportingANoteSenderReachesTheServer() {
        ChatActivity note = noteFromSimran();

        phone.tap(note.findViewById(R.id.button_more));
        Dialog dialog = ShadowDialog.getLatestDialog();
        phone.tapText(dialog.getWindow().getDecorView(), "Fake Profile / Spam");
        phone.tapText(dialog.getWindow().getDecorView(), "REPORT");

        phone.waitUntil("the chat closed", note::isFinishing);
        JsonObject report = phone.server.getLastRequest("/report_user");
        // The report names the member by reportFacebookId and carries the reason code spam.
        assertEquals("m04", report.get("reportFacebookId").getAsString());
        assertEquals("spam", report.get("reason").getAsString());
        phone.waitUntil("the note declined on the server", () -> serverMatchTypeOf("m04") == null);
    }

    /** Tapping the match's name in the chat shows the match's profile; back hides it. */
    @Test
    public void theMatchProfileOpensFromTheChat() {
        ChatActivity chat = chatWithNisha();
        View profile = chat.findViewById(R.id.profile_view);

        phone.tap(chat.findViewById(R.id.navigation_bar_text));
        phone.waitUntil("the profile", () -> profile.getVisibility() == View.VISIBLE);

        // The member's profile text shows that the view was filled in, not just made visible.
        assertNotNull(Phone.find(profile, "Pediatrician, marathon runner, proud cat mom."));
        chat.onBackPressed();
        phone.waitUntil("the profile hidden", () -> profile.getVisibility() == View.GONE);
        // With the profile open, back only hides it and the chat stays open.
        assertTrue(!chat.isFinishing());
    }

    private void swipeLeft(View image) {
        long time = android.os.SystemClock.uptimeMillis();
        float y = image.getHeight() / 2f;
        // A synthetic drag over 150 ms, from 90% to 10% of the image width at mid-height: down,
        // two moves, then up.
        image.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, image.getWidth() * 0.9f, y, 0));
        image.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_MOVE, image.getWidth() * 0.5f, y, 0));
        image.dispatchTouchEvent(MotionEvent.obtain(time, time + 100, MotionEvent.ACTION_MOVE, image.getWidth() * 0.1f, y, 0));
        image.dispatchTouchEvent(MotionEvent.obtain(time, time + 150, MotionEvent.ACTION_UP, image.getWidth() * 0.1f, y, 0));
        phone.idle();
    }

    /**
     * Looks for a visible typing_indicator among the rows currently laid out; rows without that
     * view give null and are skipped.
     */
    private static boolean typingIndicatorShown(RecyclerView list) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View indicator = list.getChildAt(i).findViewById(R.id.typing_indicator);
            if (indicator != null && indicator.getVisibility() == View.VISIBLE) {
                return true;
            }
        }
        return false;
    }
}
