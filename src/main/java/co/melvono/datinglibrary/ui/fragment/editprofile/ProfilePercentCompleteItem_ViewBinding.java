/*
 * Binds the text and icon views of a ProfilePercentCompleteItem by id and clears them on unbind.
 */
package co.melvono.datinglibrary.ui.fragment.editprofile;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.melvono.datinglibrary.AppResources;

public class ProfilePercentCompleteItem_ViewBinding<T extends ProfilePercentCompleteItem> implements Unbinder {
  protected T target;

  /**
   * If either id is missing or holds another view class, the lookup throws before the item is
   * usable.
   */
  public ProfilePercentCompleteItem_ViewBinding(T target, View source) {
    this.target = target;

    target.text = Utils.findRequiredViewAsType(source, AppResources.IdRes.percent_complete_text, "field 'text'", TextView.class);
    target.icon = Utils.findRequiredViewAsType(source, AppResources.IdRes.percent_complete_icon, "field 'icon'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Throws on a second unbind because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.text = null;
    target.icon = null;

    this.target = null;
  }
}
