package co.melvono.datinglibrary.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * ImageView with a crop grid of a fixed aspect ratio in its middle, inside margins given in dp.
 * One finger moves the picture, two zoom it (up to four times); the picture always covers the grid.
 * getCroppedImage cuts out the part of the picture under the grid.
 */
public class ImageCropView extends ImageView {

	private static final float MAX_ZOOM = 4f;

	private final Matrix imageMatrix = new Matrix();
	private final RectF gridRect = new RectF();
	private final Paint shadePaint = new Paint();
	private final Paint gridPaint = new Paint();
	private final ScaleGestureDetector scaleDetector;
	private int aspectX = 1;
	private int aspectY = 1;
	private int gridLeftRightMargin;
	private int gridTopBottomMargin;
	private float minScale = 1f;
	private float lastFocusX;
	private float lastFocusY;

	public ImageCropView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.MATRIX);
		shadePaint.setColor(0x99000000);
		gridPaint.setColor(Color.WHITE);
		gridPaint.setStyle(Paint.Style.STROKE);
		gridPaint.setStrokeWidth(getResources().getDisplayMetrics().density);
		scaleDetector = new ScaleGestureDetector(context, new ScaleListener());
	}

	/** The grid's width to height ratio, e.g. 9 to 16. */
	public void setAspectRatio(int aspectX, int aspectY) {
		this.aspectX = aspectX;
		this.aspectY = aspectY;
		fitImageToGrid();
	}

	public void setGridLeftRightMargin(int marginDp) {
		gridLeftRightMargin = marginDp;
		fitImageToGrid();
	}

	public void setGridTopBottomMargin(int marginDp) {
		gridTopBottomMargin = marginDp;
		fitImageToGrid();
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		super.setImageBitmap(bm);
		fitImageToGrid();
	}

	/**
	 * The part of the picture under the grid, in the picture's own pixels; null without a picture
	 * or when memory runs out.
	 */
	public Bitmap getCroppedImage() {
		Drawable drawable = getDrawable();
		Matrix inverse = new Matrix();
		if (!(drawable instanceof BitmapDrawable) || ((BitmapDrawable) drawable).getBitmap() == null
				|| !imageMatrix.invert(inverse)) {
			return null;
		}
		Bitmap source = ((BitmapDrawable) drawable).getBitmap();
		RectF area = new RectF(gridRect);
		inverse.mapRect(area);
		// The drawable's size can differ from the bitmap's by a density factor.
		float toPixelsX = (float) source.getWidth() / drawable.getIntrinsicWidth();
		float toPixelsY = (float) source.getHeight() / drawable.getIntrinsicHeight();
		int left = clamp(Math.round(area.left * toPixelsX), 0, source.getWidth() - 1);
		int top = clamp(Math.round(area.top * toPixelsY), 0, source.getHeight() - 1);
		int right = clamp(Math.round(area.right * toPixelsX), left + 1, source.getWidth());
		int bottom = clamp(Math.round(area.bottom * toPixelsY), top + 1, source.getHeight());
		try {
			return Bitmap.createBitmap(source, left, top, right - left, bottom - top);
		} catch (OutOfMemoryError e) {
			return null;
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		fitImageToGrid();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (gridRect.isEmpty()) {
			return;
		}
		// Shade outside the grid, then the grid's border and its thirds.
		canvas.drawRect(0, 0, getWidth(), gridRect.top, shadePaint);
		canvas.drawRect(0, gridRect.bottom, getWidth(), getHeight(), shadePaint);
		canvas.drawRect(0, gridRect.top, gridRect.left, gridRect.bottom, shadePaint);
		canvas.drawRect(gridRect.right, gridRect.top, getWidth(), gridRect.bottom, shadePaint);
		canvas.drawRect(gridRect, gridPaint);
		for (int i = 1; i < 3; i++) {
			float x = gridRect.left + gridRect.width() * i / 3f;
			float y = gridRect.top + gridRect.height() * i / 3f;
			canvas.drawLine(x, gridRect.top, x, gridRect.bottom, gridPaint);
			canvas.drawLine(gridRect.left, y, gridRect.right, y, gridPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (getDrawable() == null) {
			return false;
		}
		scaleDetector.onTouchEvent(event);

		// The picture follows the centre of the fingers that stay down.
		int action = event.getActionMasked();
		int lifted = action == MotionEvent.ACTION_POINTER_UP ? event.getActionIndex() : -1;
		float sumX = 0;
		float sumY = 0;
		int count = 0;
		for (int i = 0; i < event.getPointerCount(); i++) {
			if (i != lifted) {
				sumX += event.getX(i);
				sumY += event.getY(i);
				count++;
			}
		}
		float focusX = sumX / count;
		float focusY = sumY / count;

		switch (action) {
			case MotionEvent.ACTION_DOWN:
				// The picture keeps the gesture from a swiping parent.
				if (getParent() != null) {
					getParent().requestDisallowInterceptTouchEvent(true);
				}
				lastFocusX = focusX;
				lastFocusY = focusY;
				break;
			case MotionEvent.ACTION_POINTER_DOWN:
			case MotionEvent.ACTION_POINTER_UP:
				lastFocusX = focusX;
				lastFocusY = focusY;
				break;
			case MotionEvent.ACTION_MOVE:
				imageMatrix.postTranslate(focusX - lastFocusX, focusY - lastFocusY);
				lastFocusX = focusX;
				lastFocusY = focusY;
				keepGridCovered();
				break;
		}
		return true;
	}

	/** Computes the grid, then scales the picture to just cover it, centred on it. */
	private void fitImageToGrid() {
		float density = getResources().getDisplayMetrics().density;
		float availableWidth = Math.max(1f, getWidth() - 2 * gridLeftRightMargin * density);
		float availableHeight = Math.max(1f, getHeight() - 2 * gridTopBottomMargin * density);
		float gridWidth = Math.min(availableWidth, availableHeight * aspectX / aspectY);
		float gridHeight = gridWidth * aspectY / aspectX;
		gridRect.set((getWidth() - gridWidth) / 2f, (getHeight() - gridHeight) / 2f,
				(getWidth() + gridWidth) / 2f, (getHeight() + gridHeight) / 2f);

		Drawable drawable = getDrawable();
		if (drawable == null || getWidth() == 0 || getHeight() == 0
				|| drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
			return;
		}
		int width = drawable.getIntrinsicWidth();
		int height = drawable.getIntrinsicHeight();
		minScale = Math.max(gridRect.width() / width, gridRect.height() / height);
		imageMatrix.setScale(minScale, minScale);
		imageMatrix.postTranslate(gridRect.centerX() - width * minScale / 2f, gridRect.centerY() - height * minScale / 2f);
		setImageMatrix(imageMatrix);
	}

	/** Moves the picture back where it leaves part of the grid uncovered. */
	private void keepGridCovered() {
		Drawable drawable = getDrawable();
		RectF image = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		imageMatrix.mapRect(image);
		float dx = 0;
		float dy = 0;
		if (image.left > gridRect.left) {
			dx = gridRect.left - image.left;
		} else if (image.right < gridRect.right) {
			dx = gridRect.right - image.right;
		}
		if (image.top > gridRect.top) {
			dy = gridRect.top - image.top;
		} else if (image.bottom < gridRect.bottom) {
			dy = gridRect.bottom - image.bottom;
		}
		imageMatrix.postTranslate(dx, dy);
		setImageMatrix(imageMatrix);
		invalidate();
	}

	private static int clamp(int value, int min, int max) {
		return Math.min(Math.max(value, min), max);
	}

	private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
		@Override
		public boolean onScale(ScaleGestureDetector detector) {
			float[] values = new float[9];
			imageMatrix.getValues(values);
			float scale = values[Matrix.MSCALE_X];
			// The zoom stays between just covering the grid and MAX_ZOOM times that.
			float factor = Math.max(minScale / scale, Math.min(detector.getScaleFactor(), minScale * MAX_ZOOM / scale));
			imageMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
			keepGridCovered();
			return true;
		}
	}
}
