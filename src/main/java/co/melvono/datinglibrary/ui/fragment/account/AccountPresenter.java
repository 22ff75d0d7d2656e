/*
 * Drives the profile shown on the account screen. It binds the ProfileView inside the AccountView
 * and builds a ProfilePresenter for the profile from the inherited user field. It attaches that
 * presenter at scroll position zero and receives its swipe callbacks. It also keeps an active flag
 * from IntegerEventBus values. The expected order is attach on resume, then pausePresenter and
 * unsubscribe on pause; pausePresenter uses profilePresenter without a null check, so attach must
 * have run first.
 */
package co.melvono.datinglibrary.ui.fragment.account;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.melvono.datinglibrary.AppResources;
import co.melvono.datinglibrary.util2.BaseComponent;
import co.melvono.datinglibrary.events.IntegerEventBus;
import co.melvono.datinglibrary.data.greendao.Profile;
import co.melvono.datinglibrary.ui.fragment.profile.ProfilePresenter;
import co.melvono.datinglibrary.ui.fragment.profile.ProfileSwipeBackListener;
import co.melvono.datinglibrary.ui.fragment.profile.ProfileView;

import co.melvono.datinglibrary.R;
import com.uxcam.UXCam;

import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

public class AccountPresenter extends BaseComponent implements ProfileSwipeBackListener {
    @BindView(R.id.profile_view) ProfileView profileView;

    private CompositeSubscription subscriptions;
    private Activity activity;
    /**
     * Written by the event bus subscription and read through AccountFragment.isPresenterActive.
     */
    public boolean active = false;
    private Profile profile;

    public ProfilePresenter profilePresenter;

    public AccountPresenter(AccountFragment fragment) {
        // Only the activity is kept; it is needed later to build the ProfilePresenter and to load
        // animations.
        this.activity = fragment.getActivity();
    }

    public void attach(AccountView accountView) {
        // Must come before the ProfilePresenter is built, since profileView stays null until it is
        // bound.
        ButterKnife.bind(this, accountView);
        UXCam.tagScreenName("Account");

        profile = user.getProfile();

        if(profilePresenter == null) {
            profilePresenter = new ProfilePresenter(activity, profileView, profile, false, false, false);
        }
        profilePresenter.attachView(profileView, true);
        profilePresenter.restoreScrollPosition(0);
        subscribeActiveRequests();
        // showProfile detaches and reattaches the presenter that was just attached, this time also
        // setting the swipe listener and making the view visible.
        showProfile();
    }

    public void subscribeActiveRequests() {
        // unsubscribe nulls the composite, so every attach after a pause starts a fresh one
        // instead of adding to a composite that is already unsubscribed.
        if(subscriptions == null) {
            subscriptions = new CompositeSubscription();
        }
        subscriptions.add(IntegerEventBus.observe()
                .subscribe(new Action1<Integer>() {
                    @Override
                    public void call(Integer integer) {
                        // For example, 3 sets active to true, while 0 or -1 sets it to false.
                        if (integer > 0) {
                            active = true;
                        } else {
                            active = false;
                        }
                    }
                }));
    }

    private void showProfile() {
        // When reached from attach the presenter already exists, so it is detached here before
        // being attached again below.
        if(profilePresenter != null) {
            profilePresenter.detachView();
        } else {
            profilePresenter = new ProfilePresenter(activity, profileView, profile, false, false, false);
        }
        profilePresenter.attachView(profileView, true);
        profilePresenter.restoreScrollPosition(0);
        profilePresenter.setSwipeListener(this);
        profileView.setVisibility(View.VISIBLE);
    }

    private void hideProfile(boolean animate, float animationSpeed) {
        // The presenter is detached before the slide-out runs; the view is set to GONE even when
        // no animation starts.
        profilePresenter.detachView();
        Animation animation = AnimationUtils.loadAnimation(activity.getApplicationContext(), AppResources.AnimIds.slide_out_bottom);
        // Speeds over 5000 give 1% of the speed in ms, e.g. 8000 gives 80 ms. Anything lower gives
        // 400 ms, so onSwipeBackCancelled's 400 always gets 400 ms.
        animation.setDuration((animationSpeed > 5000) ? (long) (animationSpeed * 0.01) : 400);
        if (animate){
            profileView.startAnimation(animation);
        }
        profileView.setVisibility(View.GONE);
    }

    public void pausePresenter() {
        // Needs attach to have created profilePresenter first.
        profilePresenter.onDetach();
    }

    protected void unsubscribe() {
        if (subscriptions != null) {
            subscriptions.unsubscribe();
            subscriptions = null;
        }
        if(profilePresenter != null) {
            profilePresenter.detachView();
        }
    }

    @Override public void onSwipeBackFinished() { }

    /**
     * Reports that swiping back is never allowed from this screen.
     */
    @Override public boolean canSwipeBack() {
        return false;
    }

    @Override public void onSwipeBackCancelled() {
        // With speed 400 this always hides with a 400 ms slide-out.
        hideProfile(true, 400);
    }

    @Override public void onDragProgress(float progress, float speed) {
        // Fades the profile as it is dragged: progress 0.25 gives alpha 0.75. The speed argument
        // is not used.
        profileView.setAlpha(1f - progress);
    }
}
