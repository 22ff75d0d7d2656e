/*
 * Tests the like/dislike flow. Decisions on feed profiles are queued locally, uploaded in one
 * batch, and then matches are synced from the server. Before each test the user logs in and the
 * feed is loaded into a map keyed by identifier, so tests can pick members such as m02 by name.
 * The second test stops the server to show that a failed upload keeps the queue.
 */
package co.melvono.datinglibrary.data.model;

import static co.melvono.datinglibrary.data.model.PotentialMatchModelTest.identifiers;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import co.melvono.datinglibrary.data.greendao.MatchEntity;
import co.melvono.datinglibrary.data.greendao.Profile;
import co.melvono.datinglibrary.util2.BaseComponent;
import host.Phone;

@RunWith(RobolectricTestRunner.class)
public class DecisionModelTest {

    @Rule
    public Phone phone = new Phone();

    private UserModel userModel;
    private BaseComponent graph;
    private final Map<String, Profile> feed = new HashMap<>();

    @Before
    public void logInAndLoadTheFeed() {
        userModel = phone.logIn();
        graph = new BaseComponent() {};
        for (Profile profile : phone.result(graph.potentialMatch.getPotentialMatches(graph.session, new ArrayList<Profile>()))) {
            feed.put(profile.getIdentifier(), profile);
        }
    }

    @Test
    public void decisionsGoUpInOneBatchAndMutualLikesBecomeMatches() {
        List<Boolean> forced = new ArrayList<>();
        // The list collects every value forceLike emits. Only the like of m01, the prematch,
        // should add one.
        graph.decision.forceLike().subscribe(forced::add);

        // m02 likes back, m03 does not; m01 has liked the user already (a prematch).
        graph.decision.likeDislikeProfile(true, feed.get("m02"), DecisionModel.SOURCE_HOME);
        graph.decision.likeDislikeProfile(false, feed.get("m03"), DecisionModel.SOURCE_HOME);
        assertTrue(forced.isEmpty());
        graph.decision.likeDislikeProfile(true, feed.get("m01"), DecisionModel.SOURCE_HOME);
        assertEquals(Collections.singletonList(true), forced);
        assertEquals(3, graph.decision.getDecisions().size());
        // A decided profile leaves the cached feed at once, before any upload.
        assertFalse(identifiers(graph.dataStore.getPotentialMatchProfiles()).contains("m02"));

        assertTrue(phone.result(graph.decision.bulkLikeDislike(graph.session)));
        assertTrue(graph.decision.getDecisions().isEmpty());
        // The profile starts with 10 daily dils at login. The two likes here leave 8, while the
        // second test's single like leaves 9, so the dislike is not counted.
        assertEquals(Integer.valueOf(8), userModel.getProfile().getDilsDaily());

        phone.result(graph.match.syncMatches(true, "all", 0, 25, 0));
        List<String> matched = new ArrayList<>();
        for (MatchEntity match : graph.match.getNewMatches(0)) matched.add(match.getIdentifier());
        assertEquals(new HashSet<>(Arrays.asList("m01", "m02")), new HashSet<>(matched));
    }

    @Test
    public void aFailedUploadKeepsTheDecisionsForTheNextTry() {
        graph.decision.likeDislikeProfile(true, feed.get("m02"), DecisionModel.SOURCE_HOME);
        int port = phone.server.getPort();
        // The port is kept so the server can come back on the same address the app is already
        // using.
        phone.server.stop();

        // outcome gives the terminal Notification, so the error can be checked here. The queued
        // decision stays at one.
        assertTrue(phone.outcome(graph.decision.bulkLikeDislike(graph.session)).isOnError());
        assertEquals(1, graph.decision.getDecisions().size());

        phone.server.start(port);
        assertTrue(phone.result(graph.decision.bulkLikeDislike(graph.session)));
        assertTrue(graph.decision.getDecisions().isEmpty());
        // The dil is only counted once the upload succeeds, giving 10 − 1 = 9.
        assertEquals(Integer.valueOf(9), userModel.getProfile().getDilsDaily());
    }
}
