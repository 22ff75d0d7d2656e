package co.melvono.datinglibrary.ui.fragment.matches;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.google.firebase.database.DatabaseReference;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.firebase.database.ServerValue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import co.melvono.datinglibrary.R;
import co.melvono.datinglibrary.data.MessageBuilder;
import co.melvono.datinglibrary.data.greendao.MessageEntity;
import co.melvono.datinglibrary.data.model.MessageModel;
import co.melvono.datinglibrary.ui.activity.ChatActivity;
import co.melvono.datinglibrary.ui.activity.main.MainActivity;
import co.melvono.datinglibrary.util2.ConnectivityStream;
import host.Phone;

/** Matches come in with a sync, and the Matches tab lists them, the chats and the notes. */
@RunWith(RobolectricTestRunner.class)
public class MatchesTest {

    @Rule
    public Phone phone = new Phone();

    /** The Matches tab, once the Home cards are in (the feed's fetch also brings the members' notes). */
    private MainActivity openMatches(MainActivity main) {
        phone.waitForHomeCards(main);
        phone.tap(main.findViewById(R.id.button_matches_container));
        return main;
    }

    /** A match made on the server comes in with the sync a match push starts, into the new-match strip. */
    @Test
    public void aMatchPushSyncsTheNewMatchIntoTheMatchesTab() {
        MainActivity main = openMatches(phone.signUp());
        View strip = main.findViewById(R.id.new_matches_recycler_view);
        phone.match("m07");
        assertNull(Phone.find(strip, "Nisha"));

        phone.receiveMatchPush("m07");

        phone.waitUntil("Nisha in the new-match strip", () -> Phone.find(strip, "Nisha") != null);
        assertNotNull(phone.graph().match.getMatch("m07").getUuid());
    }

    /** The Matches tab pages MATCHES and NOTES; the first visit to NOTES puts its bubble away for good. */
    @Test
    public void theMatchesTabPagesMatchesAndNotes() {
        MainActivity main = openMatches(phone.signUp());
        ViewPager pager = main.findViewById(R.id.matches_pager);
        View notesTab = Phone.find(main.findViewById(R.id.tab_layout), "NOTES");
        assertNotNull(Phone.find(main.findViewById(R.id.tab_layout), "MATCHES"));
        View bubble = ((View) notesTab.getParent()).findViewById(R.id.icon);
        assertEquals(View.VISIBLE, bubble.getVisibility());

        pager.setCurrentItem(1);
        phone.idle();

        assertEquals(View.GONE, bubble.getVisibility());
        assertFalse(phone.graph().settings.isShowNotesBubble());
    }

    /**
     * New matches in the strip, chats with their last message, most recent first or closest first; a row
     * follows its conversation live (typing, a new message).
     */
    @Test
    public void theListShowsNewMatchesAndChatsInRecentOrClosestOrder() {
        MainActivity main = phone.signUp();
        for (String member : new String[] {"m01", "m07", "m02"}) {
            phone.match(member);
        }
        chatOnServer("m01", "Namaste Priya");
        chatOnServer("m07", "Hi Nisha");
        phone.receiveMatchPush("m02");
        openMatches(main);
        RecyclerView chats = main.findViewById(R.id.chats_recycler_view);
        phone.waitUntil("two chats", () -> names(chats).size() == 2);

        assertNotNull(Phone.find(main.findViewById(R.id.new_matches_recycler_view), "Anjali"));
        assertEquals(Arrays.asList("Nisha", "Priya"), names(chats));
        assertNotNull(Phone.find(chats, "Hi Nisha"));
        TextView order = main.findViewById(R.id.recent_closest_text);
        phone.tap(main.findViewById(R.id.recent_closest_button_container));
        phone.waitUntil("closest first", () -> names(chats).equals(Arrays.asList("Priya", "Nisha")));
        assertEquals("Closest", order.getText().toString());
        phone.tap(main.findViewById(R.id.recent_closest_button_container));
        assertEquals("Recent", order.getText().toString());
        assertEquals(Arrays.asList("Nisha", "Priya"), names(chats));

        DatabaseReference conversation = FirebaseRefs.getRoot().child("conversations").child(phone.graph().match.getMatch("m07").getUuid());
        conversation.child("typing").child("m07").setValue(ServerValue.TIMESTAMP);
        phone.waitUntil("Nisha typing in the list", () -> Phone.find(chats, "typing.") != null);
        Map<String, Object> message = new HashMap<>();
        message.put("senderIdentifier", "m07");
        message.put("text", "Are you free on Sunday?");
        message.put("sendTime", ServerValue.TIMESTAMP);
        conversation.child("messages").push().setValue(message);
        phone.waitUntil("Nisha's new message in the list", () -> Phone.find(chats, "Are you free on Sunday?") != null);
    }

    /** A member's note to the user is listed on the NOTES page, and opens as a note to answer. */
    @Test
    public void theNotesPageListsReceivedNotesThatOpenAsNotes() {
        MainActivity main = openMatches(phone.signUp());
        ((ViewPager) main.findViewById(R.id.matches_pager)).setCurrentItem(1);
        RecyclerView notes = main.findViewById(R.id.notes_recycler_view);
        phone.waitUntil("Simran's note", () -> Phone.find(notes, "Hi! I saw you like Bhangra too. Fancy a dance class sometime?") != null);

        phone.tapText(notes, "Simran");

        ChatActivity note = phone.waitForActivity(ChatActivity.class);
        assertEquals("Simran", ((TextView) note.findViewById(R.id.navigation_bar_text)).getText().toString());
        assertEquals(View.VISIBLE, note.findViewById(R.id.like_buttons_container).getVisibility());
    }

