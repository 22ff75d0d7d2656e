/*
 * Connects ItsMatchFragment's five view fields to their views in an inflated layout and clears
 * them again. The constructor looks up each id in the source view and assigns the typed result to
 * the fragment's package-visible field. unbind nulls the same fields and then drops the target, so
 * a second call fails.
 */
package co.melvono.datinglibrary.ui.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ItsMatchFragment_ViewBinding<T extends ItsMatchFragment> implements Unbinder {
  protected T target;

  public ItsMatchFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Fails if the id is absent or the view is not the requested type. The quoted text names the
    // field in that error.
    target.matchedWith = Utils.findRequiredViewAsType(source, co.melvono.datinglibrary.AppResources.IdRes.matched_with, "field 'matchedWith'", TextView.class);
    target.matchImageView = Utils.findRequiredViewAsType(source, co.melvono.datinglibrary.AppResources.IdRes.picture_match, "field 'matchImageView'", ImageView.class);
    target.messageButton = Utils.findRequiredViewAsType(source, co.melvono.datinglibrary.AppResources.IdRes.button_message, "field 'messageButton'", Button.class);
    target.continueButton = Utils.findRequiredViewAsType(source, co.melvono.datinglibrary.AppResources.IdRes.button_continue, "field 'continueButton'", Button.class);
    target.heartsContainer = Utils.findRequiredViewAsType(source, co.melvono.datinglibrary.AppResources.IdRes.hearts_container, "field 'heartsContainer'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // this.target becomes null at the end of the first unbind, so calling it again throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.matchedWith = null;
    target.matchImageView = null;
    target.messageButton = null;
    target.continueButton = null;
    target.heartsContainer = null;

    this.target = null;
  }
}
