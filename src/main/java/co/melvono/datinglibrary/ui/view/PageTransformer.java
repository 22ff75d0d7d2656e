package co.melvono.datinglibrary.ui.view;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Depth effect for a pager drawn in reverse order: the current page slides off over the next one,
 * which waits in place beneath it, fading in and growing from 3/4 size.
 */
public class PageTransformer implements ViewPager.PageTransformer {

	private static final float MIN_SCALE = 0.75f;

	@Override
	public void transformPage(View view, float position) {
		final int pageWidth = view.getWidth();

		if (position < -1 || position > 1) {
			// Off screen on either side.
			view.setAlpha(0f);
		} else if (position <= 0) {
			// The current page, and the previous one coming back, move with the default slide.
			view.setAlpha(1f);
			view.setTranslationX(0f);
			view.setScaleX(1f);
			view.setScaleY(1f);
		} else {
			// The next page counters the slide to stay put. Example: at position 0.5 it shows at
			// half opacity and 7/8 size.
			view.setAlpha(1f - position);
			view.setTranslationX(pageWidth * -position);
			float scale = MIN_SCALE + (1f - MIN_SCALE) * (1f - position);
			view.setScaleX(scale);
			view.setScaleY(scale);
		}
	}
}
