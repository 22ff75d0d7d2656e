/*
 * Holds the six ImageViews of the onboarding bottom progress strip and hands one out by zero-based
 * page index. The constructor binds the views from the given root, so that root must already
 * contain all six ids. OnboardingPresenter then recolours the returned views as the pages scroll.
 */
package co.melvono.datinglibrary.ui.fragment.onboarding;

import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.melvono.datinglibrary.R;

public class BottomProgressPresenter {

    @BindView(R.id.onboarding_progress_page1) ImageView progressPage1;
    @BindView(R.id.onboarding_progress_page2) ImageView progressPage2;
    @BindView(R.id.onboarding_progress_page3) ImageView progressPage3;
    @BindView(R.id.onboarding_progress_page4) ImageView progressPage4;
    @BindView(R.id.onboarding_progress_page5) ImageView progressPage5;
    @BindView(R.id.onboarding_progress_page6) ImageView progressPage6;
    public View rootView;

    public BottomProgressPresenter(View rootView) {
        this.rootView = rootView;
        ButterKnife.bind(this, rootView);
    }

    /**
     * Indexes 0 to 5 map to the first through sixth indicator. Any other index, such as -1 or 6,
     * falls back to the first indicator rather than failing.
     */
    public ImageView getPageIndicator(int page){
        ImageView indicatorView;
        switch (page){
            case 0: indicatorView =  progressPage1;
                break;
            case 1: indicatorView = progressPage2;
                break;
            case 2: indicatorView = progressPage3;
                break;
            case 3: indicatorView = progressPage4;
                break;
            case 4: indicatorView = progressPage5;
                break;
            case 5: indicatorView = progressPage6;
                break;
            default: indicatorView = progressPage1;
                break;
        }
        return indicatorView;
    }
}
