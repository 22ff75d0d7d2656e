/*
 * Connects MessageViewHolder's package-visible view fields to the row's views and later releases
 * them. The constructor looks each view up by id in the source view, and unbind nulls every field
 * and then the target. ButterKnife.bind finds this class from the holder's class name, so both
 * must stay in the same package with matching field names.
 */
package co.melvono.datinglibrary.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.melvono.datinglibrary.AppResources;

public class MessageViewHolder_ViewBinding<T extends MessageViewHolder> implements Unbinder {
  protected T target;

  public MessageViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws an IllegalStateException when the id is missing or the view
    // has the wrong type. The exception names the field using the description string.
    target.message = Utils.findRequiredViewAsType(source, AppResources.IdRes.message, "field 'message'", TextView.class);
    // messageContainer and typingIndicator are plain Views, so they use findRequiredView with no
    // cast.
    target.messageContainer = Utils.findRequiredView(source, AppResources.IdRes.message_container, "field 'messageContainer'");
    target.time = Utils.findRequiredViewAsType(source, AppResources.IdRes.time, "field 'time'", TextView.class);
    target.readIcon = Utils.findRequiredViewAsType(source, AppResources.IdRes.read_icon, "field 'readIcon'", ImageView.class);
    target.deliveredIcon = Utils.findRequiredViewAsType(source, AppResources.IdRes.delivered_icon, "field 'deliveredIcon'", ImageView.class);
    target.mediaOwn = Utils.findRequiredViewAsType(source, AppResources.IdRes.media_own, "field 'mediaOwn'", ImageView.class);
    target.mediaContainerOwn = Utils.findRequiredViewAsType(source, AppResources.IdRes.media_container_own, "field 'mediaContainerOwn'", RelativeLayout.class);
    target.mediaMatch = Utils.findRequiredViewAsType(source, AppResources.IdRes.media_match, "field 'mediaMatch'", ImageView.class);
    target.mediaContainerMatch = Utils.findRequiredViewAsType(source, AppResources.IdRes.media_container_match, "field 'mediaContainerMatch'", RelativeLayout.class);
    target.typingIndicator = Utils.findRequiredView(source, AppResources.IdRes.typing_indicator, "field 'typingIndicator'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one clears the target at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.message = null;
    target.messageContainer = null;
    target.time = null;
    target.readIcon = null;
    target.deliveredIcon = null;
    target.mediaOwn = null;
    target.mediaContainerOwn = null;
    target.mediaMatch = null;
    target.mediaContainerMatch = null;
    target.typingIndicator = null;

    this.target = null;
  }
}
