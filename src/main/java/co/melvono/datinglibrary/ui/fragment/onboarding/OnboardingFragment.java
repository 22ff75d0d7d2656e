/*
 * Inflates the onboarding layout, treats its root as an OnboardingView and hands it, with an
 * OnboardingModel, to an OnboardingPresenter. When the view is torn down it tells the presenter
 * that setup is finished and passes the model back.
 */
package co.melvono.datinglibrary.ui.fragment.onboarding;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import co.melvono.datinglibrary.AppResources;
import co.melvono.datinglibrary.ui.activity.login.LoginActivity;

public class OnboardingFragment extends Fragment {

    public OnboardingPresenter presenter;

    private OnboardingView view;
    private OnboardingModel model;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(AppResources.LayoutIds.fragment_onboarding, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.view = (OnboardingView) view;

        super.onViewCreated(view, savedInstanceState);
        LoginActivity context = (LoginActivity) getContext();

        // The presenter and model are built only on the first view creation, so a recreated view
        // is set up with the same presenter and model.
        if (presenter == null) {
            model = new OnboardingModel();
            presenter = new OnboardingPresenter(context, this);
        }

        presenter.setupView(model, this.view);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        presenter.onSetupComplete();
        presenter.onAfterSetup(model);
    }
}
