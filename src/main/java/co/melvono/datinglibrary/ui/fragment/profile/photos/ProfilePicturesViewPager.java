/*
 * A ViewPager whose touch swiping can be switched off. While it is locked, it neither intercepts
 * nor handles touch events and leaves them to other views.
 */
package co.melvono.datinglibrary.ui.fragment.profile.photos;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class ProfilePicturesViewPager extends ViewPager {

    /**
     * Locked by default, so a pager stays still until setScrollLocked(false) is called.
     */
    private boolean scrollLocked = true;

    public ProfilePicturesViewPager(Context context) {
        super(context);
    }

    public ProfilePicturesViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    public void setScrollLocked(boolean scrollLocked){
        this.scrollLocked = scrollLocked;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false while locked keeps the pager from taking the gesture away from its
        // children.
        return (scrollLocked)? false : super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return (scrollLocked)? false : super.onTouchEvent(ev);
    }

}
