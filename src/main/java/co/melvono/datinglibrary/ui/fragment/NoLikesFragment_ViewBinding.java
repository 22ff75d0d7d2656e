/*
 * Links NoLikesFragment's three view fields to their views by id after the base dialog binding,
 * failing if a view is missing or has the wrong type. unbind first lets the base class release its
 * own bindings, then sets the three fields to null.
 */
package co.melvono.datinglibrary.ui.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Utils;

import co.melvono.datinglibrary.R;
import co.melvono.datinglibrary.ui.view.SwipeBackDialog_ViewBinding;

public class NoLikesFragment_ViewBinding<T extends NoLikesFragment> extends SwipeBackDialog_ViewBinding<T> {
  public NoLikesFragment_ViewBinding(T target, View source) {
    super(target, source);

    target.backButton = Utils.findRequiredViewAsType(source, R.id.button_back, "field 'backButton'", ImageView.class);
    target.buyLikesButton = Utils.findRequiredViewAsType(source, R.id.likes_button, "field 'buyLikesButton'", Button.class);
    target.shareButton = Utils.findRequiredViewAsType(source, R.id.button_share, "field 'shareButton'", TextView.class);
  }

  @Override
  public void unbind() {
    // The target is copied into a local before super.unbind runs, so the fields can still be
    // cleared through that reference afterwards.
    T target = this.target;
    super.unbind();

    target.backButton = null;
    target.buyLikesButton = null;
    target.shareButton = null;
  }
}
