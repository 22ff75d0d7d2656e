/*
 * Gives a nested scrolling view an elastic overscroll. Vertical scroll the target could not
 * consume is added up and applied as a translation to each of the target's children. When the
 * scroll stops, every child animates back to zero. The offset resets whenever a nested scroll
 * starts, and scrolls on any axis are accepted.
 */
package co.melvono.datinglibrary.ui.fragment.profile;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

public class OverScrollBounceBehavior extends CoordinatorLayout.Behavior<View> {

  private int scrollOffset;

  public OverScrollBounceBehavior() {
  }

  public OverScrollBounceBehavior(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override public boolean onInterceptTouchEvent(CoordinatorLayout parent, View child,
      MotionEvent ev) {
    return super.onInterceptTouchEvent(parent, child, ev);
  }

  @Override public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, View child,
      View directTargetChild, View target, int nestedScrollAxes, int type) {
    scrollOffset = 0;
    return true;
  }

  @Override public void onNestedScroll(CoordinatorLayout coordinatorLayout, View child,
      View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed,
      int type) {
    // shift the children by the unconsumed vertical scroll of touch-driven scrolling
    if (dyUnconsumed != 0 && type == 0) {
      // Subtracting makes an overscroll past the top move content down. Unconsumed -30, then -20,
      // gives offsets of 30, then 50 pixels.
      scrollOffset -= dyUnconsumed;
      // The target must be a ViewGroup, or this cast throws.
      ViewGroup scrollView = (ViewGroup) target;
      for (int i = 0; i < scrollView.getChildCount(); i++) {
        scrollView.getChildAt(i).setTranslationY(scrollOffset);
      }
    }
  }

  @Override
  public void onStopNestedScroll(CoordinatorLayout coordinatorLayout, View child, View target,
      int type) {
    final ViewGroup scrollView = (ViewGroup) target;
    for (int i = 0; i < scrollView.getChildCount(); i++) {
      ViewCompat.animate(scrollView.getChildAt(i))
          .translationY(0f)
          .start();
    }
  }
}
