/*
 * Wires the placeholder ImageView into an AllowLocationFragment from its inflated view and clears
 * it again on unbind.
 */
package co.melvono.datinglibrary.ui.fragment;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.melvono.datinglibrary.AppResources;

public class AllowLocationFragment_ViewBinding<T extends AllowLocationFragment> implements Unbinder {
  protected T target;

  public AllowLocationFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.placeHolder = Utils.findRequiredViewAsType(source, AppResources.IdRes.no_location_placeholder, "field 'placeHolder'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Because target is nulled at the end, a second unbind fails here instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.placeHolder = null;

    this.target = null;
  }
}
