/*
 * ButterKnife view binding for ProfileCropPhotoFragment. After the SwipeBackDialog binding runs,
 * it finds the crop image, cancel button, progress bar and done button in the source view and
 * assigns them to the fragment. unbind sets those fields back to null.
 */
package co.melvono.datinglibrary.ui.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import butterknife.internal.Utils;

import co.melvono.datinglibrary.R;
import co.melvono.datinglibrary.ui.view.ImageCropView;
import co.melvono.datinglibrary.ui.view.SwipeBackDialog_ViewBinding;

public class ProfileCropPhotoFragment_ViewBinding<T extends ProfileCropPhotoFragment> extends SwipeBackDialog_ViewBinding<T> {
    public ProfileCropPhotoFragment_ViewBinding(T target, View source) {
        super(target, source);
        // findRequiredViewAsType throws if the id is missing or the view has the wrong type, and
        // the message names the field.
        target.pictureImageView = Utils.findRequiredViewAsType(source, R.id.image, "field 'pictureImageView'", ImageCropView.class);
        target.cancelBtn = Utils.findRequiredViewAsType(source, R.id.button_cancel_crop, "field 'cancelBtn'", ImageButton.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
        target.doneBtn = Utils.findRequiredViewAsType(source, R.id.done, "field 'doneBtn'", Button.class);
    }

    @Override
    public void unbind() {
        // Copied to a local before super.unbind() so that the fields can still be cleared after
        // the base binding's unbind runs.
        ProfileCropPhotoFragment target = (ProfileCropPhotoFragment) this.target;
        super.unbind();
        target.pictureImageView = null;
        target.cancelBtn = null;
        target.progressBar = null;
        target.doneBtn = null;
    }
}
