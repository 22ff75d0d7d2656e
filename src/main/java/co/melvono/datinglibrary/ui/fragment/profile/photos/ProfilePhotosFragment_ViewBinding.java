/*
 * Finds the fragment's progress bar, toolbar and close button in the inflated view and assigns
 * them to its fields, then clears those fields again on unbind.
 */
package co.melvono.datinglibrary.ui.fragment.profile.photos;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;

import butterknife.internal.Utils;

import co.melvono.datinglibrary.AppResources;
import co.melvono.datinglibrary.ui.view.SwipeBackDialog_ViewBinding;

import com.liulishuo.magicprogresswidget.MagicProgressBar;

public class ProfilePhotosFragment_ViewBinding<T extends ProfilePhotosFragment> extends SwipeBackDialog_ViewBinding<T> {

    public ProfilePhotosFragment_ViewBinding(T target, View source) {
        super(target, source);
        // Each lookup throws an exception that names the field if the id is absent or the view has
        // the wrong type.
        target.progressBar = Utils.findRequiredViewAsType(source, AppResources.IdRes.pictures_progress, "field 'progressBar'", MagicProgressBar.class);
        target.toolbar = Utils.findRequiredViewAsType(source, AppResources.IdRes.toolbar, "field 'toolbar'", Toolbar.class);
        target.doneButton = Utils.findRequiredViewAsType(source, AppResources.IdRes.button_cancel, "field 'doneButton'", ImageView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;

        // The parent binding releases its views first, and then this class's three fields are
        // nulled.
        super.unbind();

        target.progressBar = null;
        target.toolbar = null;
        target.doneButton = null;
    }
}
