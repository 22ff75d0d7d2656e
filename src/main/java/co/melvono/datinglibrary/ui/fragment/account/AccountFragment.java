/*
 * Runs the account screen. It inflates a layout whose root must be an AccountView and ties an
 * AccountPresenter to the resume/pause cycle. Each resume attaches a presenter to the view kept
 * from onViewCreated. Each pause pauses that presenter, unsubscribes it and drops it, so
 * isPresenterActive reads false while paused. performAction pops the child back stack.
 */
package co.melvono.datinglibrary.ui.fragment.account;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import co.melvono.datinglibrary.AppResources;
import co.melvono.datinglibrary.ui.fragment.ActionFragment;

import java.lang.reflect.Field;

public class AccountFragment extends ActionFragment {
    /**
     * Null before the first resume and again after every pause, so a non-null value means the
     * fragment is resumed.
     */
    public AccountPresenter presenter;

    private AccountView accountView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(AppResources.LayoutIds.fragment_account, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The cast needs the layout root to be an AccountView, or a ClassCastException is thrown.
        accountView = (AccountView) view;
        ButterKnife.bind(this, accountView);
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // onPause always clears the presenter, so in practice each resume builds a new one here.
        if(presenter == null) {
            presenter = new AccountPresenter(this);
        }
        presenter.attach(accountView);
    }

    @Override
    public void onPause() {
        super.onPause();
        if(presenter != null) {
            // The profile presenter is paused before unsubscribe, which then detaches its view.
            presenter.pausePresenter();
            presenter.unsubscribe();
            presenter = null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void performAction() {
        getChildFragmentManager().popBackStack();
    }

    /**
     * Resets the private child fragment manager field through reflection.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        try {
            // If the field is absent or inaccessible, the exception is only printed and detach
            // still completes.
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    public boolean isPresenterActive() {
        // True only while a presenter exists and the last IntegerEventBus value it received was
        // positive.
        return presenter != null && presenter.active;
    }
}
