/*
 * Binds MainActivity's topContainer to the FrameLayout with id top_container inside the source
 * view, and clears that reference again on unbind.
 */
package co.melvono.datinglibrary.ui.activity.main;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.melvono.datinglibrary.AppResources;

public class MainActivity_ViewBinding<T extends MainActivity> implements Unbinder {
	protected T target;

	public MainActivity_ViewBinding(T target, View source) {
		this.target = target;

		// A required lookup throws if the id is missing from source or the view is not a
		// FrameLayout, so construction fails instead of leaving the field null.
		target.topContainer = Utils.findRequiredViewAsType(source,
				AppResources.IdRes.top_container, "field 'topContainer'",
				FrameLayout.class);
	}

	@Override
	public void unbind() {
		T target = this.target;
		// Nulling target on the first unbind makes any second call throw.
		if (target == null)
			throw new IllegalStateException("Bindings already cleared.");

		target.topContainer = null;

		this.target = null;
	}
}
