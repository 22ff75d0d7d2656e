/*
 * Hosts the camera screen as a frameless dialog fragment and hands all camera work to a
 * CameraPresenter. onViewCreated builds the presenter once and makes a fresh CameraState. onResume
 * attaches the presenter to the root layout and onPause releases it, so the camera and its event
 * subscriptions exist only while the dialog is resumed. Swipe-to-dismiss is allowed only while the
 * presenter's edit view is not visible.
 */
package co.melvono.datinglibrary.ui.fragment.camera;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import co.melvono.datinglibrary.AppResources;
import co.melvono.datinglibrary.ui.view.SwipeBackDialog;
import co.melvono.datinglibrary.ui.view.SwipeBackLayout;

import java.lang.reflect.Field;

public class CameraDialog extends SwipeBackDialog {

    /**
     * Created once per dialog instance and reused when the view is recreated, so the show_filters
     * value read on the first onViewCreated stays in force.
     */
    private CameraPresenter presenter2;
    private CameraState state;

    private SwipeBackLayout swipeBackLayout;

    /*----------------- LIFECYCLE --------------- */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_FRAME, AppResources.style.DialogSlideBottom);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(AppResources.layout.fragment_camera, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // A transparent window background means only the inflated layout is drawn.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The cast requires the root of fragment_camera to be a SwipeBackLayout; the same view is
        // later passed to the presenter for binding.
        swipeBackLayout = (SwipeBackLayout) view;
        swipeBackLayout.setOnSwipeBackListener(this);

        // Defaults to true only when no arguments were set; with an arguments Bundle that lacks
        // the key, getBoolean yields false.
        boolean showFilters = true;
        if(getArguments() != null)
            showFilters = getArguments().getBoolean("show_filters");

        if(presenter2 == null) {
            presenter2 = new CameraPresenter(this, showFilters);
        }

        // A new state is made for each created view; the presenter keeps whichever instance its
        // latest attach received.
        state = new CameraState();
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onPause() {
        super.onPause();
        presenter2.release(state);
    }

    @Override
    public void onResume() {
        super.onResume();
        if(presenter2 != null) {
            // Binding, camera start and click handling all happen here, so they are redone each
            // time the dialog resumes.
            presenter2.attach(swipeBackLayout, state);
        }
    }

    /*----------------- HACK TO REMOVE NESTED FRAGMENT CRASH --------------- */

    @Override
    public void onDetach() {
        super.onDetach();

        try {
            // Clears the support Fragment's private child fragment manager after detach; if the
            // field is absent or not accessible, the error is only printed and detach still
            // completes.
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);

        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }


    /*----------------- SWIPE BACK LISTENER --------------- */

    @Override
    public boolean canSwipeBack() {
        //enable swipe back if edit snap hidden
        return presenter2.isEditSnapHidden();
    }
}
