/*
 * Fills GlimpseItemView's six bound fields from its own hierarchy and nulls them on unbind.
 * GlimpseItemView.onFinishInflate triggers it, so a layout missing any of these ids fails during
 * inflation.
 */
package co.melvono.datinglibrary.ui.fragment.glimpse;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.melvono.datinglibrary.AppResources;

public class GlimpseItemView_ViewBinding<T extends GlimpseItemView> implements Unbinder {
  protected T target;

  public GlimpseItemView_ViewBinding(T target, View source) {
    this.target = target;

    target.likeDislikeConfirmationView = Utils.findRequiredViewAsType(source, AppResources.IdRes.like_dislike_confirmation_view, "field 'likeDislikeConfirmationView'", LinearLayout.class);
    target.likeDislikeConfirmationIcon = Utils.findRequiredViewAsType(source, AppResources.IdRes.like_dislike_confirmation_icon, "field 'likeDislikeConfirmationIcon'", ImageView.class);
    target.buttonLikeContainer = Utils.findRequiredView(source, AppResources.IdRes.button_like_container, "field 'buttonLikeContainer'");
    // The like button and its container are plain Views; the other four must match their declared
    // class or the lookup throws.
    target.buttonLike = Utils.findRequiredView(source, AppResources.IdRes.button_like, "field 'buttonLike'");
    target.buttonDislike = Utils.findRequiredViewAsType(source, AppResources.IdRes.button_pass, "field 'buttonDislike'", Button.class);
    target.imageView = Utils.findRequiredViewAsType(source, AppResources.IdRes.item_image_view, "field 'imageView'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Unbinding twice throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.likeDislikeConfirmationView = null;
    target.likeDislikeConfirmationIcon = null;
    target.buttonLikeContainer = null;
    target.buttonLike = null;
    target.buttonDislike = null;
    target.imageView = null;

    this.target = null;
  }
}
