package co.melvono.datinglibrary.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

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

import co.melvono.datinglibrary.R;
import co.melvono.datinglibrary.data.greendao.MatchEntity;
import co.melvono.datinglibrary.ui.activity.main.MainActivity;
import co.melvono.datinglibrary.ui.fragment.matches.FirebaseRefs;
import host.Phone;

/** Jobs 27 to 36: a conversation with a match, on the Realtime Database and the server. */
@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {

    @Rule
    public Phone phone = new Phone();

    private MainActivity main;
    private String uuid;

    /** Signs up, likes the member (who liked the user already) and opens the Matches tab once the match push synced it. */
    private View matchedWith(String member, String name) {
        main = phone.signUp();
        phone.like(member);
        phone.push("type", "match", "interestProfileIdentifier", member);
        phone.tap(main.findViewById(R.id.button_matches_container));
        View strip = main.findViewById(R.id.new_matches_recycler_view);
        phone.waitUntil(name + " in the new-match strip", () -> Phone.find(strip, name) != null);
        uuid = phone.graph().match.getMatch(member).getUuid();
        return strip;
    }

    private ChatActivity chatWithNisha() {
        phone.tapText(matchedWith("m07", "Nisha"), "Nisha");
        return phone.waitForActivity(ChatActivity.class);
    }

    private DatabaseReference messages() {
        return FirebaseRefs.getRoot().a("conversations").a(uuid).a("messages");
    }

    /** The other member's app writes a message into the conversation. */
    private String writeAsMember(String member, String text) {
        Map<String, Object> message = new HashMap<>();
        message.put("senderIdentifier", member);
        message.put("text", text);
        message.put("type", "text");
        message.put("sendTime", ServerValue.TIMESTAMP);
        DatabaseReference pushed = messages().a();
        pushed.a(message);
        return pushed.d();
    }

    /** What the database holds at this place now. */
    private Object read(DatabaseReference reference) {
        Object[] value = new Object[1];
        boolean[] read = new boolean[1];
        reference.b(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                value[0] = snapshot.a();
                read[0] = true;
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        phone.waitUntil("a database read", () -> read[0]);
        return value[0];
    }

    @SuppressWarnings("unchecked")
    private Map<String, Map<String, Object>> storedMessages() {
        Map<String, Map<String, Object>> stored = (Map<String, Map<String, Object>>) read(messages());
        return stored == null ? new HashMap<>() : stored;
    }

    /** Job 27: opening a match from the list shows its conversation, and marks the match's message read. */
    @Test
    public void openingAMatchShowsItsConversation() {
        View strip = matchedWith("m07", "Nisha");
        String key = writeAsMember("m07", "Hey there, fellow runner!");

        phone.tapText(strip, "Nisha");
        ChatActivity chat = phone.waitForActivity(ChatActivity.class);

        assertEquals("Nisha", ((TextView) chat.findViewById(R.id.navigation_bar_text)).getText().toString());
        RecyclerView list = chat.findViewById(R.id.chat_recycler_view);
        phone.waitUntil("the message", () -> Phone.find(list, "Hey there, fellow runner!") != null);
        phone.waitUntil("the read time", () -> storedMessages().get(key).get("readTime") instanceof Long);
    }

    /** Job 28: a sent message goes into the database, the list and the server; the match's answer comes in. */
    @Test
    public void aSentMessageReachesTheDatabaseTheListAndTheServer() {
        ChatActivity chat = chatWithNisha();
        RecyclerView list = chat.findViewById(R.id.chat_recycler_view);

        ((EditText) chat.findViewById(R.id.message_box)).setText("Hello Nisha");
        phone.tap(chat.findViewById(R.id.button_send));

        phone.waitUntil("the message on the server", () -> !phone.server.getRequests("/send_message").isEmpty());
        Map<String, Object> stored = storedMessages().values().iterator().next();
        assertEquals("Hello Nisha", stored.get("text"));
        assertEquals(phone.graph().user.getProfile().getIdentifier(), stored.get("senderIdentifier"));
        assertTrue(stored.get("sendTime") instanceof Long);
        assertEquals("Hello Nisha", phone.server.getRequests("/send_message").get(0).get("message").getAsString());
        assertNotNull(Phone.find(list, "Hello Nisha"));
        MatchEntity match = phone.graph().match.getMatch("m07");
        assertEquals("chatMatch", match.getMatchType());

        writeAsMember("m07", "Hi! How was your run?");
        phone.waitUntil("the answer", () -> Phone.find(list, "Hi! How was your run?") != null);
    }

    /** Job 28's rule: an empty message box sends nothing. */
    @Test
    public void anEmptyMessageIsNotSent() {
        ChatActivity chat = chatWithNisha();

        phone.tap(chat.findViewById(R.id.button_send));
        phone.settle(300);

        assertTrue(storedMessages().isEmpty());
        assertTrue(phone.server.getRequests("/send_message").isEmpty());
    }

    /** Job 29: typing marks the user as typing in the database; the match typing shows the indicator row. */
    @Test
    public void typingIsSharedBothWays() {
        ChatActivity chat = chatWithNisha();
        DatabaseReference typing = FirebaseRefs.getRoot().a("conversations").a(uuid).a("typing");
        String me = phone.graph().user.getProfile().getEscapeIdentifier();

        ((EditText) chat.findViewById(R.id.message_box)).setText("H");
        phone.idle();
        assertTrue(read(typing.a(me)) instanceof Long);
        ((EditText) chat.findViewById(R.id.message_box)).setText("");
        phone.idle();
        assertNull(read(typing.a(me)));

        RecyclerView list = chat.findViewById(R.id.chat_recycler_view);
        typing.a("m07").a(ServerValue.TIMESTAMP);
        phone.waitUntil("the typing indicator", () -> typingIndicatorShown(list));
        typing.a("m07").b();
        phone.waitUntil("the typing indicator gone", () -> !typingIndicatorShown(list));
    }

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
