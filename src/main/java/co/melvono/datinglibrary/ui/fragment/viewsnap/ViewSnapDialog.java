/*
 * Shows one snap image in a frameless dialog that slides in from the bottom and can be swiped
 * away. The dialog owns a ViewSnapPresenter built once from url. It binds the presenter to the
 * SwipeBackLayout root on resume and releases it on stop, and the bound flag keeps each stop
 * paired with a resume. Closing comes from dismiss calls in the presenter or from onClose.
 */
package co.melvono.datinglibrary.ui.fragment.viewsnap;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import co.melvono.datinglibrary.AppResources;
import co.melvono.datinglibrary.ui.fragment.editsnap.EditSnapPresenter;
import co.melvono.datinglibrary.ui.view.SwipeBackDialog;
import co.melvono.datinglibrary.ui.view.SwipeBackLayout;

import java.lang.reflect.Field;

public class ViewSnapDialog extends SwipeBackDialog implements EditSnapPresenter.CloseListener {

    private ViewSnapPresenter presenter5;
    private SwipeBackLayout layout;
    private boolean bound;
    /**
     * Read only when the presenter is first built in onViewCreated, so setUrl must be called
     * before the view is created; an existing presenter ignores later changes.
     */
    public String url;

    public void setUrl(String url) {
        this.url = url;
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME, AppResources.StyleRes.DialogSlideBottom);
    }

    @Nullable @Override public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(AppResources.LayoutIds.fragment_view_snap, container, false);
    }

    @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The inflated root must be a SwipeBackLayout, or this cast throws ClassCastException.
        layout = (SwipeBackLayout) view;
        layout.setOnSwipeBackListener(this);
        if (presenter5 == null) {
            presenter5 = new ViewSnapPresenter(this, url);
        }
        super.onViewCreated(view, savedInstanceState);
    }

    @Override public void onStop() {
        // Releasing unsubscribes the countdown and the click handler; clearing bound lets the next
        // onResume bind again.
        presenter5.release();
        bound = false;
        super.onStop();
    }

    @Override public void onResume() {
        super.onResume();
        if (presenter5 != null && !bound) {
            // This runs on every resume after a stop, so after coming back the image reloads and
            // the countdown restarts from full.
            bound = true;
            presenter5.bindLayout(layout);
        }
    }

    @Override public void onDetach() {
        super.onDetach();
        // Resets the private child fragment manager of the support Fragment
        try {
            // The private child fragment manager field of the support Fragment is set to null
            // through reflection; if the field is missing or cannot be written, the stack trace is
            // printed and detach finishes normally.
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * The EditSnapPresenter.CloseListener callback dismisses the whole dialog.
     */
    @Override public void onClose() {
        dismiss();
    }
}
