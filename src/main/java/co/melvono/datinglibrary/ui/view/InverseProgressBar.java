/*
 * A ProgressBar that draws itself mirrored left to right, so progress fills from the right edge
 * toward the left.
 */
package co.melvono.datinglibrary.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class InverseProgressBar extends ProgressBar {

	public InverseProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public InverseProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public InverseProgressBar(Context context) {
		super(context);
	}

	// mirror the drawing horizontally around the center of the progress bar
	@Override
	protected synchronized void onDraw(Canvas c) {
		// Pivot is the view's center: at width 200 the pivot x is 100, so x 0 maps to 200 and x 50
		// maps to 150 before the normal drawing runs.
		c.scale(-1, 1, getWidth() * .5f, getHeight() * .5f);
		super.onDraw(c);
	}

}
