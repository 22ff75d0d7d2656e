/*
 * Binds AddLocationFragment's input field, location button and back button with Butter Knife, on
 * top of the SwipeBackDialog binding. The constructor lets the parent bind first, then looks up
 * the three views, and each lookup throws if its id is missing or the view has another type.
 * unbind reads target into a local before calling super.unbind, so the three fields can still be
 * cleared through that local afterwards.
 */
package co.melvono.datinglibrary.ui.fragment.location;

import android.view.View;
import android.widget.ImageView;

import butterknife.internal.Utils;

import co.melvono.datinglibrary.ui.view.SwipeBackDialog_ViewBinding;

public class AddLocationFragment_ViewBinding<T extends co.melvono.datinglibrary.ui.fragment.location.AddLocationFragment> extends SwipeBackDialog_ViewBinding<T> {
  public AddLocationFragment_ViewBinding(T target, View source) {
    super(target, source);

    target.locationInput = Utils.findRequiredViewAsType(source, co.melvono.datinglibrary.AppResources.IdRes.location_input, "field 'locationInput'", PlaceAutoCompleteTextView.class);
    target.currentLocationButton = Utils.findRequiredViewAsType(source, co.melvono.datinglibrary.AppResources.IdRes.button_current_location, "field 'currentLocationButton'", ImageView.class);
    target.backButton = Utils.findRequiredViewAsType(source, co.melvono.datinglibrary.AppResources.IdRes.button_back, "field 'backButton'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;

    super.unbind();

    target.locationInput = null;
    target.currentLocationButton = null;
    target.backButton = null;
  }
}
