/*
 * A RelativeLayout with only the XML inflation constructors. OnboardingPresenter.setupView binds
 * its pager and progress views from it.
 */
package co.melvono.datinglibrary.ui.fragment.onboarding;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class OnboardingView extends RelativeLayout {

    public OnboardingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public OnboardingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

}
