/*
 * A ViewPager that filters touches by horizontal direction. Both touch handlers ask isSwipeAllowed
 * first and return false without calling ViewPager when the move goes the blocked way. The allowed
 * direction starts as all and changes through setAllowedSwipeDirection.
 */
package co.melvono.datinglibrary.ui.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class LeftSwipeOnlyViewPager extends ViewPager {

	public enum SwipeDirection {
		all, left, right, none ;
	}

	private float lastTouchX;
	private SwipeDirection allowedDirection = SwipeDirection.all;

	public LeftSwipeOnlyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return this.isSwipeAllowed(ev) ? super.onTouchEvent(ev) : false;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return this.isSwipeAllowed(ev) ? super.onInterceptTouchEvent(ev) : false;
	}

	private boolean isSwipeAllowed(MotionEvent event) {
		if(this.allowedDirection == SwipeDirection.all) return true;

		if(this.allowedDirection == SwipeDirection.none)
			return false;

		// The down point is the reference for every later move in the gesture, and the down event
		// itself always passes.
		if(event.getAction() == MotionEvent.ACTION_DOWN) {
			this.lastTouchX = event.getX();
			return true;
		}

		if(event.getAction() == MotionEvent.ACTION_MOVE) {
			try {
				float diffX = event.getX() - this.lastTouchX;
				// diffX is taken from the down point, not from the last move. With right allowed,
				// a down at 300 followed by a move to 320 gives +20 and is blocked, while a move
				// to 280 gives -20 and passes.
				if(diffX > 0 && this.allowedDirection == SwipeDirection.right)
					return false;
				else if(diffX < 0 && this.allowedDirection == SwipeDirection.left)
					return false;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Up, cancel and any other action pass through unchanged.
		return true;
	}

	public void setAllowedSwipeDirection(SwipeDirection direction) {
		this.allowedDirection = direction;
	}
}
