/*
 * Robolectric tests for MainFragment, the tab host inside MainActivity. They check the tab it
 * starts on and its match sync, how back moves between tabs in visiting order, and how match and
 * message pushes change the matches badge, the local match record and a toast. shownTab identifies
 * the current tab by the tag of the fragment in main_container.
 */
package co.melvono.datinglibrary.ui.fragment.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import co.melvono.datinglibrary.R;
import co.melvono.datinglibrary.data.greendao.MatchEntity;
import co.melvono.datinglibrary.ui.activity.main.MainActivity;
import co.melvono.datinglibrary.util2.BaseComponent;
import host.Phone;

@RunWith(RobolectricTestRunner.class)
public class MainFragmentTest {

    @Rule
    public Phone phone = new Phone();

    /**
     * MainFragment is found by its tag in the activity's support fragment manager.
     */
    private static MainFragment mainFragment(MainActivity main) {
        return (MainFragment) main.getSupportFragmentManager().findFragmentByTag("MainFrag");
    }

    @Test
    public void theMainScreenOpensOnTheHomeTabAndSyncsMatches() {
        MainActivity main = phone.signUp();
        MainFragment mainFragment = mainFragment(main);
        assertNotNull(mainFragment);
        assertEquals("HomeFrag", shownTab(mainFragment));
        // Opening the main screen must send a sorted matches request.
        phone.waitUntil("the match sync", () -> phone.server.getLastRequest("/get_matches_sorted") != null);
    }

    @Test
    public void tabsSwitchAndBackReturnsToTheTabBefore() {
        MainActivity main = phone.signUp();
        MainFragment mainFragment = mainFragment(main);
        phone.tap(main.findViewById(R.id.button_account_container));
        assertEquals("AccountFrag", shownTab(mainFragment));
        phone.tap(main.findViewById(R.id.button_matches_container));
        assertEquals("MatchesFrag", shownTab(mainFragment));

        // Back returns to the tab visited just before, not to a fixed tab.
        main.onBackPressed();
        phone.idle();
        assertEquals("AccountFrag", shownTab(mainFragment));
        // Back from a tab visited again returns to the tab visited just before it.
        phone.tap(main.findViewById(R.id.button_matches_container));
        phone.tap(main.findViewById(R.id.button_account_container));
        main.onBackPressed();
        phone.idle();
        assertEquals("MatchesFrag", shownTab(mainFragment));
        phone.tap(main.findViewById(R.id.button_home));
        main.onBackPressed();
        // Back on Home, with no earlier tab to return to, finishes the activity.
        assertTrue(main.isFinishing());
    }

    private static String shownTab(MainFragment mainFragment) {
        // The tab is read from the child fragment manager, so a container with no fragment would
        // throw on getTag.
        return mainFragment.getChildFragmentManager().findFragmentById(R.id.main_container).getTag();
    }

    @Test
    public void aMatchPushShowsTheMatchesBadgeAndAMessagePushShowsTheMessageInAToast() {
        MainActivity main = phone.signUp();
        BaseComponent graph = phone.graph();
        View badge = main.findViewById(R.id.matches_badge);
        assertEquals(View.GONE, badge.getVisibility());
        // The match with m02 is set up before the push, and the test waits until the local store
        // has it.
        phone.match("m02");

        phone.receiveMatchPush("m02");
        assertEquals(View.VISIBLE, badge.getVisibility());
        phone.waitUntil("the match synced", () -> graph.match.getMatch("m02") != null);

        // A message push must show its text in a toast, update the match's last message and set
        // its type to chatMatch.
        phone.receivePush(push("type", "message", "interestProfileIdentifier", "m02", "message", "Hi! Coffee this week?"));
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(R.id.text);
        assertEquals("Hi! Coffee this week?", toast.getText().toString());
        MatchEntity match = graph.match.getMatch("m02");
        assertEquals("Hi! Coffee this week?", match.getLastMessage());
        assertEquals("chatMatch", match.getMatchType());

        phone.tap(main.findViewById(R.id.button_matches_container));
        // Opening the Matches tab clears the badge.
        assertEquals(View.GONE, badge.getVisibility());
    }

    private static Map<String, String> push(String... data) {
        Map<String, String> push = new HashMap<>();
        // Arguments are read as key/value pairs. An odd count makes data[i + 1] throw
        // ArrayIndexOutOfBoundsException, and a repeated key keeps its last value.
        for (int i = 0; i < data.length; i += 2) {
            push.put(data[i], data[i + 1]);
        }
        return push;
    }
}
