/*
 * Shows the match filters as a list of rows (age, height, religion, community, education, career,
 * and location unless disabled), each opening its own editor. onCreate injects the dependencies,
 * which must be in place before onCreateView copies the profile's stored preferences into local
 * fields. Each editor callback writes the new value to the local field and the profile, sets
 * changed, records its filter key once and rebuilds the rows through refreshSummary. On a pause
 * with pending changes, onPause sends one analytics event per key and notifies the
 * FilterChangeListener. It then drops cached potential matches and uploads the profile, publishing
 * true on DefaultBooleanStateBus when the server answers.
 */
package co.melvono.datinglibrary.ui.fragment.filter;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import co.melvono.datinglibrary.AppResources;
import co.melvono.datinglibrary.cloud.SearchLocation;
import co.melvono.datinglibrary.data.greendao.DataStore;
import co.melvono.datinglibrary.data.greendao.Profile;
import co.melvono.datinglibrary.data.model.UserModel;
import co.melvono.datinglibrary.data.model.VariablesModel;
import co.melvono.datinglibrary.di.ComponentHolder;
import co.melvono.datinglibrary.ui.activity.main.MainActivity;
import co.melvono.datinglibrary.ui.adapter.FilterAdapter;
import co.melvono.datinglibrary.ui.adapter.FilterItem;
import co.melvono.datinglibrary.ui.fragment.location.LocationFragment;
import co.melvono.datinglibrary.ui.fragment.settings.SettingsMultiListDialog;
import co.melvono.datinglibrary.ui.view.SwipeBackDialog;
import co.melvono.datinglibrary.ui.view.SwipeBackLayout;
import co.melvono.datinglibrary.util.AnalyticsTracker;
import co.melvono.datinglibrary.util2.AppConfig;
import co.melvono.datinglibrary.util2.DialogUtils;
import co.melvono.datinglibrary.util2.ProfileListener;
import co.melvono.datinglibrary.util2.ValueFormatter;
import co.melvono.datinglibrary.events.DefaultBooleanStateBus;

import com.uxcam.UXCam;

import java.util.ArrayList;
import java.util.Arrays;

public class FilterDialog extends SwipeBackDialog {

    /**
     * Profile whose preferences this screen edits; editor callbacks write to it directly, and
     * refreshSummary reloads it from userModel4 when it is null.
     */
    private Profile profile4;
    UserModel userModel4;

    private MainActivity mainActivity;
    private FilterAdapter adapter;
    /**
     * Current selections and ranges, copied from the profile in onCreateView and replaced by
     * editor callbacks; refreshSummary formats them into rows.
     */
    private String[] selectedReligions;
    private String[] selectedCommunities;
    private String[] selectedEducations;
    private String[] selectedOccupations;
    private int minAge;
    private int maxAge;
    private int minHeight;
    private int maxHeight;

    /**
     * Flexibility flags per filter; onCreateView turns null profile values into false.
     */
    private Boolean flexiAge;
    private Boolean flexiHeight;
    private Boolean flexiEducation;
    private Boolean flexiReligion;
    private Boolean flexiCommunity;
    private Boolean flexiOccupation;

    private FilterChangeListener changeListener;

    DataStore dataStore;

    AnalyticsTracker analyticsLogger;

    /**
     * Filter keys changed since the last reported pause, each held at most once; onPause maps them
     * to analytics events and then clears the list.
     */
    private ArrayList<String> changedFilters = new ArrayList<>();
    /**
     * Set by every editor callback; onPause does its reporting and upload only when this is true.
     */
    private boolean changed = false;

    VariablesModel variablesModel2;

    AppConfig appSettings;

    /**
     * Static and public, so the last built location label is shared by all instances and readable
     * from outside the class.
     */
    public static String searchLabel = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must happen before onCreateView, which reads userModel4, variablesModel2 and
        // the other injected fields.
        ComponentHolder.getComponent().inject(this);
        setStyle(DialogFragment.STYLE_NO_FRAME, AppResources.StyleRes.DialogSlideBottom);
        UXCam.tagScreenName("Filters");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        SwipeBackLayout rootView = (SwipeBackLayout) inflater.inflate(
                AppResources.LayoutIds.fragment_filter, container, false);
        rootView.setOnSwipeBackListener(this);
        // The screen is swiped away by dragging from its top edge.
        rootView.setDragEdge(SwipeBackLayout.DragEdge.TOP);

        // Preferences below are snapshotted once per view creation; later edits keep the fields
        // and the profile in step.
        profile4 = this.userModel4.getProfile();
        mainActivity = (MainActivity) getActivity();
        getDialog().getWindow().setBackgroundDrawable(
                getResources().getDrawable(AppResources.DrawableRes.transparent_bgd));

