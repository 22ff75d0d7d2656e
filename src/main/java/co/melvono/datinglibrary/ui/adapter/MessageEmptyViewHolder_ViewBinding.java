/*
 * Binds MessageEmptyViewHolder's thumbnail to the ImageView with id match_big_thumb and
 * personalTraitsView to the view with id personal_traits_view, then clears both on unbind.
 */
package co.melvono.datinglibrary.ui.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.melvono.datinglibrary.AppResources;

public class MessageEmptyViewHolder_ViewBinding<T extends MessageEmptyViewHolder> implements Unbinder {
	protected T target;

	public MessageEmptyViewHolder_ViewBinding(T target, View source) {
		this.target = target;

		// Both lookups are required, so a layout missing either id fails here instead of leaving a
		// null field.
		target.thumbnail = Utils.findRequiredViewAsType(source,
				AppResources.IdRes.match_big_thumb, "field 'thumbnail'",
				ImageView.class);
		target.personalTraitsView = Utils.findRequiredView(source,
				AppResources.IdRes.personal_traits_view,
				"field 'personalTraitsView'");
	}

	@Override
	public void unbind() {
		T target = this.target;
		// Once target is cleared, a second unbind throws.
		if (target == null)
			throw new IllegalStateException("Bindings already cleared.");

		target.thumbnail = null;
		target.personalTraitsView = null;

		this.target = null;
	}
}
