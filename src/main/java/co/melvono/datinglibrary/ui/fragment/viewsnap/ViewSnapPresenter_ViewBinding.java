/*
 * Looks up the five ViewSnapPresenter views in the given root view and assigns them to its fields,
 * then clears them all on unbind.
 */
package co.melvono.datinglibrary.ui.fragment.viewsnap;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.melvono.datinglibrary.AppResources;

public class ViewSnapPresenter_ViewBinding<T extends ViewSnapPresenter> implements Unbinder {
  protected T target;

  @UiThread
  public ViewSnapPresenter_ViewBinding(T target, View source) {
    this.target = target;

    // progressContainer is fetched as a plain View, matching its field type, while the other four
    // are also type-checked; a missing id throws, and the message names the field.
    target.progressContainer = Utils.findRequiredView(source, AppResources.IdRes.progress_container, "field 'progressContainer'");
    target.progressHeart = Utils.findRequiredViewAsType(source, AppResources.IdRes.progress_heart, "field 'progressHeart'", ImageView.class);
    target.backButton = Utils.findRequiredViewAsType(source, AppResources.IdRes.button_back, "field 'backButton'", ImageView.class);
    target.imageView = Utils.findRequiredViewAsType(source, AppResources.IdRes.image_view, "field 'imageView'", ImageView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, AppResources.IdRes.progress_bar, "field 'progressBar'", ProgressBar.class);
  }

  @Override @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind twice throws, because the first call clears target at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.progressContainer = null;
    target.progressHeart = null;
    target.backButton = null;
    target.imageView = null;
    target.progressBar = null;

    this.target = null;
  }
}
