/*
 * Copies each view that GlimpseItemPresenter declares with @BindView out of the card's hierarchy
 * into the presenter's fields, and clears them on unbind. ButterKnife.bind in the presenter's
 * constructor creates this class by naming convention. The ids come from AppResources.IdRes.
 */
package co.melvono.datinglibrary.ui.fragment.glimpse;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.melvono.datinglibrary.AppResources;

/**
 * Holds the presenter only until unbind, then drops it.
 */
public class GlimpseItemPresenter_ViewBinding<T extends GlimpseItemPresenter> implements Unbinder {
  protected T target;

  public GlimpseItemPresenter_ViewBinding(T target, View source) {
    this.target = target;

    // Each required lookup throws IllegalStateException naming the field when the id is absent.
    // The AsType variant also fails if the view has another class, so a card layout missing any of
    // these ten ids fails when the presenter is built.
    target.likeDislikeConfirmationView = Utils.findRequiredViewAsType(source, AppResources.IdRes.like_dislike_confirmation_view, "field 'likeDislikeConfirmationView'", LinearLayout.class);
    target.likeDislikeConfirmationIcon = Utils.findRequiredViewAsType(source, AppResources.IdRes.like_dislike_confirmation_icon, "field 'likeDislikeConfirmationIcon'", ImageView.class);
    // buttonLikeContainer and buttonLike are taken as plain Views, so any widget type works for
    // these two ids.
    target.buttonLikeContainer = Utils.findRequiredView(source, AppResources.IdRes.button_like_container, "field 'buttonLikeContainer'");
    target.buttonLike = Utils.findRequiredView(source, AppResources.IdRes.button_like, "field 'buttonLike'");
    target.buttonDislike = Utils.findRequiredViewAsType(source, AppResources.IdRes.button_pass, "field 'buttonDislike'", Button.class);
    target.imageView = Utils.findRequiredViewAsType(source, AppResources.IdRes.item_image_view, "field 'imageView'", ImageView.class);
    target.nameView = Utils.findRequiredViewAsType(source, AppResources.IdRes.item_name_view, "field 'nameView'", TextView.class);
    target.ageView = Utils.findRequiredViewAsType(source, AppResources.IdRes.item_age_view, "field 'ageView'", TextView.class);
    target.locationView = Utils.findRequiredViewAsType(source, AppResources.IdRes.item_location_view, "field 'locationView'", TextView.class);
    target.occupationView = Utils.findRequiredViewAsType(source, AppResources.IdRes.item_occupation_view, "field 'occupationView'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws rather than doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.likeDislikeConfirmationView = null;
    target.likeDislikeConfirmationIcon = null;
    target.buttonLikeContainer = null;
    target.buttonLike = null;
    target.buttonDislike = null;
    target.imageView = null;
    target.nameView = null;
    target.ageView = null;
    target.locationView = null;
    target.occupationView = null;

    this.target = null;
  }
}
