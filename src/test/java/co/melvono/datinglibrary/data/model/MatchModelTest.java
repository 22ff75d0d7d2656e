/*
 * Tests match syncing. A shared helper logs in, likes chosen feed members and uploads the
 * decisions. syncMatches then sorts the server's matches into chats, new matches and notes in the
 * local store. One test checks that each kind is stored with its own data; the other checks that a
 * later sync updates existing rows and drops matches the server no longer has. MessageModelTest
 * reuses the helper.
 */
package co.melvono.datinglibrary.data.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import co.melvono.datinglibrary.data.MessageBuilder;
import co.melvono.datinglibrary.data.greendao.MatchEntity;
import co.melvono.datinglibrary.data.greendao.Profile;
import co.melvono.datinglibrary.util2.BaseComponent;
import host.Phone;

@RunWith(RobolectricTestRunner.class)
public class MatchModelTest {

    @Rule
    public Phone phone = new Phone();

    private BaseComponent graph;

    /** Signed in with three matches (m01, m02, m05 like back) and the note m04 sends to new members. */
    @Before
    public void logInAndMatch() {
        // The argument is a regular expression over identifiers: m0[125] picks m01, m02 and m05.
        graph = logInAndMatch(phone, "m0[125]");
    }

    /** Logs in, loads the feed and likes the members whose identifiers match the pattern; returns the graph. */
    static BaseComponent logInAndMatch(Phone phone, String members) {
        phone.logIn();
        BaseComponent graph = new BaseComponent() {};
        for (Profile profile : phone.result(graph.potentialMatch.getPotentialMatches(graph.session, new ArrayList<Profile>()))) {
            // String.matches needs the whole identifier to match, so m0[125] would not pick m012.
            if (profile.getIdentifier().matches(members)) {
                graph.decision.likeDislikeProfile(true, profile, DecisionModel.SOURCE_HOME);
            }
        }
        // The batch must be uploaded before a sync can return these members as matches.
        phone.result(graph.decision.bulkLikeDislike(graph.session));
        return graph;
    }

    private void send(String text, String to) {
        // Asserts success so that a failed send stops the test here, not at a later lookup.
        assertTrue(phone.result(graph.potentialMatch.messageModel.sendMessage(new MessageBuilder(text).build(), to)));
    }

    private static Map<String, MatchEntity> byIdentifier(List<MatchEntity> matches) {
        Map<String, MatchEntity> map = new HashMap<>();
        // A duplicate identifier would keep only the last entry.
        for (MatchEntity match : matches) map.put(match.getIdentifier(), match);
        return map;
    }

    @Test
    public void syncStoresEachKindWithItsOwnMetaData() {
        send("Hi Priya", "m01");
        send("Hi Meera", "m05");

        phone.result(graph.match.syncMatches(true, "all", 0, 25, 0));

        Map<String, MatchEntity> chats = byIdentifier(graph.dataStore.getChatsList(0));
        assertEquals(2, chats.size());
        assertEquals("Hi Priya", chats.get("m01").getLastMessage());
        assertEquals("Priya", chats.get("m01").getUserProfile().getFirstName());
        assertEquals("Hi Meera", chats.get("m05").getLastMessage());
        // The two chats are stored with distinct uuids.
        assertFalse(chats.get("m01").getUuid().equals(chats.get("m05").getUuid()));
        // m02 got no message, so it is listed as a new match rather than a chat.
        assertEquals("m02", graph.match.getNewMatches(0).get(0).getIdentifier());
        // m04 was never liked. Its note comes on the notes list, marked for display.
        MatchEntity note = graph.match.getNotes(0).get(0);
        assertEquals("m04", note.getIdentifier());
        assertTrue(note.getDisplayNote());
    }

    @Test
    public void aLaterSyncUpdatesKnownMatchesAndDropsTheOnesTheServerNoLongerHas() {
        phone.result(graph.match.syncMatches(true, "all", 0, 25, 0));
        // Kept to show the row is updated in place: after the later sync, m02 still points at the
        // same user profile id.
        MatchEntity m02 = graph.match.getMatch("m02");
        send("Hello", "m02");
        // The user blocks m05 on another phone: only the server knows.
        assertTrue(phone.result(graph.match.apiService.blockUser(graph.user.getProfile().getIdentifier(), "m05", "spam")));
        // Blocked here, a match goes at once.
        assertTrue(phone.result(graph.match.blockUser(graph.match.getMatch("m01").getUserProfile(), "spam")));
        // Blocking locally removes the row before any sync.
        assertNull(graph.dataStore.getMatchEntity("m01"));

        phone.result(graph.match.syncMatches(true, "all", 0, 25, 0));

        List<MatchEntity> all = graph.dataStore.getMatchesList();
        // After m01 is blocked here and m05 on the server, two rows remain, and m05 is not among
        // them.
        assertEquals(2, all.size());
        Map<String, MatchEntity> stored = byIdentifier(all);
        assertNull(stored.get("m05"));
        assertEquals(m02.getUserProfileId(), stored.get("m02").getUserProfileId());
        // The message sent above turned m02 from a new match into a chat match.
        assertEquals("chatMatch", stored.get("m02").getMatchType());
        // m02 is the only chat left, so it comes first.
        assertEquals("Hello", graph.match.getChats(0).get(0).getLastMessage());
    }
}
