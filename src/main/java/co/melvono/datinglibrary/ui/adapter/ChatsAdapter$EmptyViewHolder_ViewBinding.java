/*
 * Binds the empty-view holder's learnMoreButton when the layout contains the button, and clears it
 * on unbind.
 */
package co.melvono.datinglibrary.ui.adapter;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.melvono.datinglibrary.AppResources;

public class ChatsAdapter$EmptyViewHolder_ViewBinding<T extends ChatsAdapter.EmptyViewHolder> implements Unbinder {
	protected T target;

	public ChatsAdapter$EmptyViewHolder_ViewBinding(T target, View source) {
		this.target = target;

		// The lookup is optional, so a layout without this id leaves learnMoreButton null instead
		// of throwing, which is why EmptyViewHolder.bindView checks for null.
		target.learnMoreButton = Utils.findOptionalViewAsType(source,
				AppResources.IdRes.empty_view_button_bottom,
				"field 'learnMoreButton'", Button.class);
	}

	@Override
	public void unbind() {
		T target = this.target;
		// A second unbind throws, because the first one cleared target.
		if (target == null)
			throw new IllegalStateException("Bindings already cleared.");

		target.learnMoreButton = null;

		this.target = null;
	}
}
