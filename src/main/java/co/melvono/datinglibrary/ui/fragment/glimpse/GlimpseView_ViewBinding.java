/*
 * Binds GlimpseView's five fields from its hierarchy and nulls them on unbind.
 * GlimpseView.onFinishInflate creates it, so every id here must exist with the stated class or
 * inflation fails.
 */
package co.melvono.datinglibrary.ui.fragment.glimpse;

import android.support.design.widget.AppBarLayout;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.melvono.datinglibrary.AppResources;
import co.melvono.datinglibrary.ui.fragment.profile.ProfileView;

public class GlimpseView_ViewBinding<T extends GlimpseView> implements Unbinder {
  protected T target;

  public GlimpseView_ViewBinding(T target, View source) {
    this.target = target;

    target.buttonLike = Utils.findRequiredViewAsType(source, AppResources.IdRes.button_like, "field 'buttonLike'", Button.class);
    target.buttonDislike = Utils.findRequiredViewAsType(source, AppResources.IdRes.button_dislike, "field 'buttonDislike'", Button.class);
    // The field named view gets the ProfileView that setListener later registers with as
    // swipe-back listener.
    target.view = Utils.findRequiredViewAsType(source, AppResources.IdRes.profile_view, "field 'view'", ProfileView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, AppResources.IdRes.profile_scrollview, "field 'scrollView'", ScrollView.class);
    target.appBarLayout = Utils.findRequiredViewAsType(source, AppResources.IdRes.toolbar, "field 'appBarLayout'", AppBarLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Unbinding a second time throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.buttonLike = null;
    target.buttonDislike = null;
    target.view = null;
    target.scrollView = null;
    target.appBarLayout = null;

    this.target = null;
  }
}
