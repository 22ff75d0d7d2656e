/*
 * Shows a snap in a frameless dialog and hands the screen to an EditSnapPresenter. setSnapSource
 * stores the file path before the view exists. onViewCreated builds the presenter from that path
 * once, and builds a new EditSnapHandle every time the view is made. The presenter is attached to
 * the view and handle in onResume and detached in onStop. It closes the dialog through the onClose
 * callback.
 */
package co.melvono.datinglibrary.ui.fragment.editsnap;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import co.melvono.datinglibrary.AppResources;
import co.melvono.datinglibrary.ui.view.SwipeBackDialog;

import java.lang.reflect.Field;

/* Screen displaying snap and asking to send it*/
public class EditSnapFragment extends SwipeBackDialog implements EditSnapPresenter.CloseListener {

    private EditSnapView snapView;
    private EditSnapHandle handle;
    /**
     * Path of the snap file. It is read only when the presenter is first built, so setting it
     * later does not change an existing presenter.
     */
    public String snapSource;
    private EditSnapPresenter presenter3;

    public void setSnapSource(String filePath) {
        snapSource = filePath;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Style is set in onCreate so it is in place before the dialog is built.
        setStyle(STYLE_NO_FRAME, AppResources.StyleRes.DialogSlideBottom);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(AppResources.LayoutIds.fragment_edit_snap, container, false);
    }

    @Override
    public void onViewCreated(View root, Bundle savedInstanceState) {
        // Clears the window background so only the layout's own drawing shows around the slide-in
        // content.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The layout's root must be an EditSnapView or this cast fails.
        snapView = (EditSnapView) root;

        // The presenter is kept across view recreation on the same fragment instance, while the
        // handle below is replaced each time.
        if (presenter3 == null) {
            // The fragment fills both the first and third arguments; because it implements
            // CloseListener, onClose is how the presenter ends the screen.
            presenter3 = new EditSnapPresenter(this, snapSource, this);
        }

        handle = new EditSnapHandle();
        super.onViewCreated(root, savedInstanceState);
    }

    @Override
    public void onStop() {
        presenter3.detachView(handle);
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (presenter3 != null) {
            presenter3.attachView(snapView, handle);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        try {
            // Sets Fragment's private child fragment manager back to null after detach, so a
            // re-attached instance does not keep the old one. If the field is missing or cannot be
            // written, the stack trace is printed and detach still completes.
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);

        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClose() {
        dismiss();
    }
}
