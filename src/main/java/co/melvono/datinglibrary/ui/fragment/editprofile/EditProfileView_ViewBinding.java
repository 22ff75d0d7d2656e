/*
 * Binds the photos list, guidelines text and content layout of an EditProfileView by looking each
 * up by id in source, and clears them on unbind.
 */
package co.melvono.datinglibrary.ui.fragment.editprofile;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.melvono.datinglibrary.AppResources;

public class EditProfileView_ViewBinding<T extends EditProfileView> implements Unbinder {
  protected T target;

  /**
   * The view types must match: a missing id or a view of another class makes the lookup throw.
   */
  public EditProfileView_ViewBinding(T target, View source) {
    this.target = target;

    target.photosContainer = Utils.findRequiredViewAsType(source, AppResources.IdRes.photos_recycler_view, "field 'photosContainer'", RecyclerView.class);
    target.guidelinesText = Utils.findRequiredViewAsType(source, AppResources.IdRes.photo_guidelines_text, "field 'guidelinesText'", TextView.class);
    target.profileContent = Utils.findRequiredViewAsType(source, AppResources.IdRes.edit_profile_layout, "field 'profileContent'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a repeat call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.photosContainer = null;
    target.guidelinesText = null;
    target.profileContent = null;

    this.target = null;
  }
}
