/*
 * Shows a swipe-dismissable dialog where the user picks a search range and manages up to three
 * saved search locations on the profile. onCreateView builds three rows (a local radius, National
 * and Any) and checks the one that matches the profile's search type; onItemClick writes a tapped
 * row back to the profile. refreshSearchLocations draws one row per saved location, and the click,
 * long-click and save callbacks change that list and then redraw it. Each change is reported to
 * the OnSearchChangedListener as "searchradius" or "searchlocation", with the profile field shared
 * by every handler.
 */
package co.melvono.datinglibrary.ui.fragment.location;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.melvono.datinglibrary.AppResources;
import co.melvono.datinglibrary.cloud.SearchLocation;
import co.melvono.datinglibrary.data.greendao.Profile;
import co.melvono.datinglibrary.ui.activity.main.MainActivity;
import co.melvono.datinglibrary.ui.fragment.settings.SettingsListAdapter;
import co.melvono.datinglibrary.ui.fragment.settings.SettingsListItemView;
import co.melvono.datinglibrary.ui.view.SearchLocationItemView;
import co.melvono.datinglibrary.ui.view.SwipeBackDialog;
import co.melvono.datinglibrary.ui.view.SwipeBackLayout;
import co.melvono.datinglibrary.util2.DialogCallback;
import co.melvono.datinglibrary.util2.DialogUtils;

