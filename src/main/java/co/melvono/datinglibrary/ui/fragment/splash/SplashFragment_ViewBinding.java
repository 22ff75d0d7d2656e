/*
 * Binds the quote, author and heart views of SplashFragment by looking them up in the given root
 * view, and clears those fields again on unbind.
 */
package co.melvono.datinglibrary.ui.fragment.splash;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.melvono.datinglibrary.AppResources;

public class SplashFragment_ViewBinding<T extends SplashFragment> implements Unbinder {
  protected T target;

  @UiThread
  public SplashFragment_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or the view has another type, and the
    // message names the field.
    target.splashQuote = Utils.findRequiredViewAsType(source, AppResources.IdRes.splash_quote, "field 'splashQuote'", TextView.class);
    target.splashAuthor = Utils.findRequiredViewAsType(source, AppResources.IdRes.splash_author, "field 'splashAuthor'", TextView.class);
    target.progressHeart = Utils.findRequiredViewAsType(source, AppResources.IdRes.progress_heart, "field 'progressHeart'", ImageView.class);
  }

  @Override @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.splashQuote = null;
    target.splashAuthor = null;
    target.progressHeart = null;

    this.target = null;
  }
}
