/*
 * Butter Knife binding for LoginPresenter. The constructor looks up login_button, terms_text and
 * progress_heart in the source view and assigns them to the presenter's fields, failing if any is
 * absent or of another type. unbind clears those fields and the stored target, and a second call
 * throws IllegalStateException.
 */
package co.melvono.datinglibrary.ui.activity.login;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.melvono.datinglibrary.AppResources;

public class LoginPresenter_ViewBinding<T extends LoginPresenter> implements Unbinder {
  protected T target;

  public LoginPresenter_ViewBinding(T target, View source) {
    this.target = target;

    target.authButton = Utils.findRequiredViewAsType(source, AppResources.id.login_button, "field 'authButton'", Button.class);
    target.termsText = Utils.findRequiredViewAsType(source, AppResources.id.terms_text, "field 'termsText'", TextView.class);
    target.progressHeart = Utils.findRequiredViewAsType(source, AppResources.id.progress_heart, "field 'progressHeart'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.authButton = null;
    target.termsText = null;
    target.progressHeart = null;

    this.target = null;
  }
}
