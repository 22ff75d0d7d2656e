/*
 * Butter Knife binding that looks up the trait fragment's RecyclerView after the parent dialog's
 * bindings and clears it on unbind.
 */
package co.melvono.datinglibrary.ui.fragment.personaltraits;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.Utils;

import co.melvono.datinglibrary.AppResources;
import co.melvono.datinglibrary.ui.view.SwipeBackDialog_ViewBinding;

public class PersonalTraitsFragment_ViewBinding<T extends PersonalTraitsFragment> extends SwipeBackDialog_ViewBinding<T> {

    public PersonalTraitsFragment_ViewBinding(T target, View source) {
        super(target, source);

        // Fails if the layout has no view with this id or that view is not a RecyclerView.
        target.recyclerView = Utils.findRequiredViewAsType(source, AppResources.IdRes.recycler_view, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;

        super.unbind();

        target.recyclerView = null;
    }
}
