/*
 * Exercises the discovery filters, opened from the Home tab's filter button once the cards have
 * loaded. Helpers open the dialog, read its rows as "Title: Value" and open a row. Other helpers
 * choose a list option, drag a range slider, add a place and close the dialog while waiting for
 * the profile update it sends. Tests compare that update with the rows and then wait for a new
 * feed request, checking every card now on the stack against the filter. Several checks rely on a
 * fixed row order: 0 age, 1 height, 2 religion, 3 community, 6 location.
 */
package co.melvono.datinglibrary.ui.fragment.filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.location.Location;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import co.melvono.datinglibrary.R;
import co.melvono.datinglibrary.data.greendao.Profile;
import co.melvono.datinglibrary.ui.activity.main.MainActivity;
import co.melvono.datinglibrary.ui.fragment.getvip.GetVipFragment;
import co.melvono.datinglibrary.ui.fragment.home.ProfileCardView;
import co.melvono.datinglibrary.util2.DialogUtils;
import co.melvono.datinglibrary.util2.ValueFormatter;
import host.Phone;
import host.PhoneGeocoder;
import host.PlayStore;

/** The discovery filters, opened from the Home tab after signup; closing them applies a change and reloads the cards. */
@RunWith(RobolectricTestRunner.class)
public class FilterDialogTest {

    /**
     * A fresh simulated phone and server per test; the feed and update requests it records are
     * what the tests compare.
     */
    @Rule
    public Phone phone = new Phone();

    /**
     * Set by openFilters and read by every helper below, so openFilters must run first.
     */
    private MainActivity main;

    private ListView openFilters() {
        return openFilters(phone.signUp());
    }

    /** Waits for the Home cards of the main screen, then taps the filter button; returns the rows. */
    private ListView openFilters(MainActivity main) {
        // Stored before waiting, because the helpers it calls read the field.
        this.main = main;
        phone.waitForHomeCards(main);
        return showFilters();
    }

    /** Taps the Home tab's filter button; returns the rows. */
    private ListView showFilters() {
        phone.tap(main.findViewById(R.id.button_filter));
        // The rows are the list inside the dialog of the fragment tagged "filterDialog".
        return filters().getDialog().findViewById(R.id.list_view);
    }

    private DialogFragment filters() {
        return (DialogFragment) phone.waitForFragment(main, "filterDialog");
    }

