/*
 * ButterKnife binding for SwipeBackDialog that fills rootView from the swipe_back_layout id.
 */
package co.melvono.datinglibrary.ui.view;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.melvono.datinglibrary.AppResources;

public class SwipeBackDialog_ViewBinding<T extends SwipeBackDialog> implements Unbinder {
  protected T target;

  public SwipeBackDialog_ViewBinding(T target, View source) {
    this.target = target;

    // An optional lookup leaves rootView null when the id is absent instead of throwing. unbind
    // clears the field and throws on a second call.
    target.rootView = Utils.findOptionalViewAsType(source, AppResources.IdRes.swipe_back_layout, "field 'rootView'", SwipeBackLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rootView = null;

    this.target = null;
  }
}
