/*
 * Binds GetVipFragment's annotated views from a source view after the base dialog's bindings, and
 * clears them on unbind. Each lookup throws when the id is missing or, for typed fields, when the
 * view is of another class. bottomContainer is taken as a plain View.
 */
package co.melvono.datinglibrary.ui.fragment.getvip;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Utils;

import co.melvono.datinglibrary.AppResources;
import co.melvono.datinglibrary.ui.view.SmoothScrollPager;
import co.melvono.datinglibrary.ui.view.SwipeBackDialog_ViewBinding;
import co.melvono.datinglibrary.ui.view.SwipeBackLayout;

import me.relex.circleindicator.CircleIndicator;

public class GetVipFragment_ViewBinding<T extends GetVipFragment> extends SwipeBackDialog_ViewBinding<T> {
  public GetVipFragment_ViewBinding(T target, View source) {
    // The superclass binds its own fields first, so its lookups run before these seven.
    super(target, source);

    target.titleView = Utils.findRequiredViewAsType(source, AppResources.IdRes.title, "field 'titleView'", TextView.class);
    target.bottomContainer = Utils.findRequiredView(source, AppResources.IdRes.get_vip_bottom_container, "field 'bottomContainer'");
    target.bottomText = Utils.findRequiredViewAsType(source, AppResources.IdRes.vip_subscription_bottom_text, "field 'bottomText'", TextView.class);
    target.swipeBackLayout = Utils.findRequiredViewAsType(source, AppResources.IdRes.swipe_back_layout, "field 'swipeBackLayout'", SwipeBackLayout.class);
    target.indicator = Utils.findRequiredViewAsType(source, AppResources.IdRes.get_dils_indicator, "field 'indicator'", CircleIndicator.class);
    target.pager = Utils.findRequiredViewAsType(source, AppResources.IdRes.get_dils_viewpager, "field 'pager'", SmoothScrollPager.class);
    target.buttonBack = Utils.findRequiredViewAsType(source, AppResources.IdRes.button_back, "field 'buttonBack'", ImageView.class);
  }

  @Override
  public void unbind() {
    // target is read before super.unbind(), so these fields can still be cleared if the base class
    // drops its own reference.
    T target = this.target;
    super.unbind();

    target.titleView = null;
    target.bottomContainer = null;
    target.bottomText = null;
    target.swipeBackLayout = null;
    target.indicator = null;
    target.pager = null;
    target.buttonBack = null;
  }
}
