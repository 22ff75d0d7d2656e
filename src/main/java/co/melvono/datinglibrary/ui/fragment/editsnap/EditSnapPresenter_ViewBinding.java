/*
 * Looks up the send button, image and back button under a source view and stores them in the
 * presenter's fields, then clears them on unbind. A missing view, or one that is not an ImageView,
 * makes the constructor throw.
 */
package co.melvono.datinglibrary.ui.fragment.editsnap;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.melvono.datinglibrary.AppResources;

public class EditSnapPresenter_ViewBinding<T extends EditSnapPresenter> implements Unbinder {
  protected T target;

  public EditSnapPresenter_ViewBinding(T target, View source) {
    this.target = target;

    target.sendButton = Utils.findRequiredViewAsType(source, AppResources.IdRes.button_send, "field 'sendButton'", ImageView.class);
    target.imageView = Utils.findRequiredViewAsType(source, AppResources.IdRes.image_view, "field 'imageView'", ImageView.class);
    target.backButton = Utils.findRequiredViewAsType(source, AppResources.IdRes.button_back, "field 'backButton'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the target reference is set to null at the end of the first
    // one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.sendButton = null;
    target.imageView = null;
    target.backButton = null;

    this.target = null;
  }
}
