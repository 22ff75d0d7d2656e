/*
 * Binds the single image view of the profile image layout to a ProfileImageFragment and clears it
 * on unbind. A missing or mistyped view fails binding, and unbinding twice throws
 * IllegalStateException.
 */
package co.melvono.datinglibrary.ui.fragment.home;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.melvono.datinglibrary.AppResources;

public class ProfileImageFragment_ViewBinding<T extends ProfileImageFragment> implements Unbinder {
  protected T target;

  public ProfileImageFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.imageView = Utils.findRequiredViewAsType(source, AppResources.IdRes.profile_imageview, "field 'imageView'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.imageView = null;

    this.target = null;
  }
}
