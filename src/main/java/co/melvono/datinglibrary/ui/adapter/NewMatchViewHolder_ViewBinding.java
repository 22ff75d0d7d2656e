/*
 * Fills NewMatchViewHolder's image and name fields from the tile view by id, throwing if either
 * view is missing. unbind nulls both fields, and a second unbind throws because the target is
 * already cleared.
 */
package co.melvono.datinglibrary.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.melvono.datinglibrary.AppResources;

public class NewMatchViewHolder_ViewBinding<T extends NewMatchViewHolder> implements Unbinder {
  protected T target;

  public NewMatchViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each description string names its field in the exception thrown for a missing or mistyped
    // view.
    target.imageView = Utils.findRequiredViewAsType(source, AppResources.IdRes.new_match_picture, "field 'imageView'", ImageView.class);
    target.textView = Utils.findRequiredViewAsType(source, AppResources.IdRes.new_match_name, "field 'textView'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.imageView = null;
    target.textView = null;

    this.target = null;
  }
}
