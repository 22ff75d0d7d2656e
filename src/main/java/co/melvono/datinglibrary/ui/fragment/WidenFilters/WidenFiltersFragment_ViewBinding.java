/*
 * Binds the four @BindView fields of WidenFiltersFragment to views found in the given root, and
 * clears them again on unbind. The constructor does the lookup and keeps the target until unbind
 * releases it.
 */
package co.melvono.datinglibrary.ui.fragment.WidenFilters;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.melvono.datinglibrary.AppResources;

public class WidenFiltersFragment_ViewBinding<T extends WidenFiltersFragment> implements Unbinder {
  protected T target;

  public WidenFiltersFragment_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from source or the view is not of the
    // given class, naming the field in the message.
    target.widenFiltersButton = Utils.findRequiredViewAsType(source, AppResources.IdRes.button_widen_filters, "field 'widenFiltersButton'", Button.class);
    target.resetDislikesButton = Utils.findRequiredViewAsType(source, AppResources.IdRes.button_reset_dislikes, "field 'resetDislikesButton'", Button.class);
    target.filtersButton = Utils.findRequiredViewAsType(source, AppResources.IdRes.button_filter, "field 'filtersButton'", ImageView.class);
    target.desc = Utils.findRequiredViewAsType(source, AppResources.IdRes.no_more_profiles_desc, "field 'desc'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind call fails here, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.widenFiltersButton = null;
    target.resetDislikesButton = null;
    target.filtersButton = null;
    target.desc = null;

    this.target = null;
  }
}
