/*
 * Looks up the heart image and caption text of a HeartbeatFragment by id and assigns them to its
 * fields; unbind clears both fields and the target.
 */
package co.melvono.datinglibrary.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.melvono.datinglibrary.AppResources;

public class HeartbeatFragment_ViewBinding<T extends HeartbeatFragment> implements Unbinder {
  protected T target;

  public HeartbeatFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.progressHeart = Utils.findRequiredViewAsType(source, AppResources.IdRes.progress_heart, "field 'progressHeart'", ImageView.class);
    target.textView = Utils.findRequiredViewAsType(source, AppResources.IdRes.text1, "field 'textView'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws here because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.progressHeart = null;
    target.textView = null;

    this.target = null;
  }
}
