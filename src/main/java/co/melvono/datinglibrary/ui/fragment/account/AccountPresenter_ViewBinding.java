/*
 * Binds an AccountPresenter's profileView to the view with the profile_view id inside the source
 * view, and clears it again on unbind. A second unbind throws IllegalStateException.
 */
package co.melvono.datinglibrary.ui.fragment.account;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.melvono.datinglibrary.ui.fragment.profile.ProfileView;

public class AccountPresenter_ViewBinding<T extends AccountPresenter> implements Unbinder {
  protected T target;

  public AccountPresenter_ViewBinding(T target, View source) {
    this.target = target;

    // Throws if the view is missing or is not a ProfileView.
    target.profileView = Utils.findRequiredViewAsType(source, co.melvono.datinglibrary.AppResources.IdRes.profile_view, "field 'profileView'", ProfileView.class);
  }

  @Override public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.profileView = null;

    this.target = null;
  }
}
