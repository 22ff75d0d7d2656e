/*
 * Assigns the item view's four TextView fields by looking up ids from AppResources.IdRes in the
 * inflated source. unbind() nulls those fields and drops the target, so a second unbind throws
 * IllegalStateException.
 */
package co.melvono.datinglibrary.ui.fragment.linkedin;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.melvono.datinglibrary.AppResources;

public class LinkedInItemView_ViewBinding<T extends LinkedInItemView> implements Unbinder {
  protected T target;

  public LinkedInItemView_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when an id is absent or has the wrong type, so the layout must
    // contain all four ids.
    target.nameView = Utils.findRequiredViewAsType(source, AppResources.IdRes.name, "field 'nameView'", TextView.class);
    target.degreeView = Utils.findRequiredViewAsType(source, AppResources.IdRes.degree, "field 'degreeView'", TextView.class);
    target.yearView = Utils.findRequiredViewAsType(source, AppResources.IdRes.year, "field 'yearView'", TextView.class);
    target.fieldView = Utils.findRequiredViewAsType(source, AppResources.IdRes.field, "field 'fieldView'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.nameView = null;
    target.degreeView = null;
    target.yearView = null;
    target.fieldView = null;

    this.target = null;
  }
}
