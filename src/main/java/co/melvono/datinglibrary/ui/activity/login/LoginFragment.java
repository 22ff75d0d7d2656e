/*
 * Hosts the login screen by inflating fragment_login, whose root must be a LoginView. It wires a
 * LoginPresenter to a LoginCoordinator built around a new LoginPresenter2. Activity results and
 * hide-progress requests are forwarded to the presenter, and the presenter's subscriptions are
 * released when the fragment detaches.
 */
package co.melvono.datinglibrary.ui.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import co.melvono.datinglibrary.AppResources;

public class LoginFragment extends Fragment {

    private LoginCoordinator coordinator;
    private LoginPresenter presenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(AppResources.layout.fragment_login, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        LoginView loginView = (LoginView) view;

        // A recreated view would otherwise leave the previous presenter's click subscription
        // running.
        if (presenter != null) {
            presenter.detach(coordinator);
        }

        LoginPresenter2 loginScreen = new LoginPresenter2(getActivity());
        coordinator = new LoginCoordinator(loginScreen);
        // LoginPresenter casts getActivity() to LoginActivity, so this fragment works only inside
        // that activity.
        presenter = new LoginPresenter(getActivity(), loginView);

        presenter.attach(coordinator);
    }

    @Override
    public void onDetach() {
        presenter.detach(coordinator);
        super.onDetach();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        presenter.handleActivityResult(requestCode, resultCode, data);
    }

    /**
     * The null check covers calls made before the view has been created.
     */
    public void hideProgress() {
        if (presenter != null) {
            presenter.hideProgressHeart();
        }
    }
}
