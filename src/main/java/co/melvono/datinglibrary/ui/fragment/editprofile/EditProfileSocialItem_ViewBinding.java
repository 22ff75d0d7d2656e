/*
 * Binds the text, icon and two button views of an EditProfileSocialItem by looking each up by id
 * in source, and clears them all on unbind.
 */
package co.melvono.datinglibrary.ui.fragment.editprofile;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.melvono.datinglibrary.AppResources;

public class EditProfileSocialItem_ViewBinding<T extends EditProfileSocialItem> implements Unbinder {
  protected T target;

  /**
   * The lookup throws if any of the four ids is missing or holds a different view class.
   */
  public EditProfileSocialItem_ViewBinding(T target, View source) {
    this.target = target;

    target.text = Utils.findRequiredViewAsType(source, AppResources.IdRes.text, "field 'text'", TextView.class);
    target.icon = Utils.findRequiredViewAsType(source, AppResources.IdRes.icon, "field 'icon'", ImageView.class);
    target.connectButton = Utils.findRequiredViewAsType(source, AppResources.IdRes.button_connect, "field 'connectButton'", TextView.class);
    target.removeButton = Utils.findRequiredViewAsType(source, AppResources.IdRes.button_remove, "field 'removeButton'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.text = null;
    target.icon = null;
    target.connectButton = null;
    target.removeButton = null;

    this.target = null;
  }
}
