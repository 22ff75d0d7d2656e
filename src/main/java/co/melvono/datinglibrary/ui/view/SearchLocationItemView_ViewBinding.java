/*
 * ButterKnife binding for SearchLocationItemView. The constructor finds the left icon, check icon
 * and text views by id in source and stores them in the target's fields. unbind sets them back to
 * null.
 */
package co.melvono.datinglibrary.ui.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.melvono.datinglibrary.AppResources;

public class SearchLocationItemView_ViewBinding<T extends SearchLocationItemView> implements Unbinder {
  protected T target;

  public SearchLocationItemView_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup is required: a missing id or a view of the wrong type throws an exception naming
    // the field.
    target.leftIconView = Utils.findRequiredViewAsType(source, AppResources.IdRes.location_item_left_icon, "field 'leftIconView'", ImageView.class);
    target.checkedView = Utils.findRequiredViewAsType(source, AppResources.IdRes.location_item_checked_icon, "field 'checkedView'", ImageView.class);
    target.textView = Utils.findRequiredViewAsType(source, AppResources.IdRes.location_item_text, "field 'textView'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Bindings clear only once; a repeated unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.leftIconView = null;
    target.checkedView = null;
    target.textView = null;

    this.target = null;
  }
}
