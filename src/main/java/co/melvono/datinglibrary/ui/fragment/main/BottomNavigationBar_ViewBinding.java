/*
 * Binds the seven view fields of BottomNavigationBar by looking each one up by id in the source
 * view and casting it to the field's type, then clears them again on unbind. The Utils lookup
 * fails, naming the quoted field in its message, if an id is missing or the view has the wrong
 * type, so the layout must contain all seven views.
 */
package co.melvono.datinglibrary.ui.fragment.main;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.melvono.datinglibrary.AppResources;

public class BottomNavigationBar_ViewBinding<T extends BottomNavigationBar> implements Unbinder {
  /**
   * Becomes null after unbind, which is how a second unbind call is detected.
   */
  protected T target;

  public BottomNavigationBar_ViewBinding(T target, View source) {
    this.target = target;

    // The fields are package-private in BottomNavigationBar, so this class, in the same package,
    // can assign them directly.
    target.homeButton = Utils.findRequiredViewAsType(source, AppResources.IdRes.button_home, "field 'homeButton'", ImageView.class);
    target.matchesButton = Utils.findRequiredViewAsType(source, AppResources.IdRes.button_matches, "field 'matchesButton'", ImageView.class);
    target.matchesBadge = Utils.findRequiredViewAsType(source, AppResources.IdRes.matches_badge, "field 'matchesBadge'", ImageView.class);
    target.accountButton = Utils.findRequiredViewAsType(source, AppResources.IdRes.button_account, "field 'accountButton'", FrameLayout.class);
    target.profilePicture = Utils.findRequiredViewAsType(source, AppResources.IdRes.profile_picture, "field 'profilePicture'", ImageView.class);
    target.bottomOverlayWhite = Utils.findRequiredViewAsType(source, AppResources.IdRes.bottom_overlay_white, "field 'bottomOverlayWhite'", ImageView.class);
    target.bottomOverlayBlack = Utils.findRequiredViewAsType(source, AppResources.IdRes.bottom_overlay_black, "field 'bottomOverlayBlack'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws rather than silently succeeding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.homeButton = null;
    target.matchesButton = null;
    target.matchesBadge = null;
    target.accountButton = null;
    target.profilePicture = null;
    target.bottomOverlayWhite = null;
    target.bottomOverlayBlack = null;

    this.target = null;
  }
}
