/*
 * Drives the onboarding ViewPager and its six-step progress strip. setupView binds the pager and
 * progress views and builds the pager adapter on the parent fragment's child fragment manager. It
 * also limits swiping to the left and registers this presenter for page changes. As the pager
 * scrolls, indicators up to the current page switch to the completed drawable. As
 * OnboardingCallback, it moves the pager forward or back one page and passes height changes to
 * phone verification on the activity.
 */
package co.melvono.datinglibrary.ui.fragment.onboarding;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.melvono.datinglibrary.AppResources;
import co.melvono.datinglibrary.ui.activity.login.LoginActivity;
import co.melvono.datinglibrary.ui.view.LeftSwipeOnlyViewPager;
import co.melvono.datinglibrary.ui.view.PageTransformer;
import co.melvono.datinglibrary.util2.BaseComponent;

import co.melvono.datinglibrary.R;

public class OnboardingPresenter extends BaseComponent implements ViewPager.OnPageChangeListener, OnboardingCallback {

    @BindView(R.id.onboarding_pager) LeftSwipeOnlyViewPager pager;
    @BindView(R.id.onboarding_bottom_progress) View bottomProgress;
    public OnboardingPagerAdapter pagerAdapter;

    private final OnboardingFragment parentFragment;
    private LoginActivity activity;
    private BottomProgressPresenter progressPresenter;

    public OnboardingPresenter(LoginActivity activity, OnboardingFragment parentFragment) {
        this.activity = activity;
        this.parentFragment = parentFragment;
    }

    public void setupView(OnboardingModel model, OnboardingView view) {
        // Runs before binding, so overrides of onBeforeSetup cannot use the pager or progress
        // views yet.
        onBeforeSetup(model);
        ButterKnife.bind(this, view);
        pagerAdapter = new OnboardingPagerAdapter(parentFragment.getChildFragmentManager(), this, activity);
        // Needs bottomProgress bound above, because the progress presenter binds its six
        // indicators from it.
        progressPresenter = new BottomProgressPresenter(bottomProgress);
        pager.setPageTransformer(true, new PageTransformer());
        pager.setAllowedSwipeDirection(LeftSwipeOnlyViewPager.SwipeDirection.left);
        pager.setAdapter(pagerAdapter);
        pager.addOnPageChangeListener(this);
        pager.setCurrentItem(0);
    }

    protected void onBeforeSetup(OnboardingModel model) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Indicators 0 to position are marked completed and the rest grey. For example, position 2
        // marks 0, 1 and 2 completed and 3 to 5 grey. The 6 must match the indicator count.
        for(int i = 0; i < 6; i++){
            if(i <= position){
                progressPresenter.getPageIndicator(i).setBackgroundResource(AppResources.DrawableRes.onboarding_bottom_progress_completed);
            }else{
                progressPresenter.getPageIndicator(i).setBackgroundResource(AppResources.DrawableRes.onboarding_bottom_progress_grey);
            }
        }
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    protected void onAfterSetup(OnboardingModel model) {
    }

    public void onSetupComplete() {
    }

    @Override
    public void onSelectionChanged() {
        pager.setCurrentItem(pager.getCurrentItem() + 1);
    }

    @Override
    public void onSelectionCancelled() {
        // On the first page nothing happens, so the index never goes below zero.
        if(pager.getCurrentItem() > 0){
            pager.setCurrentItem(pager.getCurrentItem() - 1);
        }
    }

    @Override
    public void onHeightChanged() {
        activity.startPhoneVerification();
    }
}
