/*
 * Shows a LinkedIn profile in a frameless dialog that slides in from the bottom. The inflated root
 * must be a SwipeBackLayout, which onViewCreated keeps. On each resume the fragment creates a
 * LinkedInPresenter and a LinkedInProfileFetcher if they are missing, and hands the layout and
 * fetcher to the presenter's setup. On pause it passes the same fetcher to the presenter's
 * unsubscribe. Both objects receive the profile only when they are constructed, so setProfile must
 * be called before the first resume for them to see it.
 */
package co.melvono.datinglibrary.ui.fragment.linkedin;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import co.melvono.datinglibrary.AppResources;
import co.melvono.datinglibrary.data.greendao.Profile;
import co.melvono.datinglibrary.ui.activity.ChatActivity;
import co.melvono.datinglibrary.ui.activity.main.MainActivity;
import co.melvono.datinglibrary.ui.view.SwipeBackDialog;
import co.melvono.datinglibrary.ui.view.SwipeBackLayout;

public class LinkedInFragment extends SwipeBackDialog {

    private AppCompatActivity activity;
    private Profile profile6;
    private LinkedInPresenter presenter4;

    private LinkedInProfileFetcher profileFetcher;


    private SwipeBackLayout layout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME, AppResources.StyleRes.DialogSlideBottom);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(AppResources.LayoutIds.fragment_linked_in, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The cast throws ClassCastException if the layout's root is not a SwipeBackLayout. The
        // saved reference is what onResume passes to the presenter on every resume.
        layout = (SwipeBackLayout) view;
        getDialog().getWindow().setBackgroundDrawable(getResources().getDrawable(AppResources.DrawableRes.transparent_bgd));
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only MainActivity and ChatActivity hosts work here: for any other activity the
        // ChatActivity cast throws ClassCastException.
        activity = getActivity() instanceof MainActivity ?
                (MainActivity) getActivity() :
                (ChatActivity) getActivity();

        // The null checks keep the same presenter and fetcher across pause and resume cycles, so
        // later resumes only rerun setup with the existing objects.
        if (presenter4 == null) {
            presenter4 = new LinkedInPresenter(this, profile6);
        }
        if (profileFetcher == null) {
            profileFetcher = new LinkedInProfileFetcher(activity, profile6);
        }
        presenter4.setup(layout, profileFetcher);
    }

    public void setProfile(Profile userProfile) {
        this.profile6 = userProfile;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (presenter4 != null) {
            presenter4.unsubscribe(profileFetcher);
        }
    }
}
