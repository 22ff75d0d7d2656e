/*
 * ButterKnife binding for GetVipPage. The constructor finds the icon, description and title views
 * by id in source and assigns them to the target's package-private fields. unbind sets those
 * fields back to null.
 */
package co.melvono.datinglibrary.ui.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.melvono.datinglibrary.AppResources;

public class GetVipPage_ViewBinding<T extends GetVipPage> implements Unbinder {
  protected T target;

  public GetVipPage_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field, when the id is absent or the view is not of
    // the given type.
    target.benefitIcon = Utils.findRequiredViewAsType(source, AppResources.IdRes.benefit_icon, "field 'benefitIcon'", ImageView.class);
    target.benefitDesc = Utils.findRequiredViewAsType(source, AppResources.IdRes.benefit_desc, "field 'benefitDesc'", TextView.class);
    target.benefitTitle = Utils.findRequiredViewAsType(source, AppResources.IdRes.benefit_title, "field 'benefitTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A binding can be cleared only once; a second unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.benefitIcon = null;
    target.benefitDesc = null;
    target.benefitTitle = null;

    this.target = null;
  }
}
