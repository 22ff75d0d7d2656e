/*
 * Looks up twelve views in a screen hierarchy, stores them in GlimpsePresenter's fields, and nulls
 * them all on unbind. Every lookup is required, so the layout passed in must contain each id here
 * with a compatible class.
 */
package co.melvono.datinglibrary.ui.fragment.glimpse;

import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.melvono.datinglibrary.AppResources;
import co.melvono.datinglibrary.ui.fragment.profile.ProfileView;

public class GlimpsePresenter_ViewBinding<T extends GlimpsePresenter> implements Unbinder {
  protected T target;

  public GlimpsePresenter_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType casts the view. On the item card button_like may be any View, but
    // here it must be a Button.
    target.buttonFilter = Utils.findRequiredViewAsType(source, AppResources.IdRes.button_filter, "field 'buttonFilter'", Button.class);
    // The appbarLayout field comes from the toolbar id, so that id must belong to an AppBarLayout
    // in this layout.
    target.appbarLayout = Utils.findRequiredViewAsType(source, AppResources.IdRes.toolbar, "field 'appbarLayout'", AppBarLayout.class);
    target.buttonInsta = Utils.findRequiredViewAsType(source, AppResources.IdRes.button_connect_instagram, "field 'buttonInsta'", Button.class);
    target.progressHeart = Utils.findRequiredViewAsType(source, AppResources.IdRes.progress_heart, "field 'progressHeart'", ImageView.class);
    // progressContainer and buttonsContainer are typed only as View.
    target.progressContainer = Utils.findRequiredView(source, AppResources.IdRes.progress_container, "field 'progressContainer'");
    // Must be a ProfileView, the same class GlimpseView binds from profile_view.
    target.profileView = Utils.findRequiredViewAsType(source, AppResources.IdRes.profile_view, "field 'profileView'", ProfileView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, AppResources.IdRes.glimpse_recyclerview, "field 'recyclerView'", RecyclerView.class);
    target.buttonLike = Utils.findRequiredViewAsType(source, AppResources.IdRes.button_like, "field 'buttonLike'", Button.class);
    target.buttonDislike = Utils.findRequiredViewAsType(source, AppResources.IdRes.button_dislike, "field 'buttonDislike'", Button.class);
    target.buttonNote = Utils.findRequiredViewAsType(source, AppResources.IdRes.button_note, "field 'buttonNote'", Button.class);
    target.buttonRewind = Utils.findRequiredViewAsType(source, AppResources.IdRes.button_rewind, "field 'buttonRewind'", Button.class);
    target.buttonsContainer = Utils.findRequiredView(source, AppResources.IdRes.like_buttons_container, "field 'buttonsContainer'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.buttonFilter = null;
    target.appbarLayout = null;
    target.buttonInsta = null;
    target.progressHeart = null;
    target.progressContainer = null;
    target.profileView = null;
    target.recyclerView = null;
    target.buttonLike = null;
    target.buttonDislike = null;
    target.buttonNote = null;
    target.buttonRewind = null;
    target.buttonsContainer = null;

    this.target = null;
  }
}
