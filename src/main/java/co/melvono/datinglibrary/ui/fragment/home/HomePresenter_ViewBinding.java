/*
 * Binds the views of the home screen layout to the fields of a HomePresenter and clears them
 * again. The constructor looks up each id in the source view and assigns the result to the
 * matching target field, and unbind sets each of those fields back to null and forgets the target.
 */
package co.melvono.datinglibrary.ui.fragment.home;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.melvono.datinglibrary.AppResources;

/**
 * Holds the target between binding and unbinding; a null target marks the bindings as cleared.
 */
public class HomePresenter_ViewBinding<T extends HomePresenter> implements Unbinder {
  protected T target;

  /**
   * findRequiredView and findRequiredViewAsType throw with the given field description when the id
   * is missing from the source, and the typed form also fails when the found view is not of the
   * requested class. All fifteen fields are set here before the constructor returns.
   */
  public HomePresenter_ViewBinding(T target, View source) {
    this.target = target;

    target.stackLayout = Utils.findRequiredViewAsType(source, AppResources.IdRes.stack_layout, "field 'stackLayout'", ProfileStackLayout.class);
    target.buttonFilter = Utils.findRequiredViewAsType(source, AppResources.IdRes.button_filter, "field 'buttonFilter'", ImageView.class);
    target.buttonLikes = Utils.findRequiredViewAsType(source, AppResources.IdRes.button_likes, "field 'buttonLikes'", ImageView.class);
    // The untyped lookups here and for the three containers below assign a plain View, since these
    // fields need no specific class.
    target.buttonLikesCount = Utils.findRequiredView(source, AppResources.IdRes.button_likes_count, "field 'buttonLikesCount'");
    target.likesCount = Utils.findRequiredViewAsType(source, AppResources.IdRes.likes_count, "field 'likesCount'", TextView.class);
    target.buttonLike = Utils.findRequiredViewAsType(source, AppResources.IdRes.button_like, "field 'buttonLike'", Button.class);
    target.buttonDislike = Utils.findRequiredViewAsType(source, AppResources.IdRes.button_dislike, "field 'buttonDislike'", Button.class);
    target.buttonRewind = Utils.findRequiredViewAsType(source, AppResources.IdRes.button_rewind, "field 'buttonRewind'", Button.class);
    target.buttonNote = Utils.findRequiredViewAsType(source, AppResources.IdRes.button_note, "field 'buttonNote'", Button.class);
    target.outerProgressContainer = Utils.findRequiredView(source, AppResources.IdRes.progress_container_outer, "field 'outerProgressContainer'");
    target.outerProgressHeart = Utils.findRequiredView(source, AppResources.IdRes.progress_heart_outer, "field 'outerProgressHeart'");
    target.buttonsContainer = Utils.findRequiredView(source, AppResources.IdRes.like_buttons_container, "field 'buttonsContainer'");
    target.likeView = Utils.findRequiredViewAsType(source, AppResources.IdRes.like_view, "field 'likeView'", ImageView.class);
    target.dislikeView = Utils.findRequiredViewAsType(source, AppResources.IdRes.dislike_view, "field 'dislikeView'", ImageView.class);
    target.homeContainer = Utils.findRequiredViewAsType(source, AppResources.IdRes.home_container, "field 'homeContainer'", FrameLayout.class);
  }

  /**
   * Releases every view reference held by the presenter, so the views can be collected after the
   * layout is gone.
   */
  @Override
  public void unbind() {
    T target = this.target;
    // Unbinding twice throws IllegalStateException instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.stackLayout = null;
    target.buttonFilter = null;
    target.buttonLikes = null;
    target.buttonLikesCount = null;
    target.likesCount = null;
    target.buttonLike = null;
    target.buttonDislike = null;
    target.buttonRewind = null;
    target.buttonNote = null;
    target.outerProgressContainer = null;
    target.outerProgressHeart = null;
    target.buttonsContainer = null;
    target.likeView = null;
    target.dislikeView = null;
    target.homeContainer = null;

    // Clearing the target last makes any later unbind hit the check above.
    this.target = null;
  }
}
