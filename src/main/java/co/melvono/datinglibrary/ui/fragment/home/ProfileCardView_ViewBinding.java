/*
 * Binds the three views of the profile card layout to a ProfileCardView and clears them again. The
 * constructor looks each id up in the source view and throws when one is missing or of the wrong
 * type; unbind nulls the fields and the target, so a second unbind throws IllegalStateException.
 */
package co.melvono.datinglibrary.ui.fragment.home;

import android.support.v7.widget.CardView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.melvono.datinglibrary.AppResources;
import co.melvono.datinglibrary.ui.fragment.profile.ProfileView;

public class ProfileCardView_ViewBinding<T extends ProfileCardView> implements Unbinder {
  protected T target;

  public ProfileCardView_ViewBinding(T target, View source) {
    this.target = target;

    // The overlay needs no specific class, so an untyped lookup is enough.
    target.overlay = Utils.findRequiredView(source, AppResources.IdRes.grey_overlay, "field 'overlay'");
    target.cardView = Utils.findRequiredViewAsType(source, AppResources.IdRes.profile_card, "field 'cardView'", CardView.class);
    target.profileView = Utils.findRequiredViewAsType(source, AppResources.IdRes.profile_view, "field 'profileView'", ProfileView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.overlay = null;
    target.cardView = null;
    target.profileView = null;

    this.target = null;
  }
}
