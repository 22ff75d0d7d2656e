/*
 * Checks that InterestChips.populateInterests fills the two rows of the chat empty view's traits
 * view from a member's interests, compared against the user's own profile. The chips helper reads
 * each row back as strings, so one assertion covers order, row placement and the shared mark. The
 * same inflated view gets two calls in a row, so the second set of expectations also shows that
 * each call rebuilds the rows.
 */
package co.melvono.datinglibrary.util;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import co.melvono.datinglibrary.R;
import co.melvono.datinglibrary.data.greendao.Profile;

/** The interest chips on a member's profile and an empty chat: the interests the user shares come first, marked. */
@RunWith(RobolectricTestRunner.class)
public class InterestChipsTest {

    /**
     * The Robolectric application inflates the layout and also resolves R.color.white for the
     * shared check, so both use the same resources.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    private static Profile withInterests(String... interests) {
        Profile profile = new Profile();
        profile.setProfileInterests(interests);
        return profile;
    }

    /** The chips of a row, shared ones written as "*Art". */
    private List<String> chips(View traits, int row) {
        List<String> chips = new ArrayList<>();
        ViewGroup line = traits.findViewById(row);
        for (int i = 0; i < line.getChildCount(); i++) {
            TextView chip = (TextView) line.getChildAt(i);
            // A chip counts as shared only when its text colour equals R.color.white exactly; any
            // other colour reads as unshared.
            boolean shared = chip.getCurrentTextColor() == ContextCompat.getColor(context, R.color.white);
            chips.add((shared ? "*" : "") + chip.getText());
        }
        return chips;
    }

    @Test
    public void sharedInterestsComeFirstMarkedAndTheRowsBalanceByLength() {
        View traits = LayoutInflater.from(context).inflate(R.layout.chat_empty_view, null).findViewById(R.id.personal_traits_view);
        Profile me = withInterests("Yoga", "Art", "Cooking");

        // Art and Yoga are both in me, so they lead, marked; Travel joins them on the top row (13
        // letters against Music's 5).
        InterestChips.populateInterests(withInterests("Music", "Travel", "Art", "Yoga"), me, traits, context, null);

        assertEquals(Arrays.asList("*Art", "*Yoga", "Travel"), chips(traits, R.id.top_line));
        assertEquals(Arrays.asList("Music"), chips(traits, R.id.bottom_line));

        // Compared with itself every interest matches, yet no chip is marked; the rows hold 2 and
        // 1 chips, not 5 and 2, so the earlier chips were removed.
        InterestChips.populateInterests(me, me, traits, context, null);

        assertEquals(Arrays.asList("Yoga", "Cooking"), chips(traits, R.id.top_line));
        assertEquals(Arrays.asList("Art"), chips(traits, R.id.bottom_line));
    }
}
