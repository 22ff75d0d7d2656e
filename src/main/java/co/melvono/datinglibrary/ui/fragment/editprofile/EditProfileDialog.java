package co.melvono.datinglibrary.ui.fragment.editprofile;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import co.melvono.datinglibrary.AppResources;
import co.melvono.datinglibrary.data.greendao.Profile;
import co.melvono.datinglibrary.data.model.PotentialMatchModel;
import co.melvono.datinglibrary.data.model.UserModel;
import co.melvono.datinglibrary.data.model.VariablesModel;
import co.melvono.datinglibrary.di.ComponentHolder;
import co.melvono.datinglibrary.ui.view.SwipeBackDialog;
import co.melvono.datinglibrary.util.AppPreferences;
import co.melvono.datinglibrary.util2.ProfileBus;
import co.melvono.datinglibrary.util2.ProfileListener;

/**
 * Editor of the user's own profile, tagged "EditProfileFrag": MainActivity adds it to its top
 * container, the profile toolbar and the hidden-profile notice show it as a dialog. Its view is
 * an EditProfileView (layout profile_edit_new), bound and driven by an EditProfilePresenter.
 */
public class EditProfileDialog extends SwipeBackDialog {

    /**
     * Told by MainActivity when the storage permission asked for by the photo grid (request 201)
     * has been granted while this editor is visible.
     */
    public interface StoragePermissionHandler {
        void onPermissionGranted();
    }

    // Filled by EditProfileFragment_MembersInjector under these names; tracker and userModel are
    // SwipeBackDialog's.
    public Profile session;
    public UserModel settings;
    public VariablesModel match;
    public PotentialMatchModel potentialMatch;
    public AppPreferences appPreferences;

    public StoragePermissionHandler storagePermissionHandler;

    private EditProfilePresenter editProfilePresenter;
    private final EditProfileSupport support = new EditProfileSupport();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_FRAME, AppResources.StyleRes.DialogSlideBottom);
        ComponentHolder.getComponent().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        EditProfileView view = new EditProfileView(getActivity());
        // The form only fills the height of its fields; the rest of the screen stays white.
        view.setBackgroundColor(Color.WHITE);
        // The presenter edits the same profile object that MainActivity saves on back.
        editProfilePresenter = new EditProfilePresenter(this, getActivity(), userModel.getProfile());
        editProfilePresenter.setupViews(view);
        storagePermissionHandler = new StoragePermissionHandler() {
            @Override
            public void onPermissionGranted() {
                // Shows the photo source dialog again for the slot the user had picked.
                editProfilePresenter.releaseResources();
            }
        };
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        editProfilePresenter.bindSubscriptions(support);
        // Profile changes published while paused (Instagram, LinkedIn, photo upload) are shown.
        editProfilePresenter.refreshViews(true, true);
    }

    @Override
    public void onPause() {
        editProfilePresenter.unbindSubscriptions(support);
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // Closing by the back button or as a dialog skips MainActivity's back handling, so the
        // edits are saved and sent here (the server gets only fields not sent yet).
        if (editProfilePresenter.profileChanged) {
            userModel.updateProfileToDatabase(userModel.getProfile(), null);
            // Once the server has it, screens showing the profile (the hidden-profile notice) follow it.
            userModel.updateProfileToServer(new ProfileListener() {
                @Override
                public void onProfile(Profile profile) {
                    ProfileBus.publish(profile);
                }
            });
        }
        storagePermissionHandler = null;
        super.onDestroyView();
    }
}