import co.melvono.datinglibrary.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class LocationFragment extends SwipeBackDialog implements
    AddLocationFragment.OnLocationSavedListener,
    SettingsListAdapter.OnItemClickListener, SearchLocationItemView.SelectionListener {

  /**
   * Receives a key naming what changed: "searchradius" after a range change, "searchlocation"
   * after the saved-location list or its selection changes.
   */
  public interface OnSearchChangedListener {
    void onSearchChanged(String text);
  }

  @BindView(R.id.button_back) ImageView backButton;
  @BindView(R.id.info_button) ImageView infoButton;
  @BindView(R.id.locations_list) ListView locationsList;
  @BindView(R.id.add_location_button) TextView addLocationButton;
  @BindView(R.id.miles_from_textview) TextView milesFromTextView;
  @BindView(R.id.search_locations_container) RelativeLayout searchLocationsContainer;

  /**
   * Taken from userModel in onCreateView; every handler reads and mutates this same object, so
   * changes are visible to the listener through the profile itself.
   */
  private Profile profile;
  /**
   * Replaced by the configured radius list in onCreateView; only its last entry is shown and
   * saved.
   */
  private List<Integer> searchRadiusOptions = new ArrayList<>();
  private OnSearchChangedListener listener;
  private SettingsListAdapter optionsAdapter;

  public void setListener2(OnSearchChangedListener listener) {
    this.listener = listener;
  }

  /**
   * The listener is kept in a field, not in the arguments bundle, and every call site checks it
   * for null before use.
   */
  public static LocationFragment newInstance(OnSearchChangedListener listener) {
    LocationFragment locationFragment = new LocationFragment();
    locationFragment.setListener2(listener);
    return locationFragment;
  }


  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // DialogFragment applies its style when the dialog is created, so setStyle has to run here
    // rather than in onCreateView.
    setStyle(STYLE_NO_FRAME, AppResources.StyleRes.DialogSlideRight);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

    SwipeBackLayout view = (SwipeBackLayout) inflater.inflate(AppResources.LayoutIds.fragment_location, container, false);
    // The window gets a transparent background so only the inflated layout's own background is
    // drawn.
    getDialog().getWindow().setBackgroundDrawable(getResources().getDrawable(AppResources.DrawableRes.transparent_bgd));

    view.setOnSwipeBackListener(this);
    view.setDragEdge(SwipeBackLayout.DragEdge.LEFT);
    ButterKnife.bind(this, view);

    this.profile = userModel.getProfile();
    this.backButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        dismiss();
      }
    });

    this.infoButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        DialogUtils.buildFullscreenDialog(getActivity(), "How does location work?", getString(AppResources.StringResources.location_info_message), 0, null, "GOT IT", false, new DialogCallback() {
          @Override
          public void onShow(Dialog dialog) {

          }

          @Override
          public void onHide(Dialog dialog) {
            dialog.dismiss();
          }

          @Override
          public void onDismiss() {

          }
        }, 0);

      }
    });

    this.addLocationButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // VIP profiles with fewer than three locations get the add dialog and at three get a
        // toast; anyone else is tracked and sent to the VIP screen.
        if (profile != null && profile.isVip()) {
          if (profile.getSearchLocation().size() < 3) {
            showAddLocationDialog();
          } else {
            Toast.makeText(getContext(), "You can only add 3 locations at a time", Toast.LENGTH_SHORT).show();
          }
        } else {
          tracker.trackEventByName("searchlocationchanged");
          ((MainActivity) getActivity()).showGetVip(1);
        }
      }
    });


    this.searchRadiusOptions = variablesModel.getVariables().getSearchRadiusList();
    List<String> optionsList = new ArrayList<>();


    // Add local, country, and anywhere options
    int arrayList = searchRadiusOptions.size() - 1;
    if (arrayList >= 0) {
      boolean isMiles;
      // Only US and GB profiles see miles; any other country, or none, gets kilometres.
      isMiles = profile.getCountry() != null && (profile.getCountry().equals("US") || profile.getCountry().equals("GB"));

      // The local row uses the last radius entry: with [10, 25, 50], a US profile sees "50 miles",
      // while other countries see the value passed through DialogUtils.milesToKm.
      int lastRow = searchRadiusOptions.get(arrayList);

      // Put original local miles amount back into list
      if (!isMiles) {
        optionsList.add(DialogUtils.milesToKm(lastRow) + " kms");   // Local
      } else {
        optionsList.add(lastRow + " miles");
      }
    }

    // National and Any are always the last two rows, so the selection mapping below and
    // onItemClick find them by counting back from the end.
    optionsList.add("National");
    optionsList.add("Any");

    // A default search type has to exist before the equals calls below, so a missing one becomes
    // "any" and the listener is told.
    if (profile.getSearchType() == null) {
      // search radius not set yet
      profile.setSearchType("any");
      if (listener != null) {
        listener.onSearchChanged("searchradius");
      }
    }

    this.optionsAdapter = new SettingsListAdapter(getActivity(), optionsList, this);
    this.locationsList.setAdapter(optionsAdapter);
    // Single-choice mode makes setItemChecked leave exactly one row checked.
    this.locationsList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

    // The search type maps to a row: "radius" to 0, "country" to the National row, and anything
    // else to the Any row.
    int selectedItem = 0;
    if (profile.getSearchType().equals("radius")) {
      selectedItem = 0;
    } else if (profile.getSearchType().equals("country")) {
      selectedItem = optionsList.size() - 2;
    } else {
      selectedItem = optionsList.size() - 1;
    }
    this.locationsList.setItemChecked(selectedItem, true);

    return view;
  }

  @Override
  public void onItemClick(SettingsListItemView itemView, int position) {

    // After clearChoices, isItemChecked returns false, so the next call always checks the tapped
    // row.
    this.locationsList.clearChoices();
    this.locationsList.setItemChecked(position, !this.locationsList.isItemChecked(position));

    // Row 0 is the local radius row, and it only exists when searchRadiusOptions has entries.
    if (searchRadiusOptions != null && !searchRadiusOptions.isEmpty() && position == 0) {  // SETTING NEW SEARCH RADIUS

      // Save search settings
      int searchRadius = searchRadiusOptions.get((searchRadiusOptions.size() - 1) - position);    // GET PREFERENCE
      // The index works out to size - 1 - 0, the last entry, which is the same value the local row
      // displays: with [10, 25, 50] the radius saved is 50.
      profile.setSearchRadius(searchRadius);
      profile.setSearchType("radius");
    } else if (position == this.locationsList.getChildCount() - 2) {
      // set search radius to country
      profile.setSearchRadius(-1);
      // National is matched as the second-to-last child view of the list; with three rows that is
      // position 1. Both non-radius types store -1 as the radius.
      profile.setSearchType("country");
    } else {
      profile.setSearchRadius(-1);
      profile.setSearchType("any");
    }

    // Update Search
    if (listener != null) {
      // The profile has already been updated when the listener fires, so it can read the new type
      // and radius from there.
      listener.onSearchChanged("searchradius");
    }
  }

  private void showAddLocationDialog() {
    AddLocationFragment addLocationFrag = new AddLocationFragment();
    addLocationFrag.show(getActivity().getSupportFragmentManager(), "AddLocationFrag");
    // Registers this fragment so that onLocationSaved runs once the add dialog saves a location.
    addLocationFrag.setListener(this);
  }

  /**
   * Rebuilds the rows from the profile each time; removeAllViews keeps repeated calls from
   * stacking duplicate rows.
   */
  public void refreshSearchLocations() {
    if (profile != null) {
      searchLocationsContainer.removeAllViews();
      if (profile.getSearchLocation() != null && profile.getSearchLocation().size() > 0) {
        for (int i = 0; i < profile.getSearchLocation().size(); i++){
          SearchLocation currentLocation = profile.getSearchLocation().get(i);
          SearchLocationItemView searchLocationItemView = (SearchLocationItemView) LayoutInflater.from(getContext()).inflate(AppResources.LayoutIds.search_location_item, null);
          searchLocationItemView.setText(currentLocation.getDisplayName());
          searchLocationItemView.setIsChecked(currentLocation.isSelected());
          searchLocationItemView.setIsCurrent(currentLocation.isCurrent());
          searchLocationItemView.setIndex(i);
          searchLocationItemView.setListener(this);

          RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DialogUtils.dpToPx(getContext(), 48));
          layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
          int sidePadding = DialogUtils.dpToPx(getContext(), 16);
          int currentLocationMargin = DialogUtils.dpToPx(getContext(), 20);
          // Rows are placed by top margin alone: 20dp × (i + 1) + 48dp × i, so row 0 starts at
          // 20dp, row 1 at 88dp and row 2 at 156dp, each 48dp tall.
          layoutParams.setMargins(sidePadding, currentLocationMargin * (i + 1) + DialogUtils.dpToPx(getContext(), 48) * i, sidePadding, DialogUtils.dpToPx(getContext(), 10) * (i + 1));
          searchLocationItemView.setLayoutParams(layoutParams);

          searchLocationsContainer.addView(searchLocationItemView);

        }
        // Three locations matches the add-button limit; the colour is only updated when at least
        // one location exists.
        if (profile.getSearchLocation().size() >= 3) {    // Max number of locations
          addLocationButton.setTextColor(getResources().getColor(AppResources.ColorResources.black_secondary));
        } else {
          addLocationButton.setTextColor(getResources().getColor(AppResources.ColorResources.color_primary));
        }
      }
    }
  }

  @Override
  public void onItemClick(int index) {
    // If no location is marked selected, index 0 is treated as the current one.
    int currentIndex = 0;
    for (int j = 0; j < profile.getSearchLocation().size(); j ++){
      if (profile.getSearchLocation().get(j).isSelected()) {
        currentIndex = j;
        break;
      }
    }
    // Tapping the already selected row, or an index past the end of the list, changes nothing.
    if (currentIndex != index) {
      if (profile.getSearchLocation().size() > index) {
        profile.getSearchLocation().get(index).setSelected(true);
        profile.getSearchLocation().get(currentIndex).setSelected(false);
        // Called after both flags are flipped, so the profile sees a list with exactly one
        // selected entry.
        profile.searchLocationUpdated();
        if (listener != null) {
          listener.onSearchChanged("searchlocation");
        }
        refreshSearchLocations();
      }
    }
  }

  @Override
  public void onItemLongClick(int index) {
    if (profile.getSearchLocation().size() > index) {
      // Row 0 cannot be removed; if the removed row was the selected one, row 0 is selected first
      // so a selection remains.
      if (index != 0) {
        if (profile.getSearchLocation().get(index).isSelected()) {
          profile.getSearchLocation().get(0).setSelected(true);
        }
        profile.removeSearchLocation(index);
        if (listener != null) {
          listener.onSearchChanged("searchlocation");
        }
        refreshSearchLocations();
      }
    }
  }

  @Override
  public void onLocationSaved() {
    // Runs after AddLocationFragment saves, so the new location is already on the profile when the
    // rows are rebuilt.
    if (listener != null) {
      listener.onSearchChanged("searchlocation");
    }
    refreshSearchLocations();
  }

  @Override
  public void onResume() {
    super.onResume();
    refreshSearchLocations();
    // The tooltip is marked as shown before it is displayed, so it appears only on the first
    // resume that finds the flag unset.
    if (!presenter.isTooltipLocationsShown()) {
      presenter.markTooltipLocationsShown();
      DialogUtils.showTooltip(getContext(), addLocationButton, Gravity.BOTTOM, getText(AppResources.StringResources.tooltip_location_add), null);
    }
  }

  @Override
  public boolean canSwipeBack() {
    return false;
  }

  @Override
  public void onSwipeBackCancelled() {
    // Cancelling a swipe closes the dialog the same way the back button does.
    dismiss();
  }

  // Clears the support library's child fragment manager through reflection once detached
  @Override
  public void onDetach() {
    super.onDetach();
    try {
      // If Fragment has no field with this name, the lookup fails and is rethrown as an unchecked
      // exception.
      Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
      childFragmentManager.setAccessible(true);
      childFragmentManager.set(this, null);
    } catch (NoSuchFieldException e) {
      throw new RuntimeException(e);
    } catch (IllegalAccessException e) {
      throw new RuntimeException(e);
    }
  }

}
