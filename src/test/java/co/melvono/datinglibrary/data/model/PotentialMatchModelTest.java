/*
 * Tests the feed of potential matches. A fetch is cached locally for a day and served without a
 * request, less the cards already on screen. A stale cache leads to a new request whose excludeIds
 * list every profile seen. Other tests check that a filter reset on the boolean bus clears the
 * cache and exclude list and signals a home reload, and that a note to a prematch opens a chat
 * while other notes do not. identifiers is shared with DecisionModelTest.
 */
package co.melvono.datinglibrary.data.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import co.melvono.datinglibrary.data.greendao.MatchEntity;
import co.melvono.datinglibrary.data.greendao.PotentialMatch;
import co.melvono.datinglibrary.data.greendao.Profile;
import co.melvono.datinglibrary.events.DefaultBooleanStateBus;
import co.melvono.datinglibrary.util2.BaseComponent;
import host.Phone;

@RunWith(RobolectricTestRunner.class)
public class PotentialMatchModelTest {

    @Rule
    public Phone phone = new Phone();

    private BaseComponent graph;

    private List<Profile> fetch(List<Profile> onScreen) {
        return phone.result(graph.potentialMatch.getPotentialMatches(graph.session, onScreen));
    }

    static Set<String> identifiers(List<Profile> profiles) {
        Set<String> identifiers = new HashSet<>();
        for (Profile profile : profiles) identifiers.add(profile.getIdentifier());
        return identifiers;
    }

    private Set<String> excludedInLastRequest() {
        Set<String> excluded = new HashSet<>();
        // Reads excludeIds from the body of the last feed request. This fails with an exception if
        // no such request was made.
        for (JsonElement id : phone.server.getLastRequest("/get_potential_matches").getAsJsonArray("excludeIds")) {
            excluded.add(id.getAsString());
        }
        return excluded;
    }

    @Test
    public void theFeedIsCachedForADayThenFetchedAgainWithoutTheProfilesSeen() {
        phone.logIn();
        graph = new BaseComponent() {};
        List<Profile> fetched = fetch(new ArrayList<Profile>());
        assertEquals(10, fetched.size()); // the page the app asks for
        // Kept only to show by identity that no new request is made.
        Object request = phone.server.getLastRequest("/get_potential_matches");

        // The cached profiles come back without a request, less the cards still on screen.
        List<Profile> onScreen = fetched.subList(0, 2);
        // With two of the ten cards still on screen, the other eight come back.
        assertEquals(identifiers(fetched.subList(2, 10)), identifiers(fetch(onScreen)));
        assertSame(request, phone.server.getLastRequest("/get_potential_matches"));

        // After more than 24 hours the cache is dropped; the server is asked, excluding all seen.
        for (PotentialMatch cached : graph.dataStore.getPotentialMatches()) {
            // Puts every row 25 hours back, that is 25 × 3600 × 1000 = 90,000,000 ms, past the
            // one-day limit.
            cached.setFetchedDate(new Date(System.currentTimeMillis() - 25 * 3600 * 1000L));
            // Written through the DAO session so that the model sees the older date on its next
            // read.
            graph.dataStore.mDaoSession.update(cached);
        }
        Set<String> unseen = identifiers(fetch(new ArrayList<Profile>()));
        // The new page must be non-empty and share no member with the first.
        assertTrue(!unseen.isEmpty() && Collections.disjoint(identifiers(fetched), unseen));
        // The exclude list holds exactly the ten profiles fetched first.
        assertEquals(identifiers(fetched), excludedInLastRequest());
    }

    @Test
    public void aFilterResetEmptiesTheCacheAndTheExcludeListsAndReloadsHome() {
        phone.logIn();
        graph = new BaseComponent() {};
        List<Profile> fetched = fetch(new ArrayList<Profile>());
        List<Date> resets = new ArrayList<>();
        graph.potentialMatch.resetHome().subscribe(resets::add);
        // Counts whatever the subscription delivered at once, so the check below counts only the
        // emission the publish causes.
        int before = resets.size();

        // Publishing true on the shared bus acts as the filter reset.
        DefaultBooleanStateBus.publish(true);

        assertEquals(before + 1, resets.size());
        assertTrue(graph.dataStore.getPotentialMatchProfiles().isEmpty());
        // With the exclude list emptied, the same profiles come back.
        assertEquals(identifiers(fetched), identifiers(fetch(new ArrayList<Profile>())));
        assertTrue(excludedInLastRequest().isEmpty());
    }

    @Test
    public void aNoteToAPrematchOpensAChatWhileOtherNotesWait() {
        UserModel userModel = phone.logIn();
        graph = new BaseComponent() {};
        Profile prematch = null, other = null;
        for (Profile profile : fetch(new ArrayList<Profile>())) {
            // Keeps the last prematch and the last other profile of the page. The test assumes the
            // page has both.
            if (profile.getPrematch()) prematch = profile;
            else other = profile;
        }
        Profile me = userModel.getProfile();

        assertTrue(phone.result(graph.potentialMatch.sendNote(me, prematch, "Hello there")));
        MatchEntity chat = graph.match.getMatch(prematch.getIdentifier());
        assertEquals("chatMatch", chat.getMatchType());
        // The chat is the same cached object the chats list returns first.
        assertSame(chat, graph.match.getChats(0).get(0));
        // Each note uses one of the daily notes: 2 are left after this one and 1 after the next.
        assertEquals(Integer.valueOf(2), me.getNotesDaily());

        assertTrue(phone.result(graph.potentialMatch.sendNote(me, other, "Hi")));
        // A note to someone who is not a prematch creates no local match.
        assertNull(graph.match.getMatch(other.getIdentifier()));
        assertEquals(Integer.valueOf(1), me.getNotesDaily());
    }
}