    /**
     * Reads only the children laid out in the list, so rows scrolled off screen are missing.
     */
    private static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            rows.add(((TextView) row.findViewById(R.id.list_item_title)).getText() + ": " + ((TextView) row.findViewById(R.id.list_item_value)).getText());
        }
        return rows;
    }

    /** Closes the filters; waits for the change sent; returns it. */
    private JsonObject closeFilters() {
        // Kept for a reference comparison, so any new update request ends the wait below.
        JsonObject before = phone.server.getLastRequest("/update_profile");
        phone.tap(filters().getDialog().findViewById(R.id.button_back));
        phone.waitUntil("the filters sent", () -> phone.server.getLastRequest("/update_profile") != before);
        return phone.server.getLastRequest("/update_profile").getAsJsonObject("toUpdate");
    }

    private void openRow(ListView filters, int position) {
        // The row's view, position and id are all given, with the position reused as id.
        filters.performItemClick(filters.getChildAt(position), position, position);
        // Lets the row's dialog come up before the caller looks for it.
        phone.idle();
    }

    /** Opens the row's list (religion, community, ...), ticks the option and confirms. */
    private void choose(ListView filters, int row, String option) {
        openRow(filters, row);
        DialogFragment list = (DialogFragment) phone.waitForFragment(main, "settingsDialog");
        // The option is tapped by its text inside the list, so its position does not matter.
        phone.tapText(list.getDialog().findViewById(R.id.list_view), option);
        phone.tap(list.getDialog().findViewById(R.id.button_confirm));
    }

    /**
     * Every child of the stack is cast to a card view, so any other child type would fail here.
     */
    private List<Profile> cards() {
        ViewGroup stack = main.findViewById(R.id.stack_layout);
        List<Profile> cards = new ArrayList<>();
        for (int i = 0; i < stack.getChildCount(); i++) cards.add(((ProfileCardView) stack.getChildAt(i)).getProfile());
        return cards;
    }

    @Test
    public void theFilterButtonShowsTheUsersFilters() {
        ListView list = openFilters();
        List<String> rows = rows(list);
        // These are the defaults for a new account, in row order; Location reads "Any" until a
        // scope is picked.
        assertEquals(Arrays.asList("Age: 18 - 60", "Height: 4'2'' - 6'8''", "Religion: Any", "Community: Any",
                "Education: Any", "Career: Any", "Location: Any"), rows);
    }

    @Test
    public void aReligionChosenIsSentAndTheCardsReloadWithIt() {
        ListView filters = openFilters();
        choose(filters, 2, "Hindu");
        assertEquals("Religion: Hindu", rows(filters).get(2));

        // The last feed request before closing, so the wait below ends only on a reload.
        JsonObject feed = phone.server.getLastRequest("/get_potential_matches");
        JsonObject sent = closeFilters();
        // Choices are sent as an array, even when there is one.
        assertEquals("[\"Hindu\"]", sent.get("prefReligion").toString());
        phone.waitUntil("the cards reloaded", () -> phone.server.getLastRequest("/get_potential_matches") != feed && !cards().isEmpty());
        for (Profile card : cards()) {
            // Each card in the reloaded stack must match the chosen religion.
            assertEquals("Hindu", card.getReligion());
        }
    }

    @Test
    public void whenTheFiltersLeaveNoOneTheHomeTabOffersToWidenThemAndTheCardsComeBack() {
        ListView filters = openFilters();
        // No member in the test server is expected to match "Buddhist", which leaves the stack
        // empty.
        choose(filters, 2, "Buddhist");
        closeFilters();
        Fragment home = main.mainFragment.homeFragment;
        // The empty state is a child fragment of the Home fragment, so it is looked up in that
        // fragment's manager.
        phone.waitUntil("no one left", () -> home.getChildFragmentManager().findFragmentByTag("NoMoreMatchesFrag") != null);
        View noMore = home.getChildFragmentManager().findFragmentByTag("NoMoreMatchesFrag").getView();
        assertTrue(cards().isEmpty());

        phone.tap(noMore.findViewById(R.id.button_widen_filters));
        phone.waitUntil("the filters widened", () -> Phone.dialogShowing("GOT IT") != null);
        // The "GOT IT" dialog confirms the widened filters before the cards come back.
        phone.tapText(Phone.dialogShowing("GOT IT").getWindow().getDecorView(), "GOT IT");
        phone.waitUntil("the cards back", () -> !cards().isEmpty());
        // Widening clears the religion preference to an empty array.
        assertEquals(0, phone.graph().user.getProfile().getPrefReligion().length);
        phone.settle(1000); // the filter button takes one tap a second
        assertEquals("Religion: Any", rows(showFilters()).get(2));
    }

    /**
     * Opens the range row and drags the slider's right thumb (drawn at the end of its track) left by
     * the share of the track, then goes back; returns the dialog's labels "min - max".
     */
    private String narrowRange(ListView filters, int row, float share) {
        openRow(filters, row);
        Dialog range = null;
        // The last dialog that is showing and has a slider wins, so older dialogs from earlier
        // rows are skipped.
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            range = shown.isShowing() && shown.findViewById(R.id.multi_slider) != null ? shown : range;
        }
        View slider = range.findViewById(R.id.multi_slider);
        // The track starts 26 dp in from each edge, 24 dp of margin plus 2 dp.
        float margin = DialogUtils.dpToPx(phone.app, 24) + DialogUtils.dpToPx(phone.app, 2);
        // The thumb is taken as 25 dp wide, 27 dp less 2 dp, so half of it centres the touch on
        // the thumb.
        float thumb = DialogUtils.dpToPx(phone.app, 27) - DialogUtils.dpToPx(phone.app, 2);
        // At one pixel per dp on a 400 px slider, the touch starts at 400 - 26 - 12.5 = 361.5 and
        // a share of 0.5 drags it 0.5 × 348 = 174 px left.
        phone.drag(slider, slider.getWidth() - margin - thumb / 2, slider.getHeight() / 2f, -share * (slider.getWidth() - 2 * margin), 0);
        // The labels are read before going back, while the range dialog still shows them.
        String labels = ((TextView) range.findViewById(R.id.min_text)).getText() + " - " + ((TextView) range.findViewById(R.id.max_text)).getText();
        phone.tap(range.findViewById(R.id.button_back));
        return labels;
    }

    @Test
    public void anAgeRangeSetOnTheSliderIsSentAndTheCardsKeepToIt() {
        ListView filters = openFilters();
        // Half the track is dragged off the top end of the age range.
        String ages = narrowRange(filters, 0, 0.5f);
        assertEquals("Age: " + ages, rows(filters).get(0));
        JsonObject feed = phone.server.getLastRequest("/get_potential_matches");
        JsonObject sent = closeFilters();
        int maxAge = sent.get("prefMaxAge").getAsInt();
        // The sent minimum and maximum must give the same "min - max" text as the labels.
        assertEquals(ages, sent.get("prefMinAge").getAsInt() + " - " + maxAge);
        phone.waitUntil("the cards reloaded", () -> phone.server.getLastRequest("/get_potential_matches") != feed && !cards().isEmpty());
        for (Profile card : cards()) {
            // Only the upper bound is checked for each card; the message names the card that
            // failed.
            assertTrue(card.getFirstName() + " " + card.getAge(), Integer.parseInt(card.getAge()) <= maxAge);
        }
    }

    @Test
    public void aHeightRangeSetOnTheSliderIsSentAndTheCardsKeepToIt() {
        ListView filters = openFilters();
        // Forty percent of the track is dragged off the top end of the height range.
        String heights = narrowRange(filters, 1, 0.4f);
        assertEquals("Height: " + heights, rows(filters).get(1));
        JsonObject feed = phone.server.getLastRequest("/get_potential_matches");
        JsonObject sent = closeFilters();
        int maxHeight = sent.get("prefMaxHeight").getAsInt();
        // Heights are sent in inches and compared through the same formatter that writes the
        // labels.
        assertEquals(heights, ValueFormatter.formatHeight(sent.get("prefMinHeight").getAsInt()) + " - " + ValueFormatter.formatHeight(maxHeight));
        phone.waitUntil("the cards reloaded", () -> phone.server.getLastRequest("/get_potential_matches") != feed && !cards().isEmpty());
        for (Profile card : cards()) {
            assertTrue(card.getFirstName() + " " + card.getHeight(), card.getHeight() <= maxHeight);
        }
    }

    /**
     * Reads one text view from every child of the group, in the order they appear.
     */
    private static List<String> texts(ViewGroup rows, int textId) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) texts.add(((TextView) rows.getChildAt(i).findViewById(textId)).getText().toString());
        return texts;
    }

    @Test
    public void theLocationFilterSearchesTheUsersCountryOrWithinARadiusOfTheirPlace() {
        // The store product must be listed before the VIP offer below can load its products.
        new PlayStore().list("vip_1month", 9.99).install(phone.app);
        ListView filters = openFilters();
        openRow(filters, 6);
        DialogFragment location = (DialogFragment) phone.waitForFragment(main, "settingsDialog");
        ListView scopes = location.getDialog().findViewById(R.id.locations_list);
        // The three scopes in the order shown; the picked row is used below as "searchType" and
        // "searchRadius".
        assertEquals(Arrays.asList("500 miles", "National", "Any"), texts(scopes, R.id.text1));
        // Position 2, "Any", is checked for a new account.
        assertEquals(2, scopes.getCheckedItemPosition());
        ViewGroup places = location.getDialog().findViewById(R.id.search_locations_container);
        // The user's own place is the only one listed before anything is added.
        assertEquals(Arrays.asList("New York, NY"), texts(places, R.id.location_item_text));

        phone.tapText(scopes, "National");
        // "National" shows the user's country in the filter row.
        assertEquals("Location: US", rows(filters).get(6));
        phone.tapText(scopes, "500 miles");
        // A radius shows the distance and the selected place's city.
        assertEquals("Location: 500 mi, New York", rows(filters).get(6));
        phone.waitForStoreProducts();
        phone.tap(location.getDialog().findViewById(R.id.add_location_button)); // adding a place is for VIPs
        GetVipFragment offer = (GetVipFragment) phone.waitForFragment(main, "GetVipFrag");
        // The VIP offer opens on page 1 of its pager.
        assertEquals(1, ((ViewPager) offer.getView().findViewById(R.id.get_dils_viewpager)).getCurrentItem());
        phone.tap(offer.getView().findViewById(R.id.button_back));
        phone.tap(location.getDialog().findViewById(R.id.button_back));
        JsonObject sent = closeFilters();
        // The last scope picked, 500 miles, is what gets sent.
        assertEquals("radius", sent.get("searchType").getAsString());
        assertEquals(500, sent.get("searchRadius").getAsInt());
    }

    @Test
    public void aChangeIsSentOnceThoughTheFiltersPauseAgainBeforeTheyClose() {
        ListView filters = openFilters();
        // Row 3 is community.
        choose(filters, 3, "Punjabi");
        int updates = phone.server.getRequests("/update_profile").size();
        // Leaving the app pauses the open filters, and that pause sends the change on its own.
        phone.leaveAndReturn(main);
        // Exactly one update is expected from the pause.
        phone.waitUntil("the change sent", () -> phone.server.getRequests("/update_profile").size() == updates + 1);
        assertEquals("[\"Punjabi\"]", phone.server.getLastRequest("/update_profile").getAsJsonObject("toUpdate").get("prefCommunity").toString());

        View loading = main.findViewById(R.id.progress_container_outer);
        phone.waitUntil("the cards reloaded", () -> loading.getVisibility() == View.GONE);
        phone.tap(filters().getDialog().findViewById(R.id.button_back));
        // Closing right after must not start a second reload, since nothing changed after the
        // pause.
        assertEquals(View.GONE, loading.getVisibility()); // no reload started
        phone.settle(500);
        // After half a second there is still only the update from the pause.
        assertEquals(updates + 1, phone.server.getRequests("/update_profile").size());
    }

    @Test
    @Config(shadows = PhoneGeocoder.class)
    public void aVipAddsUpToThreePlacesAndSearchesAroundTheOneChosen() {
        // The simulated geocoder answers with these two places while the test runs.
        PhoneGeocoder.addPlace("Chicago", null, "US", 41.8781, -87.6298); // the geocoder gives no state
        PhoneGeocoder.addPlace("Houston", "TX", "US", 29.7604, -95.3698);
        // A VIP account can add places, which the earlier test could not.
        ListView filters = openFilters(phone.signUpAsVip());
        openRow(filters, 6);
        DialogFragment location = (DialogFragment) phone.waitForFragment(main, "settingsDialog");
        phone.tapText(location.getDialog().findViewById(R.id.locations_list), "500 miles");
        addPlace(location, 4);
        // Adding the same suggestion again leaves one entry for it, so three added places still
        // give three rows.
        addPlace(location, 4); // the same place again takes the place of the first
        addPlace(location, 7);
        ViewGroup places = location.getDialog().findViewById(R.id.search_locations_container);
        // The rows expected are the user's place, then Chicago and Houston, each added place shown
        // with its country.
        assertEquals(Arrays.asList("New York, NY", "Chicago, US", "Houston, US"), texts(places, R.id.location_item_text));
        // The place added last becomes the selected one.
        assertEquals("Location: 500 mi, Houston", rows(filters).get(6));
        phone.tap(location.getDialog().findViewById(R.id.add_location_button));
        // A fourth place is refused once three are listed.
        assertEquals("You can only add 3 locations at a time", ShadowToast.getTextOfLatestToast());

        View chicago = places.getChildAt(1);
        // Touching the row's centre selects Chicago.
        phone.touch(chicago, chicago.getWidth() / 2f, chicago.getHeight() / 2f);
        assertEquals("Location: 500 mi, Chicago", rows(filters).get(6));
        phone.tap(location.getDialog().findViewById(R.id.button_back));
        JsonObject feed = phone.server.getLastRequest("/get_potential_matches");
        JsonObject sent = closeFilters();
        assertEquals(3, sent.getAsJsonArray("searchLocation").size());
        // Index 1 of the three sent places, Chicago, carries "selected" true.
        assertTrue(sent.getAsJsonArray("searchLocation").get(1).getAsJsonObject().get("selected").getAsBoolean());
        phone.waitUntil("the cards reloaded", () -> phone.server.getLastRequest("/get_potential_matches") != feed && !cards().isEmpty());
        float[] meters = new float[1];
        for (Profile card : cards()) {
            Location.distanceBetween(41.8781, -87.6298, card.getLatitude(), card.getLongitude(), meters);
            // 500 miles at 1609.34 m per mile is 804,670 m; every card must lie within that
            // distance of Chicago.
            assertTrue(card.getFirstName(), meters[0] < 500 * 1609.34);
        }
    }

    /** Taps "Add location", picks the suggestion at the position, and taps the marker put on the map. */
    private void addPlace(DialogFragment location, int suggestion) {
        // Opens the add-place dialog from the location dialog, after the fragment tagged
        // "AddLocationFrag" is found.
        phone.tap(location.getDialog().findViewById(R.id.add_location_button));
        DialogFragment add = (DialogFragment) phone.waitForFragment(main, "AddLocationFrag");
        AutoCompleteTextView input = add.getDialog().findViewById(R.id.location_input);
        input.showDropDown();
        // The suggestion is chosen by its index in the drop-down.
        input.setListSelection(suggestion);
        input.performCompletion();
        // Lets the geocoder's answer reach the map before touching it.
        phone.idle();
        View map = add.getDialog().findViewById(R.id.map_container);
        phone.touch(map, map.getWidth() / 2f, map.getHeight() / 2f); // the marker, at the camera's target
        // The add dialog closes itself once the marker is tapped, which marks the place as added.
        phone.waitUntil("the place added", () -> main.getSupportFragmentManager().findFragmentByTag("AddLocationFrag") == null);
    }
}
