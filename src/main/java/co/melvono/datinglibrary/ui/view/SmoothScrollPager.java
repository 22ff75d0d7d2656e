package co.melvono.datinglibrary.ui.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import java.lang.reflect.Field;

public class SmoothScrollPager extends ViewPager {

	/**
	 * Milliseconds used for every page scroll, whatever duration the pager asks for.
	 */
	private int scrollDuration = 750;

	public SmoothScrollPager(Context context) {

		super(context);

		installScroller();
	}

	public SmoothScrollPager(Context context, AttributeSet attrs) {

		super(context, attrs);

		installScroller();
	}

	/**
	 * Changes the scroll duration of the ViewPager
	 *
	 * @param speed Duration in milliseconds
	 */
	public void setSpeed(int speed) {
		scrollDuration = speed;
		installScroller();
	}

	private void installScroller() {
		// replaces ViewPager's private scroller via reflection
		try {
			Field mScroller = ViewPager.class.getDeclaredField("mScroller");
			mScroller.setAccessible(true);
			// A fresh scroller replaces the pager's, unless one is already installed. If the field
			// lookup fails, the stack trace is printed and the default scroller stays.
			if (!(mScroller.get(this) instanceof SpeedScroller)) {
				mScroller.set(this, new SpeedScroller(this.getContext()));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Inner rather than static, so startScroll reads the pager's current scrollDuration at each
	 * scroll.
	 */
	public class SpeedScroller extends Scroller {

		public SpeedScroller(Context context) {
			super(context, new DecelerateInterpolator());
		}

		@Override
		public void startScroll(int startX, int startY, int dx, int dy, int duration) {
			super.startScroll(startX, startY, dx, dy, scrollDuration);
		}
	}
}