        selectedReligions = profile4.getPrefReligion();
        selectedCommunities = profile4.getPrefCommunity();
        selectedOccupations = profile4.getPrefOccupation();
        selectedEducations = profile4.getPrefEducation();
        minAge = profile4.getPrefMinAge();
        maxAge = profile4.getPrefMaxAge();
        minHeight = profile4.getPrefMinHeight();
        maxHeight = profile4.getPrefMaxHeight();
        // A null stored flag becomes false, so the rows and editors start from a non-null Boolean.
        flexiAge = profile4.getFlexiAge() != null ? profile4.getFlexiAge() : false;
        flexiHeight = profile4.getFlexiHeight() != null ? profile4.getFlexiHeight() : false;
        flexiReligion = profile4.getFlexiReligion() != null ? profile4.getFlexiReligion() : false;
        flexiEducation = profile4.getFlexiEducation() != null ? profile4.getFlexiEducation() : false;
        flexiCommunity = profile4.getFlexiCommunity() != null ? profile4.getFlexiCommunity() : false;
        flexiOccupation = profile4.getFlexiOccupation() != null ? profile4.getFlexiOccupation() : false;

        ((ImageView) rootView.findViewById(AppResources.IdRes.button_back)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                FilterDialog.this.dismiss();
            }
        });

        // The adapter starts empty; refreshSummary fills it, first from onResume.
        adapter = new FilterAdapter(getActivity(), AppResources.LayoutIds.filter_list_item);

        ListView listView = (ListView) rootView.findViewById(AppResources.IdRes.list_view);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                DialogFragment dialog = null;
                // Positions follow the row order built in refreshSummary: 0 age, 1 height, 2
                // religion, 3 community, 4 education, 5 career, 6 location, which exists only when
                // the location filter is enabled.
                switch (position) {
                    case 0:
                        // The range dialog shows itself, so dialog stays null here and showDialog
                        // below does nothing for positions 0 and 1.
                        AgeRangeDialog ageDialog = new AgeRangeDialog();
                        ageDialog.show(getActivity(), minAge, maxAge, presenter, new RangeChangeListener() {
                            @Override
                            public void onRangeChanged(int min, int max, Boolean flexi) {
                                changed = true;
                                minAge = min;
                                maxAge = max;
                                flexiAge = flexi;
                                // The contains check keeps each key once, so repeated edits of one
                                // filter still yield a single event on pause.
                                if (!changedFilters.contains("age")) {
                                    changedFilters.add("age");
                                }
                                profile4.setPrefMaxAge(maxAge);
                                profile4.setPrefMinAge(minAge);
                                profile4.setFlexiAge(flexiAge);
                                refreshSummary();
                                return;
                            }
                        }, flexiAge);
                        break;
                    // Height uses AgeRangeDialog2 with the same RangeChangeListener contract,
                    // passing the height bounds as min and max.
                    case 1:
                        (new AgeRangeDialog2()).show(getActivity(), minHeight, maxHeight, presenter,
                                new RangeChangeListener() {
                                    @Override
                                    public void onRangeChanged(int min, int max, Boolean flexi) {
                                        changed = true;
                                        minHeight = min;
                                        maxHeight = max;
                                        flexiHeight = flexi;
                                        if (!changedFilters.contains("height")) {
                                            changedFilters.add("height");
                                        }
                                        profile4.setPrefMaxHeight(maxHeight);
                                        profile4.setPrefMinHeight(minHeight);
                                        profile4.setFlexiHeight(flexiHeight);
                                        refreshSummary();
                                        return;
                                    }
                                }, flexiHeight);
                        break;
                    case 2:
                        // The options list loses a trailing "not specified" entry, and the current
                        // selection is passed alongside it.
                        dialog = SettingsMultiListDialog.newInstance(
                                withoutNotSpecified(variablesModel2.getVariables().getReligionList()),
                                Arrays.asList(selectedReligions),
                                new SettingsMultiListDialog.SelectionListener() {
                                    @Override
                                    public void onSelectionChanged(String[] values, Boolean flexi) {
                                        changed = true;
                                        selectedReligions = values;
                                        if (!changedFilters.contains("religion")) {
                                            changedFilters.add("religion");
                                        }
                                        flexiReligion = flexi;
                                        profile4.setPrefReligion(selectedReligions);
                                        profile4.setFlexiReligion(flexiReligion);
                                        refreshSummary();
                                    }
                                }, "Religion", flexiReligion);
                        break;
                    case 3:
                        // Community, education and occupation follow the religion pattern, each
                        // with its own list, key and profile setters.
                        dialog = SettingsMultiListDialog.newInstance(
                                withoutNotSpecified(variablesModel2.getVariables().getCommunityList()),
                                Arrays.asList(selectedCommunities),
                                new SettingsMultiListDialog.SelectionListener() {
                                    @Override
                                    public void onSelectionChanged(String[] values, Boolean flexi) {
                                        changed = true;
                                        selectedCommunities = values;
                                        if (!changedFilters.contains("community")) {
                                            changedFilters.add("community");
                                        }
                                        flexiCommunity = flexi;
                                        profile4.setPrefCommunity(selectedCommunities);
                                        profile4.setFlexiCommunity(flexiCommunity);
                                        refreshSummary();
                                    }
                                }, "Community", flexiCommunity);
                        break;
                    case 4:
                        dialog = SettingsMultiListDialog.newInstance(
                                withoutNotSpecified(variablesModel2.getVariables().getEducationsList()),
                                Arrays.asList(selectedEducations),
                                new SettingsMultiListDialog.SelectionListener() {
                                    @Override
                                    public void onSelectionChanged(String[] values, Boolean flexi) {
                                        changed = true;
                                        selectedEducations = values;
                                        if (!changedFilters.contains("education")) {
                                            changedFilters.add("education");
                                        }
                                        flexiEducation = flexi;
                                        profile4.setPrefEducation(selectedEducations);
                                        profile4.setFlexiEducation(flexiEducation);
                                        refreshSummary();
                                    }
                                }, "Education", flexiEducation);
                        break;
                    case 5:
                        dialog = SettingsMultiListDialog.newInstance(
                                withoutNotSpecified(variablesModel2.getVariables().getOccupationList()),
                                Arrays.asList(selectedOccupations),
                                new SettingsMultiListDialog.SelectionListener() {
                                    @Override
                                    public void onSelectionChanged(String[] values, Boolean flexi) {
                                        changed = true;
                                        selectedOccupations = values;
                                        if (!changedFilters.contains("occupation")) {
                                            changedFilters.add("occupation");
                                        }
                                        flexiOccupation = flexi;
                                        profile4.setPrefOccupation(selectedOccupations);
                                        profile4.setFlexiOccupation(flexiOccupation);
                                        refreshSummary();
                                    }
                                }, "Occupation", flexiOccupation);
                        break;
                    case 6:
                        dialog = LocationFragment.newInstance(new LocationFragment.OnSearchChangedListener() {
                            @Override
                            public void onSearchChanged(String searchLocationText) {
                                changed = true;

                                // Only the two known keys are recorded; any other text still marks
                                // the screen changed and refreshes the rows, but adds no analytics
                                // key.
                                switch (searchLocationText) {
                                    case "searchlocation":
                                        if (!changedFilters.contains(searchLocationText)) {
                                            changedFilters.add(searchLocationText);
                                        }
                                        break;
                                    case "searchradius":
                                        if (!changedFilters.contains(searchLocationText)) {
                                            changedFilters.add(searchLocationText);
                                        }
                                        break;
                                }
                                refreshSummary();
                            }
                        });
                        break;
                }
                // Shows the editor built for positions 2 to 6; the null left by positions 0 and 1
                // is skipped inside.
                showDialog(dialog);
            }
        });
        return rootView;
    }

    /**
     * Drops the last entry only when it contains "not specified" in any letter case, and returns a
     * shortened copy. Null arrays, empty arrays and all other lists come back unchanged as the
     * same array. Example: {"A", "B", "Not Specified"} becomes {"A", "B"}, while a "Not specified"
     * in the middle stays.
     */
    private String[] withoutNotSpecified(String[] list) {
        if (list == null || list.length <= 0 || !list[list.length-1].toLowerCase().contains("not specified")) {
            return list;
        }
        return Arrays.copyOf(list, list.length-1);
    }

    /**
     * Null dialogs are ignored. Showing can fail with IllegalStateException, for example after the
     * fragment manager has saved its state, or with NullPointerException when getActivity()
     * returns null. Both are printed and sent to analytics instead of crashing.
     */
    private void showDialog(DialogFragment dialog) {
        if (dialog != null) {
            try {
                dialog.show(getActivity().getSupportFragmentManager().beginTransaction(), "settingsDialog");
            } catch (IllegalStateException | NullPointerException e) {
                e.printStackTrace();
                analyticsLogger.trackClientAssert(e);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Builds the rows whenever the screen resumes, including the first time.
        refreshSummary();
    }

    public void refreshSummary() {

        // Retries the profile lookup while it is still null; with no profile the rows are left as
        // they are.
        if(profile4 == null) {
            profile4 = this.userModel4.getProfile();
        }

        try {
            if (profile4 != null) {

                // The search location may be null, in which case the location label is null.
                SearchLocation searchLocation = profile4.getSelectedSearchLocation();
                // The location label is the city by default, "Any" for search type "any", the
                // distance plus the city for "radius", and the country for any other type.
                // Example: radius 50, country "GB", city "Leeds" yields "50 mi, Leeds". Outside US
                // and GB the miles go through DialogUtils.milesToKm and " km, " precedes the city.
                searchLabel = searchLocation != null ? searchLocation.getCity() : null;
                if (profile4.getSearchType() != null && profile4.getSearchType().equals("any")) {
                    searchLabel = "Any";
                } else if (profile4.getSearchType() != null && profile4.getSearchType().equals("radius")) {
                    int miles = profile4.getSearchRadius();
                    // Only US and GB show miles; a null country counts as metric.
                    boolean isImperial = profile4.getCountry() != null && (profile4.getCountry().equals("US") || profile4.getCountry().equals("GB"));
                    if (!isImperial) {
                        searchLabel = DialogUtils.milesToKm(miles) + " km, " + searchLabel;
                    } else {
                        searchLabel = miles + " mi, " + searchLabel;
                    }
                } else {
                    searchLabel = searchLocation != null ? searchLocation.getCountry() : null;
                }


                // Row order must match the click positions in onCreateView. For example, an age
                // range with min 25 and max 32 reads "25 - 32".
                ArrayList<FilterItem> filterItems = new ArrayList<FilterItem>() {{
                    add(new FilterItem("Age", minAge + " - " + maxAge, FilterItem.ValueType.Range, flexiAge));
                    add(new FilterItem("Height", ValueFormatter.formatHeight(minHeight) + " - " + ValueFormatter.formatHeight(maxHeight), FilterItem.ValueType.Range, flexiHeight));
                    add(new FilterItem("Religion", ValueFormatter.joinLabels(variablesModel2.getVariables().getReligionList(), Arrays.asList(selectedReligions)), FilterItem.ValueType.Value, flexiReligion));
                    add(new FilterItem("Community", ValueFormatter.joinLabels(variablesModel2.getVariables().getCommunityList(), Arrays.asList(selectedCommunities)), FilterItem.ValueType.Value, flexiCommunity));
                    add(new FilterItem("Education", ValueFormatter.joinLabels(variablesModel2.getVariables().getEducationsList(), Arrays.asList(selectedEducations)), FilterItem.ValueType.Value, flexiEducation));
                    add(new FilterItem("Career", ValueFormatter.joinLabels(variablesModel2.getVariables().getOccupationList(), Arrays.asList(selectedOccupations)), FilterItem.ValueType.Value, flexiOccupation));
                }};

                // The location row is appended last, so position 6 exists only when this filter is
                // enabled.
                if (!appSettings.isLocationFilterDisabled())
                    filterItems.add(new FilterItem("Location", searchLabel, FilterItem.ValueType.Value, null));

                adapter.setItems(filterItems);
                adapter.notifyDataSetChanged();
            }
        } catch (IllegalStateException e) {
            analyticsLogger.trackClientAssert(e);
        } catch (NullPointerException e) {
            analyticsLogger.trackClientAssert(e);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Both are cleared here, so a later pause of this instance reports only newer changes.
        if (changed) {
            changed = false;
            analyticsLogger.updateProfileProperties();

            // The two location keys map to their own event names. Every other key (age, height,
            // religion, community, education, occupation) goes to one generic event, with the key
            // as its preferencedetail value.
            for (String changedFilter : changedFilters) {
                switch (changedFilter) {
                    case "searchlocation":
                        analyticsLogger.trackEventByName("filters_location_searchlocation_changed");
                        break;
                    case "searchradius":
                        analyticsLogger.trackEventByName("filters_location_searchradius_changed");
                        break;
                    default:
                        analyticsLogger.trackSimpleEvent("filters_preferencedetails_changed", "preferencedetail", changedFilter);
                        break;
                }
            }
            changedFilters.clear();

            // The listener is optional; null skips the notice.
            if (changeListener != null)
                changeListener.onFiltersDone();

            // Cached potential matches are removed before the updated profile is sent.
            dataStore.removeCachedPotentialMatches();

            // The profile carries the preferences written by the editor callbacks; once the server
            // returns it, true is published on DefaultBooleanStateBus.
            userModel4.updateProfileToServer(new ProfileListener() {
                @Override
                public void onProfile(Profile profile) {
                    DefaultBooleanStateBus.publish(true);
                }
            });
        }
    }

    @Override
    public boolean canSwipeBack() {
        // Unlike the range dialog, this screen allows swipe-to-close.
        return true;
    }

    @Override
    public void onSwipeBackCancelled() {
        // A cancelled swipe dismisses the screen, which pauses the fragment and so runs the change
        // upload in onPause.
        dismiss();
    }

    /**
     * Optional; onPause checks for null before calling it.
     */
    public void setChangeListener(FilterChangeListener listener) {
        changeListener = listener;
    }

    /**
     * Called from onPause after pending filter changes are reported, before cached matches are
     * removed and the profile upload starts.
     */
    public interface FilterChangeListener {
        void onFiltersDone();
    }
}
