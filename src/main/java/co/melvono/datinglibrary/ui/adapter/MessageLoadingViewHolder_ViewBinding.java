/*
 * Binds MessageLoadingViewHolder's progressHeart to the ImageView with id progress_heart, and
 * clears it on unbind.
 */
package co.melvono.datinglibrary.ui.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.melvono.datinglibrary.AppResources;

public class MessageLoadingViewHolder_ViewBinding<T extends MessageLoadingViewHolder> implements Unbinder {
	protected T target;

	public MessageLoadingViewHolder_ViewBinding(T target, View source) {
		this.target = target;

		// The required lookup throws if the id is missing or is not an ImageView.
		target.progressHeart = Utils.findRequiredViewAsType(source,
				AppResources.IdRes.progress_heart, "field 'progressHeart'",
				ImageView.class);
	}

	@Override
	public void unbind() {
		T target = this.target;
		// A second unbind throws, because target was cleared by the first.
		if (target == null)
			throw new IllegalStateException("Bindings already cleared.");

		target.progressHeart = null;

		this.target = null;
	}
}
