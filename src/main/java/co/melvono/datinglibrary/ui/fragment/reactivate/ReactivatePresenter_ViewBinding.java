/*
 * ButterKnife binding that fills the presenter's widget fields. It looks up each resource id under
 * the source view and casts the result to the field's declared type. It must run on an inflated
 * layout, because every lookup is required and throws an exception naming the field when the id is
 * missing or of the wrong class. unbind nulls each field, so the presenter stops holding the
 * views, then clears the target, so a second unbind throws.
 */
package co.melvono.datinglibrary.ui.fragment.reactivate;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.melvono.datinglibrary.AppResources;

public class ReactivatePresenter_ViewBinding<T extends ReactivatePresenter> implements Unbinder {
  /**
   * Non-null from construction until unbind, and it also serves as the flag that stops a second
   * unbind.
   */
  protected T target;

  public ReactivatePresenter_ViewBinding(T target, View source) {
    this.target = target;

    // The quoted field name appears only in the exception thrown when a lookup fails.
    target.statusText = Utils.findRequiredViewAsType(source, AppResources.IdRes.reactivation_status_text, "field 'statusText'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, AppResources.IdRes.title, "field 'title'", TextView.class);
    target.headlineText = Utils.findRequiredViewAsType(source, AppResources.IdRes.reactivation_headline_text, "field 'headlineText'", TextView.class);
    target.textviewAboveSubmitPhotoButton = Utils.findRequiredViewAsType(source, AppResources.IdRes.reactivation_start_app_button_text, "field 'textviewAboveSubmitPhotoButton'", TextView.class);
    target.changePhotoTextBottom = Utils.findRequiredViewAsType(source, AppResources.IdRes.reactivation_change_photo_text_bottom, "field 'changePhotoTextBottom'", TextView.class);
    target.submitPhotoButton = Utils.findRequiredViewAsType(source, AppResources.IdRes.reactivation_submit_photo_button, "field 'submitPhotoButton'", Button.class);
    target.pictureButton = Utils.findRequiredViewAsType(source, AppResources.IdRes.picture_btn, "field 'pictureButton'", Button.class);
    // These three are bound as plain View with no cast, so any widget type under those ids is
    // accepted.
    target.pictureBackground = Utils.findRequiredView(source, AppResources.IdRes.reactivation_picture_background, "field 'pictureBackground'");
    target.photoContainer = Utils.findRequiredView(source, AppResources.IdRes.photo_container, "field 'photoContainer'");
    target.bottomContainer = Utils.findRequiredView(source, AppResources.IdRes.reactivation_bottom_container, "field 'bottomContainer'");
    // The id is bound as a TextView, which a Button also satisfies because Button extends
    // TextView.
    target.contactSupportTitleButton = Utils.findRequiredViewAsType(source, AppResources.IdRes.button_contact_support, "field 'contactSupportTitleButton'", TextView.class);
    target.contactSupportButton = Utils.findRequiredViewAsType(source, AppResources.IdRes.reactivation_contact_support_button, "field 'contactSupportButton'", Button.class);
    target.startAppButton = Utils.findRequiredViewAsType(source, AppResources.IdRes.reactivation_start_app_button, "field 'startAppButton'", Button.class);
    target.bottomText = Utils.findRequiredViewAsType(source, AppResources.IdRes.reactivation_bottom_text, "field 'bottomText'", TextView.class);
    target.imageView = Utils.findRequiredViewAsType(source, AppResources.IdRes.picture, "field 'imageView'", ImageView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, AppResources.IdRes.photos_recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind fails fast rather than doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.statusText = null;
    target.title = null;
    target.headlineText = null;
    target.textviewAboveSubmitPhotoButton = null;
    target.changePhotoTextBottom = null;
    target.submitPhotoButton = null;
    target.pictureButton = null;
    target.pictureBackground = null;
    target.photoContainer = null;
    target.bottomContainer = null;
    target.contactSupportTitleButton = null;
    target.contactSupportButton = null;
    target.startAppButton = null;
    target.bottomText = null;
    target.imageView = null;
    target.recyclerView = null;

    // Clearing the target last is what lets the guard above catch repeated calls.
    this.target = null;
  }
}
