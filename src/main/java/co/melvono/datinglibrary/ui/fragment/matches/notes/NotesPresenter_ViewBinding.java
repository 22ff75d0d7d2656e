/*
 * Binds NotesPresenter's three view fields by id from a source view and clears them again on
 * unbind.
 */
package co.melvono.datinglibrary.ui.fragment.matches.notes;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.melvono.datinglibrary.AppResources;

public class NotesPresenter_ViewBinding<T extends NotesPresenter> implements Unbinder {
    protected T target;

    public NotesPresenter_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is absent or the view is of another type, naming
        // the field in its message.
        target.notesRecycler = Utils.findRequiredViewAsType(source, AppResources.IdRes.notes_recycler_view, "field 'notesRecycler'", RecyclerView.class);
        target.recentClosestButtonContainer = Utils.findRequiredViewAsType(source, AppResources.IdRes.recent_closest_button_container, "field 'recentClosestButtonContainer'", LinearLayout.class);
        target.recentClosestText = Utils.findRequiredViewAsType(source, AppResources.IdRes.recent_closest_text, "field 'recentClosestText'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws, since the first one nulls target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.notesRecycler = null;
        target.recentClosestButtonContainer = null;
        target.recentClosestText =null;

        this.target = null;
    }
}
