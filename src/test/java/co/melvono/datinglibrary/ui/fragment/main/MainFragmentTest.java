package co.melvono.datinglibrary.ui.fragment.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import java.util.HashMap;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import co.melvono.datinglibrary.R;
import co.melvono.datinglibrary.ui.activity.main.MainActivity;
import host.Phone;

@RunWith(RobolectricTestRunner.class)
public class MainFragmentTest {

    @Rule
    public Phone phone = new Phone();

    private static MainFragment mainFragment(MainActivity main) {
        return (MainFragment) main.getSupportFragmentManager().findFragmentByTag("MainFrag");
    }

    @Test
    public void theMainScreenOpensOnTheHomeTabAndSyncsMatches() {
        MainActivity main = phone.signUp();
        MainFragment mainFragment = mainFragment(main);
        assertNotNull(mainFragment);
        assertEquals("HomeFrag", shownTab(mainFragment));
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

        main.onBackPressed();
        phone.idle();
        assertEquals("AccountFrag", shownTab(mainFragment));
        phone.tap(main.findViewById(R.id.button_home));
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    private static String shownTab(MainFragment mainFragment) {
        return mainFragment.getChildFragmentManager().findFragmentById(R.id.main_container).getTag();
    }

    @Test
    public void aMatchPushOnTheHomeTabShowsTheMatchesBadge() {
        MainActivity main = phone.signUp();
        View badge = main.findViewById(R.id.matches_badge);
        assertEquals(View.GONE, badge.getVisibility());
        Map<String, String> push = new HashMap<>();
        push.put("type", "match");
        phone.receivePush(push);
        assertEquals(View.VISIBLE, badge.getVisibility());
        phone.tap(main.findViewById(R.id.button_matches_container));
        assertEquals(View.GONE, badge.getVisibility());
    }
}
