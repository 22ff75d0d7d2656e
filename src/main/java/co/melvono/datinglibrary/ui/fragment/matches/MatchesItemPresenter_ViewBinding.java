/*
 * Binds MatchesItemPresenter's eight view fields to views found under a given root and clears them
 * again on unbind. Each lookup uses findRequiredViewAsType, which throws when the id is missing or
 * the view has another type, so the row layout must contain all eight views with the listed types.
 * unbind sets every field to null and then drops the target, so a second unbind throws
 * IllegalStateException.
 */
package co.melvono.datinglibrary.ui.fragment.matches;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class MatchesItemPresenter_ViewBinding<T extends MatchesItemPresenter> implements Unbinder {
  protected T target;

  public MatchesItemPresenter_ViewBinding(T target, View source) {
    this.target = target;

    target.name = Utils.findRequiredViewAsType(source, co.melvono.datinglibrary.AppResources.IdRes.name, "field 'name'", TextView.class);
    target.message = Utils.findRequiredViewAsType(source, co.melvono.datinglibrary.AppResources.IdRes.message, "field 'message'", TextView.class);
    target.age = Utils.findRequiredViewAsType(source, co.melvono.datinglibrary.AppResources.IdRes.age, "field 'age'", TextView.class);
    target.occupation = Utils.findRequiredViewAsType(source, co.melvono.datinglibrary.AppResources.IdRes.occupation, "field 'occupation'", TextView.class);
    target.time = Utils.findRequiredViewAsType(source, co.melvono.datinglibrary.AppResources.IdRes.time, "field 'time'", TextView.class);
    target.picture = Utils.findRequiredViewAsType(source, co.melvono.datinglibrary.AppResources.IdRes.picture, "field 'picture'", ImageView.class);
    target.readIcon = Utils.findRequiredViewAsType(source, co.melvono.datinglibrary.AppResources.IdRes.read_icon, "field 'readIcon'", ImageView.class);
    target.deliveredIcon = Utils.findRequiredViewAsType(source, co.melvono.datinglibrary.AppResources.IdRes.delivered_icon, "field 'deliveredIcon'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means an earlier unbind has already cleared the bindings.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.name = null;
    target.message = null;
    target.age = null;
    target.occupation = null;
    target.time = null;
    target.picture = null;
    target.readIcon = null;
    target.deliveredIcon = null;

    this.target = null;
  }
}
