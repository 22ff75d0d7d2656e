package co.melvono.datinglibrary.ui.view;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Layout whose content (its first child) can be dragged away from one edge to go back. The
 * listener hears the drag progress; a release past a third of the layout, or a fling outwards,
 * carries the content out and reports onSwipeBackCancelled, otherwise the content settles home.
 */
public class SwipeBackLayout extends FrameLayout {

	/** The edge the content is dragged away from: TOP drags it down, LEFT to the right. */
	public enum DragEdge {
		LEFT, TOP, RIGHT, BOTTOM
	}

	public interface SwipeBackListener {
		/**
		 * fractionAnchor is the drag distance over the release threshold (at most 1),
		 * fractionScreen the distance over the layout's size (1 once the content is out).
		 */
		void onDragProgress(float fractionAnchor, float fractionScreen);

		/** Asked when a gesture starts; false leaves the gesture to the content. */
		boolean canSwipeBack();

		/** The content has been swiped out: the screen is left. */
		void onSwipeBackCancelled();
	}

	// A release past this share of the layout, or a fling outwards, completes the swipe.
	private static final float FINISH_ANCHOR = 1f / 3f;
	private static final int FLING_VELOCITY_DP = 1000;

	private final ViewDragHelper dragHelper;
	private final float flingVelocity;
	private DragEdge dragEdge = DragEdge.TOP;
	private SwipeBackListener listener;
	private View content;
	private int homeLeft;
	private int homeTop;
	private int dragOffset;
	private boolean finishing;
	private boolean gestureRefused;
	private float downX;
	private float downY;

	public SwipeBackLayout(Context context) {
		this(context, null);
		// A layout made in code wraps a whole screen.
		setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public SwipeBackLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		dragHelper = ViewDragHelper.create(this, 1f, new DragCallback());
		flingVelocity = FLING_VELOCITY_DP * getResources().getDisplayMetrics().density;
	}

	public void setDragEdge(DragEdge dragEdge) {
		this.dragEdge = dragEdge;
	}

	public void setOnSwipeBackListener(SwipeBackListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		content = getChildCount() > 0 ? getChildAt(0) : null;
		if (content != null) {
			homeLeft = content.getLeft();
			homeTop = content.getTop();
			// A layout pass puts the content home; keep it where the drag has taken it.
			if (isHorizontal()) {
				content.offsetLeftAndRight(dragOffset);
			} else {
				content.offsetTopAndBottom(dragOffset);
			}
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			downX = ev.getX();
			downY = ev.getY();
			// A scrollable view under the finger that can still scroll towards the edge keeps the
			// whole gesture.
			gestureRefused = listener == null || !listener.canSwipeBack()
					|| canScrollTowardsEdge(this, ev.getX(), ev.getY());
		} else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE
				&& dragHelper.getViewDragState() != ViewDragHelper.STATE_DRAGGING) {
			// A gesture that first moves across the drag direction belongs to the content.
			float along = Math.abs(isHorizontal() ? ev.getX() - downX : ev.getY() - downY);
			float across = Math.abs(isHorizontal() ? ev.getY() - downY : ev.getX() - downX);
			if (across > dragHelper.getTouchSlop() && across > along) {
				gestureRefused = true;
			}
		}
		if (gestureRefused) {
			dragHelper.cancel();
			return false;
		}
		return dragHelper.shouldInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (gestureRefused) {
			return super.onTouchEvent(event);
		}
		dragHelper.processTouchEvent(event);
		return true;
	}

	@Override
	public void computeScroll() {
		if (dragHelper.continueSettling(true)) {
			ViewCompat.postInvalidateOnAnimation(this);
		}
	}

	private boolean isHorizontal() {
		return dragEdge == DragEdge.LEFT || dragEdge == DragEdge.RIGHT;
	}

	/** +1 when the content leaves towards the right or bottom, -1 towards the left or top. */
	private int outwardSign() {
		return dragEdge == DragEdge.LEFT || dragEdge == DragEdge.TOP ? 1 : -1;
	}

	private int dragRange() {
		return isHorizontal() ? getWidth() : getHeight();
	}

	private boolean canScrollTowardsEdge(ViewGroup parent, float x, float y) {
		for (int i = parent.getChildCount() - 1; i >= 0; i--) {
			View child = parent.getChildAt(i);
			if (child.getVisibility() != VISIBLE) {
				continue;
			}
			float childX = x + parent.getScrollX() - child.getLeft() - child.getTranslationX();
			float childY = y + parent.getScrollY() - child.getTop() - child.getTranslationY();
			if (childX < 0 || childY < 0 || childX >= child.getWidth() || childY >= child.getHeight()) {
				continue;
			}
			boolean scrolls = isHorizontal()
					? child.canScrollHorizontally(-outwardSign())
					: child.canScrollVertically(-outwardSign());
			if (scrolls || (child instanceof ViewGroup && canScrollTowardsEdge((ViewGroup) child, childX, childY))) {
				return true;
			}
		}
		return false;
	}

	private class DragCallback extends ViewDragHelper.Callback {

		@Override
		public boolean tryCaptureView(View child, int pointerId) {
			return child == content && listener != null && listener.canSwipeBack();
		}

		@Override
		public int getViewHorizontalDragRange(View child) {
			return isHorizontal() ? getWidth() : 0;
		}

		@Override
		public int getViewVerticalDragRange(View child) {
			return isHorizontal() ? 0 : getHeight();
		}

		@Override
		public int clampViewPositionHorizontal(View child, int left, int dx) {
			if (!isHorizontal()) {
				return homeLeft;
			}
			return outwardSign() > 0 ? Math.min(Math.max(left, homeLeft), homeLeft + getWidth())
					: Math.min(Math.max(left, homeLeft - getWidth()), homeLeft);
		}

		@Override
		public int clampViewPositionVertical(View child, int top, int dy) {
			if (isHorizontal()) {
				return homeTop;
			}
			return outwardSign() > 0 ? Math.min(Math.max(top, homeTop), homeTop + getHeight())
					: Math.min(Math.max(top, homeTop - getHeight()), homeTop);
		}

		@Override
		public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
			dragOffset = isHorizontal() ? left - homeLeft : top - homeTop;
			int range = dragRange();
			// A move clamped to nothing is not reported.
			if (listener != null && range > 0 && (dx != 0 || dy != 0)) {
				float distance = Math.abs(dragOffset);
				listener.onDragProgress(Math.min(1f, distance / (range * FINISH_ANCHOR)), distance / range);
			}
		}

		@Override
		public void onViewReleased(View releasedChild, float xvel, float yvel) {
			float outwardVelocity = outwardSign() * (isHorizontal() ? xvel : yvel);
			finishing = outwardVelocity > flingVelocity
					|| (outwardVelocity > -flingVelocity && Math.abs(dragOffset) > dragRange() * FINISH_ANCHOR);
			int target = finishing ? outwardSign() * dragRange() : 0;
			dragHelper.settleCapturedViewAt(homeLeft + (isHorizontal() ? target : 0), homeTop + (isHorizontal() ? 0 : target));
			ViewCompat.postInvalidateOnAnimation(SwipeBackLayout.this);
		}

		@Override
		public void onViewDragStateChanged(int state) {
			if (state == ViewDragHelper.STATE_IDLE && finishing) {
				finishing = false;
				if (listener != null) {
					listener.onSwipeBackCancelled();
				}
			}
		}
	}
}
