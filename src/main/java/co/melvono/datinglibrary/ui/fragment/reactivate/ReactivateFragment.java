/*
 * Hosts the account reactivation screen by inflating the suspended-profile layout and binding it
 * to a presenter and a state object. The presenter and state are created only when null, so a
 * fragment whose view is rebuilt keeps both. The first bind in onCreateView passes true. Each
 * resume asks the user model to load the profile from the server and rebinds with false once the
 * first profile arrives on the main thread. That load lives only between onResume and onPause.
 * onDestroyView releases the presenter's subscriptions for the state, then calls
 * updateProfileToServer with null.
 */
package co.melvono.datinglibrary.ui.fragment.reactivate;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import javax.inject.Inject;

import co.melvono.datinglibrary.AppResources;
import co.melvono.datinglibrary.di.ComponentHolder;
import co.melvono.datinglibrary.data.greendao.Profile;
import co.melvono.datinglibrary.data.model.UserModel;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

public class ReactivateFragment extends Fragment {

    private ReactivateView view;
    private ReactivatePresenter presenter;
    private ReactivateState state;
    private CompositeSubscription subscriptions;
    /**
     * Set by the members injector during onCreateView, which the lifecycle runs before onResume
     * first reads it.
     */
    @Inject UserModel userModel;
    public ReactivateFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Injection must happen before onResume uses userModel; it runs on every view creation and
        // reassigns the field each time.
        ComponentHolder.getComponent().inject(this);

        view = (ReactivateView) inflater.inflate(AppResources.LayoutIds.fragment_profile_suspended, container, false);
        // The presenter and state outlive the view, so a recreated view is bound to the same state
        // object.
        if (presenter == null) presenter = new ReactivatePresenter(this);
        if (state == null) state = new ReactivateState();
        presenter.bindView(view, state, true);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Drops any leftover subscription, so two profile loads can never be active at once even
        // if onResume repeats without onPause.
        if (subscriptions != null) {
            subscriptions.unsubscribe();
            subscriptions = null;
        }
        subscriptions = new CompositeSubscription();

        // take(1) limits each resume to one rebind even if the stream emits more than once, and
        // observeOn is needed because bindView touches views.
        subscriptions.add(userModel.loadProfileFromServer()
                .observeOn(AndroidSchedulers.mainThread())
                .take(1)
                .subscribe(new Action1<Profile>() {
                    @Override
                    public void call(Profile profile) {
                        // Skips the rebind if any of the three has not been set yet.
                        if (view != null && state != null && presenter != null) {
                            presenter.bindView(view, state, false);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // load errors are ignored
                    }
                }));
    }

    @Override
    public void onPause() {
        super.onPause();
        if (subscriptions != null) {
            subscriptions.unsubscribe();
            subscriptions = null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The presenter is null only if onCreateView never ran.
        if (presenter != null) presenter.releaseSubscriptions(state);
        userModel.updateProfileToServer(null);
    }
}