    /** A message to a new match puts it at the top of the chats, and the chats keep that order when the user comes back. */
    @Test
    public void messagedMatchesLeadTheChatsInTheOrderMessaged() {
        MainActivity main = phone.signUp();
        for (String member : new String[] {"m01", "m07", "m02"}) {
            phone.match(member);
        }
        phone.receiveMatchPush("m02");
        openMatches(main);
        View strip = main.findViewById(R.id.new_matches_recycler_view);
        RecyclerView chats = main.findViewById(R.id.chats_recycler_view);
        phone.waitUntil("three new matches", () -> Phone.find(strip, "Anjali") != null && Phone.find(strip, "Nisha") != null);

        for (String name : new String[] {"Anjali", "Nisha"}) {
            int sent = phone.server.getRequests("/send_message").size();
            phone.tapText(strip, name);
            ChatActivity chat = phone.waitForActivity(ChatActivity.class);
            ((EditText) chat.findViewById(R.id.message_box)).setText("Hello " + name);
            phone.tap(chat.findViewById(R.id.button_send));
            phone.waitUntil("the message to " + name, () -> phone.server.getRequests("/send_message").size() > sent);
            chat.finish();
        }
        phone.leaveAndReturn(main);

        assertEquals(Arrays.asList("Nisha", "Anjali"), names(chats));
        assertNull(Phone.find(strip, "Anjali"));
        assertNotNull(Phone.find(strip, "Priya"));
    }

    /** With more chats than a page, scrolling to the end lists the next page once. */
    @Test
    public void chatsBeyondTheFirstPageAreListedOnceOnScroll() {
        MainActivity main = phone.signUp();
        String user = phone.graph().user.getProfile().getIdentifier();
        JsonObject answers = new JsonObject();
        answers.addProperty("user", user);
        answers.add("decisions", new JsonArray());
        for (int i = 0; i < 27; i++) {
            JsonObject like = new JsonObject();
            like.addProperty("interestIdentifier", phone.noteFromNewMember("Member " + i, "Hello from member " + i));
            like.addProperty("action", "like");
            answers.getAsJsonArray("decisions").add(like);
        }
        JsonObject credits = new JsonObject();
        credits.addProperty("dilsBought", 27);
        phone.server.setFields(user, credits);
        phone.server.call("/bulk_like_dislike_action", answers);
        ConnectivityStream.publish(false);
        phone.leaveAndReturn(main);
        // The return's sync reports the new chats; a report after the scroll would list the page again.
        phone.waitUntil("the matches sync", () -> ConnectivityStream.connectivitySubject.getValue());
        openMatches(main);
        RecyclerView chats = main.findViewById(R.id.chats_recycler_view);
        phone.waitUntil("the first page of chats", () -> chats.getAdapter().getItemCount() >= 25);

        chats.scrollBy(0, 100000);
        phone.waitUntil("the next page", () -> chats.getAdapter().getItemCount() >= 27);
        phone.settle(300);

        assertEquals(27, chats.getAdapter().getItemCount());
    }

    /** A page of notes that could not be fetched (the server was unreachable a moment) is asked for again on the next scroll. */
    @Test
    public void aNotesPageThatFailedLoadsOnTheNextScroll() {
        MainActivity main = phone.signUp();
        for (int i = 0; i < 27; i++) {
            phone.noteFromNewMember("Member " + i, "Hello from member " + i);
        }
        phone.leaveAndReturn(main);
        openMatches(main);
        ((ViewPager) main.findViewById(R.id.matches_pager)).setCurrentItem(1);
        RecyclerView notes = main.findViewById(R.id.notes_recycler_view);
        phone.waitUntil("the first page of notes", () -> notes.getAdapter().getItemCount() >= 25);
        phone.settle(300);
        int firstPage = notes.getAdapter().getItemCount();

        int port = phone.server.getPort();
        phone.server.stop();
        notes.scrollBy(0, 100000);
        phone.waitUntil("the page failed", () -> notes.getAdapter().getItemCount() == firstPage);
        phone.server.start(port);
        notes.scrollBy(0, -100000);
        phone.idle();
        notes.scrollBy(0, 100000);

        phone.waitUntil("the next page asked for", () -> phone.server.getRequests("/get_matches_sorted").stream()
                .anyMatch(request -> request.getAsJsonObject("matchTypes").has("notes")));
        phone.waitUntil("the next page", () -> notes.getAdapter().getItemCount() >= 28); // 27 notes and Simran's
    }

    /** A note another member sends while the app runs is listed on the NOTES page once the user comes back to it. */
    @Test
    public void aNoteSentWhileTheAppRunsIsListedWhenTheUserComesBack() {
        MainActivity main = openMatches(phone.signUp());
        ((ViewPager) main.findViewById(R.id.matches_pager)).setCurrentItem(1);
        RecyclerView notes = main.findViewById(R.id.notes_recycler_view);
        phone.waitUntil("Simran's note", () -> Phone.find(notes, "Simran") != null);

        phone.noteFromNewMember("Maya", "Hi! Shall we get chai?");
        phone.leaveAndReturn(main);

        phone.waitUntil("Maya's note", () -> Phone.find(notes, "Maya") != null);
    }

    /** A message the user sent this member earlier (the server's record of a chat). */
    private void chatOnServer(String member, String text) {
        MessageEntity message = new MessageBuilder(text).senderIdentifier(phone.graph().user.getProfile().getIdentifier()).build();
        assertTrue(new MessageModel().sendMessage(message, member).toBlocking().first());
    }

    private static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.name);
            if (name != null) {
                names.add(name.getText().toString());
            }
        }
        return names;
    }
}
