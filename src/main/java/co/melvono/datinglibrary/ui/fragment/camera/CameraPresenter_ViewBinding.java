/*
 * Assigns and clears CameraPresenter's bound view fields for ButterKnife. The constructor looks up
 * each id under the source view and stores the typed view on the target. unbind sets every field
 * back to null and drops the target, so it can succeed only once.
 */
package co.melvono.datinglibrary.ui.fragment.camera;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.melvono.datinglibrary.AppResources;
import co.melvono.datinglibrary.ui.fragment.editsnap.EditSnapView;

public class CameraPresenter_ViewBinding<T extends CameraPresenter> implements Unbinder {
  protected T target;

  /**
   * Each lookup throws if the id is missing or the view has another type; the quoted field name
   * appears in that error message.
   */
  public CameraPresenter_ViewBinding(T target, View source) {
    this.target = target;

    target.editSnapView = Utils.findRequiredViewAsType(source, AppResources.id.edit_snap_view, "field 'editSnapView'", EditSnapView.class);
    target.cameraView = Utils.findRequiredViewAsType(source, AppResources.id.camera_preview, "field 'cameraView'", com.wonderkiln.camerakit.CameraView.class);
    target.shootButton = Utils.findRequiredViewAsType(source, AppResources.id.shoot_button, "field 'shootButton'", ImageView.class);
    target.backButton = Utils.findRequiredViewAsType(source, AppResources.id.button_back, "field 'backButton'", ImageView.class);
    target.reverseButton = Utils.findRequiredViewAsType(source, AppResources.id.reverse_button, "field 'reverseButton'", ImageView.class);
    target.gallery1 = Utils.findRequiredViewAsType(source, AppResources.id.gallery_preview_image_1, "field 'gallery1'", ImageView.class);
    target.gallery2 = Utils.findRequiredViewAsType(source, AppResources.id.gallery_preview_image_2, "field 'gallery2'", ImageView.class);
    target.gallery3 = Utils.findRequiredViewAsType(source, AppResources.id.gallery_preview_image_3, "field 'gallery3'", ImageView.class);
  }

  @Override public void unbind() {
    T target = this.target;
    // A second unbind finds the target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.editSnapView = null;
    target.cameraView = null;
    target.shootButton = null;
    target.backButton = null;
    target.reverseButton = null;
    target.gallery1 = null;
    target.gallery2 = null;
    target.gallery3 = null;

    this.target = null;
  }
}
