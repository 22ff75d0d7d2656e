/*
 * Fills LocationFragment's bound view fields from the inflated layout by resource id and nulls
 * them again on unbind.
 */
package co.melvono.datinglibrary.ui.fragment.location;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import co.melvono.datinglibrary.AppResources;
import co.melvono.datinglibrary.ui.view.SwipeBackDialog_ViewBinding;

public class LocationFragment_ViewBinding<T extends LocationFragment> extends SwipeBackDialog_ViewBinding<T> {
  public LocationFragment_ViewBinding(T target, View source) {
    super(target, source);

    // findRequiredViewAsType throws if the id is missing or the view has the wrong type; the
    // quoted field name is used in that error message.
    target.backButton = Utils.findRequiredViewAsType(source, AppResources.IdRes.button_back, "field 'backButton'", ImageView.class);
    target.infoButton = Utils.findRequiredViewAsType(source, AppResources.IdRes.info_button, "field 'infoButton'", ImageView.class);
    target.locationsList = Utils.findRequiredViewAsType(source, AppResources.IdRes.locations_list, "field 'locationsList'", ListView.class);
    target.addLocationButton = Utils.findRequiredViewAsType(source, AppResources.IdRes.add_location_button, "field 'addLocationButton'", TextView.class);
    target.milesFromTextView = Utils.findRequiredViewAsType(source, AppResources.IdRes.miles_from_textview, "field 'milesFromTextView'", TextView.class);
    target.searchLocationsContainer = Utils.findRequiredViewAsType(source, AppResources.IdRes.search_locations_container, "field 'searchLocationsContainer'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    // The target is held in a local before super.unbind(), which in the ButterKnife pattern
    // releases the binding's target reference, so its fields can still be cleared afterwards.
    T target = this.target;

    super.unbind();

    target.backButton = null;
    target.infoButton = null;
    target.locationsList = null;
    target.addLocationButton = null;
    target.milesFromTextView = null;
    target.searchLocationsContainer = null;
  }
}
