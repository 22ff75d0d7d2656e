/*
 * Binds the toolbar's seven views to its fields by id, failing at construction if any view is
 * missing or has the wrong class; unbind nulls the fields and drops the target. No listeners are
 * set here, because the toolbar subscribes to its clicks itself.
 */
package co.melvono.datinglibrary.ui.fragment.profile;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.melvono.datinglibrary.AppResources;

import com.liulishuo.magicprogresswidget.MagicProgressCircle;

public class ProfileToolbarLayout_ViewBinding<T extends ProfileToolbarLayout> implements Unbinder {
  /**
   * Null after unbind, which makes a second unbind throw.
   */
  protected T target;

  public ProfileToolbarLayout_ViewBinding(T target, View source) {
    this.target = target;

    target.profilesProgressText = Utils.findRequiredViewAsType(source, AppResources.IdRes.profile_progress_text, "field 'profilesProgressText'", TextView.class);
    target.profileProgressBar = Utils.findRequiredViewAsType(source, AppResources.IdRes.profile_progress, "field 'profileProgressBar'", MagicProgressCircle.class);
    // The three buttons are kept as plain Views with no class check, since the toolbar only sets
    // their visibility and listens to their clicks.
    target.likesButton = Utils.findRequiredView(source, AppResources.IdRes.button_likes_count, "field 'likesButton'");
    target.editButton = Utils.findRequiredView(source, AppResources.IdRes.button_edit, "field 'editButton'");
    target.likesCount = Utils.findRequiredViewAsType(source, AppResources.IdRes.likes_count, "field 'likesCount'", TextView.class);
    target.likesCountMessage = Utils.findRequiredViewAsType(source, AppResources.IdRes.likes_count_message, "field 'likesCountMessage'", TextView.class);
    target.moreButton = Utils.findRequiredView(source, AppResources.IdRes.button_more_profile, "field 'moreButton'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Guards against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.profilesProgressText = null;
    target.profileProgressBar = null;
    target.likesButton = null;
    target.editButton = null;
    target.likesCount = null;
    target.likesCountMessage = null;
    target.moreButton = null;

    this.target = null;
  }
}
