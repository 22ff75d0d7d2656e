/*
 * Binds an AccountView's view field to its ProfileView child with the profile_view id, and nulls
 * the field on unbind. Unbinding twice throws IllegalStateException.
 */
package co.melvono.datinglibrary.ui.fragment.account;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.melvono.datinglibrary.ui.fragment.profile.ProfileView;

public class AccountView_ViewBinding<T extends AccountView> implements Unbinder {
  protected T target;

  public AccountView_ViewBinding(T target, View source) {
    this.target = target;

    // Throws if no matching child exists or it is not a ProfileView.
    target.view = Utils.findRequiredViewAsType(source, co.melvono.datinglibrary.AppResources.IdRes.profile_view, "field 'view'", ProfileView.class);
  }

  @Override public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.view = null;

    this.target = null;
  }
}
