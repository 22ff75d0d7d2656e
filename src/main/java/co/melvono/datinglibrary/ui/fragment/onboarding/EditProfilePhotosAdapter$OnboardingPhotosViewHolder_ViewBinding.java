/*
 * Assigns the picture ImageView, the action Button and the border background view of a photo-slot
 * view holder from its item view, and unbind nulls them again.
 */
package co.melvono.datinglibrary.ui.fragment.onboarding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.melvono.datinglibrary.AppResources;

public class EditProfilePhotosAdapter$OnboardingPhotosViewHolder_ViewBinding<T extends EditProfilePhotosAdapter.OnboardingPhotosViewHolder> implements Unbinder {
  protected T target;

  public EditProfilePhotosAdapter$OnboardingPhotosViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.picture = Utils.findRequiredViewAsType(source, AppResources.IdRes.picture, "field 'picture'", ImageView.class);
    target.pictureBtn = Utils.findRequiredViewAsType(source, AppResources.IdRes.picture_btn, "field 'pictureBtn'", Button.class);
    // The background is bound as a plain View with no type check, so any view class under that id
    // is accepted.
    target.pictureBackground = Utils.findRequiredView(source, AppResources.IdRes.reactivation_picture_background, "field 'pictureBackground'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Unbinding twice throws, since the first call clears the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.picture = null;
    target.pictureBtn = null;
    target.pictureBackground = null;

    this.target = null;
  }
}
