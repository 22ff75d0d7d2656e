/*
 * Hosts the home screen. It inflates its layout and keeps the created root view. On every resume
 * it builds one HomePresenter if none exists and attaches that view to it, and each pause stops
 * the presenter's cards and releases its resources. On detach it clears the support Fragment's
 * private child fragment manager field by reflection. performAction pops the child back stack and
 * discards any exception, and isReady is true only once a presenter exists with its swipedUp flag
 * set.
 */
package co.melvono.datinglibrary.ui.fragment.home;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import co.melvono.datinglibrary.AppResources;
import co.melvono.datinglibrary.ui.fragment.ActionFragment;

import java.lang.reflect.Field;

public class HomeFragment extends ActionFragment {
    public HomePresenter presenter;

    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(AppResources.LayoutIds.fragment_home_updated, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Stored so onResume can hand the same view to the presenter; onResume runs after this, so
        // rootView is set by then.
        this.rootView = view;

        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Created only on the first resume; later resumes reuse it and just reattach the current
        // root view.
        if (presenter == null) {
            presenter = new HomePresenter(this, getActivity(), rootView);
        }

        presenter.attachView(rootView);
    }

    @Override
    public void onPause() {
        super.onPause();

        if (presenter != null) {
            presenter.pauseCards();
            presenter.releaseResources();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();

        try {
            Field f = Fragment.class.getDeclaredField("mChildFragmentManager");
            f.setAccessible(true);
            f.set(this, null);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void performAction() {
        try {
            getChildFragmentManager().popBackStack();
        } catch (Exception e) {
        }
    }

    public boolean isReady() {
        return presenter != null && presenter.swipedUp;
    }
}
