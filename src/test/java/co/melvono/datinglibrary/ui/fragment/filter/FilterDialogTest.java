package co.melvono.datinglibrary.ui.fragment.filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import co.melvono.datinglibrary.R;
import co.melvono.datinglibrary.data.greendao.Profile;
import co.melvono.datinglibrary.ui.activity.main.MainActivity;
import co.melvono.datinglibrary.ui.fragment.home.ProfileCardView;
import co.melvono.datinglibrary.util2.BaseComponent;
import host.Phone;

/** The discovery filters, opened from the Home tab after signup; closing them applies a change and reloads the cards. */
@RunWith(RobolectricTestRunner.class)
public class FilterDialogTest {

    @Rule
    public Phone phone = new Phone();

    private MainActivity main;

    private ListView openFilters() {
        main = phone.signUp();
        phone.waitUntil("the Home cards", () -> ((ViewGroup) main.findViewById(R.id.stack_layout)).getChildCount() > 0);
        return showFilters();
    }

    /** Taps the Home tab's filter button; returns the rows. */
    private ListView showFilters() {
        phone.tap(main.findViewById(R.id.button_filter));
        return filters().getDialog().findViewById(R.id.list_view);
    }

    private static BaseComponent graph() {
        return new BaseComponent() { };
    }

    private DialogFragment filters() {
        return (DialogFragment) phone.waitForFragment(main, "filterDialog");
    }

    private static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            rows.add(((TextView) row.findViewById(R.id.list_item_title)).getText() + ": " + ((TextView) row.findViewById(R.id.list_item_value)).getText());
        }
        return rows;
    }

    /** Closes the filters; waits for the change sent and the cards loaded again. */
    private JsonObject closeFilters() {
        JsonObject before = phone.server.getLastRequest("/update_profile");
        phone.tap(filters().getDialog().findViewById(R.id.button_back));
        phone.waitUntil("the filters sent", () -> phone.server.getLastRequest("/update_profile") != before);
        return phone.server.getLastRequest("/update_profile").getAsJsonObject("toUpdate");
    }

    @Test
    public void theFilterButtonShowsTheUsersFilters() {
        ListView list = openFilters();
        List<String> rows = rows(list);
        assertEquals(Arrays.asList("Age: 18 - 60", "Height: 4'2'' - 6'8''", "Religion: Any", "Community: Any",
                "Education: Any", "Career: Any", "Location: Any"), rows);
    }

    private void openRow(ListView filters, int position) {
        filters.performItemClick(filters.getChildAt(position), position, position);
        phone.idle();
    }

    /** Taps the row showing the text in the list. */
    private void tapRow(ListView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (text.equals(((TextView) list.getChildAt(i).findViewById(R.id.text1)).getText().toString())) {
                phone.tap(list.getChildAt(i));
                return;
            }
        }
        throw new AssertionError("no row " + text);
    }

    private List<Profile> cards() {
        ViewGroup stack = main.findViewById(R.id.stack_layout);
        List<Profile> cards = new ArrayList<>();
        for (int i = 0; i < stack.getChildCount(); i++) cards.add(((ProfileCardView) stack.getChildAt(i)).getProfile());
        return cards;
    }

    @Test
    public void aReligionChosenIsSentAndTheCardsReloadWithIt() {
        ListView filters = openFilters();
        openRow(filters, 2);
        DialogFragment religions = (DialogFragment) phone.waitForFragment(main, "settingsDialog");
        tapRow(religions.getDialog().findViewById(R.id.list_view), "Hindu");
        phone.tap(religions.getDialog().findViewById(R.id.button_confirm));
        assertEquals("Religion: Hindu", rows(filters).get(2));

        JsonObject feed = phone.server.getLastRequest("/get_potential_matches");
        JsonObject sent = closeFilters();
        assertEquals("[\"Hindu\"]", sent.get("prefReligion").toString());
        phone.waitUntil("the cards reloaded", () -> phone.server.getLastRequest("/get_potential_matches") != feed && !cards().isEmpty());
        for (Profile card : cards()) {
            assertEquals("Hindu", card.getReligion());
        }
    }

    @Test
    public void whenTheFiltersLeaveNoOneTheHomeTabOffersToWidenThemAndTheCardsComeBack() {
        ListView filters = openFilters();
        openRow(filters, 2);
        DialogFragment religions = (DialogFragment) phone.waitForFragment(main, "settingsDialog");
        tapRow(religions.getDialog().findViewById(R.id.list_view), "Buddhist");
        phone.tap(religions.getDialog().findViewById(R.id.button_confirm));
        closeFilters();
        Fragment home = main.mainFragment.homeFragment;
        phone.waitUntil("no one left", () -> home.getChildFragmentManager().findFragmentByTag("NoMoreMatchesFrag") != null);
        View noMore = home.getChildFragmentManager().findFragmentByTag("NoMoreMatchesFrag").getView();
        assertTrue(cards().isEmpty());

        phone.tap(noMore.findViewById(R.id.button_widen_filters));
        phone.waitUntil("the filters widened", () -> phone.server.getLastRequest("/widen_filters") != null);
        phone.tap(ShadowDialog.getLatestDialog().findViewById(R.id.button_right));
        phone.waitUntil("the cards back", () -> !cards().isEmpty());
        assertEquals(0, graph().user.getProfile().getPrefReligion().length);
        assertEquals("Religion: Any", rows(showFilters()).get(2));
    }
}
