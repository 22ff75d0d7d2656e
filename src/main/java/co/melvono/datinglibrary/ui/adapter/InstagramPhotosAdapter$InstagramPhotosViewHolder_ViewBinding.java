/*
 * Binds the photo holder's imageView to the ImageView with id image_view in the source view, and
 * clears it on unbind.
 */
package co.melvono.datinglibrary.ui.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.melvono.datinglibrary.AppResources;

public class InstagramPhotosAdapter$InstagramPhotosViewHolder_ViewBinding<T extends InstagramPhotosAdapter.InstagramPhotosViewHolder> implements Unbinder {
	protected T target;

	public InstagramPhotosAdapter$InstagramPhotosViewHolder_ViewBinding(T target, View source) {
		this.target = target;

		// The required lookup throws if the id is missing or is not an ImageView.
		target.imageView = Utils.findRequiredViewAsType(source,
				AppResources.IdRes.image_view, "field 'imageView'",
				ImageView.class);
	}

	@Override
	public void unbind() {
		T target = this.target;
		// A second unbind throws, because target was cleared by the first.
		if (target == null)
			throw new IllegalStateException("Bindings already cleared.");

		target.imageView = null;

		this.target = null;
	}
}
