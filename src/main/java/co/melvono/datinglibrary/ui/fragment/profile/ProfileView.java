/*
 * Profile screen that takes over all touch handling: it intercepts every event from its children,
 * classifies each gesture as a horizontal or vertical swipe, and publishes SwipeEvents on
 * HomeEventBus to report movement, dismissal or reset. Events it does not claim are passed on by
 * hand to the scroll view, and touches on the photo header or horizontal drags also go to the
 * pictures container. Gesture state is kept in fields that ACTION_DOWN sets and later moves and
 * the release read, so a gesture needs its down event first. onFinishInflate must run before
 * touches arrive, because it computes the thresholds and binds the child views.
 */
package co.melvono.datinglibrary.ui.fragment.profile;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.melvono.datinglibrary.events.HomeEventBus;
import co.melvono.datinglibrary.ui.fragment.home.SwipeEvent;
import co.melvono.datinglibrary.ui.fragment.home.SwipeEvent.Direction;
import co.melvono.datinglibrary.ui.fragment.home.SwipeEventBuilder;
import co.melvono.datinglibrary.ui.fragment.profile.photos.ProfilePicturesViewPager;
import co.melvono.datinglibrary.ui.view.SwipeBackLayout;
import co.melvono.datinglibrary.util2.DialogUtils;

import co.melvono.datinglibrary.R;

public class ProfileView extends SwipeBackLayout
      implements ProfileScrollView.OnScrollChangedListener {
  private int screenWidth;
  private int screenHeight;
  /**
   * A third of the screen width, set in onFinishInflate; on a 1080 px wide screen a swipe must
   * travel 360 px to pass it.
   */
  private float leftDismissThreshold;
  private float rightDismissThreshold;
  private float downRawX;
  private float downRawY;
  private float rawX;
  private float rawY;
  private float deltaX;
  private float deltaY;
  private int edgeMarginPx;
  private VelocityTracker velocityTracker;
  private boolean trackingSwipe;
  /**
   * Set once the first horizontal move starts outside the traits and Instagram areas; cleared on
   * release or cancel.
   */
  private boolean swipeConsumed;
  private int verticalSlop;
  private int horizontalSlop;
  /**
   * Chosen once per gesture while None, then kept until the release or a cancel resets it.
   */
  private SwipeEvent.Direction swipeDirection = SwipeEvent.Direction.None;
  private boolean touchesBlocked;

  float lastTouchX = 0;
  float lastTouchY = 0;
  /**
   * True from ACTION_DOWN until the first move whose X and Y steps differ.
   */
  boolean tapPending = false;
  boolean touchInPictures = false;
  private boolean horizontalDragging = false;

  @BindView(R.id.profile_view) SwipeBackLayout view;
  @BindView(R.id.profile_pictures_recycler_container) RelativeLayout picturesPagerContainer;
  @BindView(R.id.profile_pictures_recycler) ProfilePicturesViewPager profilePicturesViewPager;
  @BindView(R.id.profile_scrollview) ProfileScrollView scrollView;
  @BindView(R.id.personal_traits_view) View traitsContainer;
  @BindView(R.id.instagram_container) LinearLayout instagramContainer;

  public ProfileView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override protected void onFinishInflate() {
    super.onFinishInflate();

    screenWidth = DialogUtils.getScreenWidth(getContext());
    screenHeight = DialogUtils.getScreenHeight(getContext());

    verticalSlop = DialogUtils.dpToPx(getContext(), 10);
    leftDismissThreshold = screenWidth * 0.33333334f;
    rightDismissThreshold = screenWidth * 0.33333334f;
    edgeMarginPx = DialogUtils.dpToPx(getContext(), 16);

    // Five times the touch slop; a slop of 8 px gives 40 px.
    horizontalSlop = DialogUtils.getTouchSlop(getContext()) * 5;

    ButterKnife.bind(this);
    scrollView.setScrollListener(this);

    // Returning false lets the container's own onTouchEvent handle the events forwarded to it.
    picturesPagerContainer.setOnTouchListener(new View.OnTouchListener() {
      @Override public boolean onTouch(View v, MotionEvent event) {
        return false;
      }
    });
  }

  public void setListener(SwipeBackListener listener) {
    setDragEdge(DragEdge.TOP);
    setOnSwipeBackListener(listener);
  }

  @Override public boolean onTouchEvent(MotionEvent event) {
    if (touchesBlocked) return false;

    // The swipe logic sees every event before the photo-area tracking below runs.
    dispatchSwipeEvent(event);

    switch (event.getActionMasked()) {
      case MotionEvent.ACTION_DOWN:
        touchInPictures = false;
        horizontalDragging = false;
        lastTouchX = event.getX();
        lastTouchY = event.getY();
        Rect rect;

        int x = (int) event.getRawX() - (int) this.getX();
        int y = (int) event.getRawY() - (int) this.getY();
        tapPending = true;
        // The visible photo header runs from the top down to the scroll view's top padding minus
        // its scroll offset; with padding 900 and scroll 300 it ends at 600.
        rect =
              new Rect(0, 0, this.getWidth(), scrollView.getPaddingTop() - scrollView.getScrollY());

        if (rect.contains(x, (int) event.getY())) {
          touchInPictures = true;
        } else {
          touchInPictures = false;
        }

        break;
      case MotionEvent.ACTION_MOVE:
        if (tapPending) {
          float xDiff = Math.abs(event.getX() - lastTouchX);
          float yDiff = Math.abs(event.getY() - lastTouchY);
          lastTouchX = event.getX();
          lastTouchY = event.getY();

          // Equal steps, including no movement at all, decide nothing and keep the tap pending.
          if (xDiff == yDiff) break;
          tapPending = false;

          // The step is measured between consecutive moves, not from the down point, and must
          // exceed horizontalSlop.
          if (xDiff > horizontalSlop || yDiff > horizontalSlop) {
            if (xDiff > yDiff) horizontalDragging = true;
            else touchInPictures = false;
          }
        }
        break;
    }

    if (touchInPictures || horizontalDragging) {
      picturesPagerContainer.dispatchTouchEvent(event);
    }

    // Claiming every event keeps the whole gesture coming to this view.
    return true;
  }

  /**
   * Take complete control of delegating swipe events; if the view should change depending on the swipe,
   * publish a swipe event. Otherwise, dispatch to the scroll view.
   */
  private boolean dispatchSwipeEvent(MotionEvent event) {
    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:
        trackingSwipe = true;
        // The scroll view gets the down event too, so it can track a scroll if the swipe is not
        // claimed.
        scrollView.dispatchTouchEvent(event);
        if (velocityTracker == null) {
          velocityTracker = VelocityTracker.obtain();
        } else {
          velocityTracker.clear();
        }
        velocityTracker.addMovement(event);
        downRawX = event.getRawX();
        downRawY = event.getRawY();

        view.clearAnimation();

        // A neutral event at the start of a gesture lets subscribers reset to a resting state.
        HomeEventBus.publish(new SwipeEventBuilder().withX(0)
              .withY(0)
              .withDirection(SwipeEvent.Direction.None)
              .withAction(SwipeEvent.Action.None)
              .withMotionEvent(event)
              .build());
        return false;

      case MotionEvent.ACTION_MOVE:
        velocityTracker.addMovement(event);
        // Velocities are in pixels per second, limited to a magnitude of 3000.
        velocityTracker.computeCurrentVelocity(1000, 3000);
        rawX = event.getRawX();
        rawY = event.getRawY();
        deltaX = rawX - downRawX;
        deltaY = rawY - downRawY;

        switch (swipeDirection) {
          case None:
            // A move counts as horizontal when |dx| exceeds the slop and |dx| plus the slop
            // exceeds |dy|; with slop 40, dx 60 and dy 80 gives 100 > 80, so it is horizontal.
            if (Math.abs(deltaX) > horizontalSlop &&
                  Math.abs(deltaX) + horizontalSlop > Math.abs(deltaY)) {
              // User is swiping horizontally
              if (trackingSwipe && isOutsideTraitsAndInstagram(event)) {
                swipeConsumed = true;
              }
              // If the first horizontal move lands in the traits or Instagram area, the direction
              // stays None and trackingSwipe is cleared, so later horizontal moves also go to the
              // scroll view.
              if (swipeConsumed) {
                swipeDirection = deltaX > 0 ? Direction.Right : Direction.Left;
                trackingSwipe = false;
              } else {
                scrollView.dispatchTouchEvent(event);
                trackingSwipe = false;
                return false;
              }
            } else if (Math.abs(deltaY) > verticalSlop
                  && Math.abs(deltaY) + verticalSlop > Math.abs(deltaX)) {
              // User is swiping vertically
              swipeDirection = (deltaY > 0 && scrollView.getScrollY() <= 0) ? Direction.Down
                    : Direction.Up;
              // Down is chosen only when dragging downward while the scroll view is at its top;
              // every other vertical drag counts as Up.
              trackingSwipe = false;
            } else {
              // Neither horizontal or vertical; no direction can be determined
              swipeDirection = Direction.None;
            }
            break;

          case Left:
          case Right:
            // Once a horizontal direction is committed, the direction follows the sign of dx and
            // Move events are published while the drag stays beyond the slop.
            if (Math.abs(deltaX) > horizontalSlop) {
              swipeDirection = Direction.None;
              swipeDirection = deltaX > 0 ? Direction.Right : Direction.Left;

              HomeEventBus.publish(new SwipeEventBuilder().withAction(
                    swipeDirection != Direction.None ? SwipeEvent.Action.Move
                          : SwipeEvent.Action.None)
                    .withX(deltaX > 0 ? deltaX - horizontalSlop : deltaX + horizontalSlop)
                    .withY(deltaY)
                    .withDistance(velocityTracker.getXVelocity())
                    .withDirection(swipeDirection)
                    .withMotionEvent(event)
                    .build());
            }
            break;

          case Up:
          case Down:
            if ((Math.abs(deltaY) > verticalSlop) &&
                  (Math.abs(deltaY) + verticalSlop > Math.abs(deltaX))) {
              HomeEventBus.publish(new SwipeEventBuilder().withAction(
                    swipeDirection != Direction.None ? SwipeEvent.Action.Move
                          : SwipeEvent.Action.None)
                    .withX(deltaX)
                    .withY(swipeDirection == Direction.Up ? deltaY - scrollView.getScrollY() : deltaY)
                    .withDistance(velocityTracker.getYVelocity())
                    .withDirection(swipeDirection)
                    .withMotionEvent(event)
                    .build());
            }
            // Upward drags also scroll the content.
            if (swipeDirection == Direction.Up) {
              scrollView.dispatchTouchEvent(event);
            }
            break;
        }

        break;

      case MotionEvent.ACTION_UP:
        // Flags are cleared and the deltas are recomputed from the release point before
        // onSwipeReleased reads them.
        trackingSwipe = false;
        swipeConsumed = false;
        scrollView.dispatchTouchEvent(event);
        velocityTracker.addMovement(event);
        velocityTracker.computeCurrentVelocity(1000, 3000);
        rawX = event.getRawX();
        rawY = event.getRawY();
        deltaX = rawX - downRawX;
        deltaY = rawY - downRawY;

        onSwipeReleased(event);
        // Reset only after the release decision, which depends on the committed direction.
        swipeDirection = Direction.None;
        break;
      case MotionEvent.ACTION_CANCEL:
        trackingSwipe = false;
        swipeConsumed = false;
        swipeDirection = Direction.None;
        scrollView.dispatchTouchEvent(event);

        HomeEventBus.publish(new SwipeEventBuilder().withX(0)
              .withY(0)
              .withDirection(SwipeEvent.Direction.None)
              .withAction(SwipeEvent.Action.None)
              .withMotionEvent(event)
              .build());
        break;
    }

    return true;
  }

  private boolean isOutsideTraitsAndInstagram(MotionEvent event) {
    // Child rectangles are placed in this view's coordinates: the child's Y, plus the scroll
    // padding, minus the scroll offset.
    Rect traitsViewRect = new Rect(0, (int) (
          traitsContainer.getY() + scrollView.getPaddingTop() - scrollView.getScrollY()),
          this.getWidth(), (int) (
          traitsContainer.getY() + scrollView.getPaddingTop() - scrollView.getScrollY() +
                traitsContainer.getHeight()));

    Rect instagramViewRect = new Rect(0, (int) (
          instagramContainer.getY() + scrollView.getPaddingTop() - scrollView.getScrollY()),
          this.getWidth(), (int) (
          instagramContainer.getY() + scrollView.getPaddingTop() - scrollView.getScrollY() +
                instagramContainer.getHeight()));

    if (!traitsViewRect.contains((int) event.getX(), ((int) event.getY())) &&
          !instagramViewRect.contains(((int) event.getX()), ((int) event.getY()))) {
      return true;
    }

    return false;
  }

  private void onSwipeReleased(MotionEvent event) {
    switch (swipeDirection) {
      case Left:
        // Holds the speed as a non-positive magnitude, so the checks below compare magnitude
        // regardless of sign.
        float xVelocity = -Math.abs(velocityTracker.getXVelocity());

        // A rightward velocity above 3000 px/s while the swipe has not passed the left threshold
        // dismisses to the right.
        if (!isPastLeftThreshold(view) && velocityTracker.getXVelocity() > 3000f) {
          dismissSwipe(event, velocityTracker.getXVelocity(), Direction.Right);
        } else if ((isPastLeftThreshold(view) && xVelocity <= 0f) ||
              (!isPastLeftThreshold(view) && xVelocity <= -1200f)) {
          // Dismisses left when past the threshold, or when the speed is at least 1200 px/s;
          // otherwise the card resets.
          dismissSwipe(event, xVelocity, swipeDirection);
        } else {
          resetSwipe(event, xVelocity, swipeDirection);
        }
        break;

      case Right:
        xVelocity = Math.abs(velocityTracker.getXVelocity());

        // Mirrors the Left case, with signs flipped.
        if (!isPastRightThreshold(view) && velocityTracker.getXVelocity() < -3000f) {
          dismissSwipe(event, velocityTracker.getXVelocity(), Direction.Left);
        } else if ((isPastRightThreshold(view) && xVelocity >= 0f) ||
              (!isPastRightThreshold(view) && xVelocity >= 1200f)) {
          dismissSwipe(event, xVelocity, swipeDirection);
        } else {
          resetSwipe(event, xVelocity, swipeDirection);
        }
        break;

      case Up:
        // Up dismisses when past a quarter of the screen and not moving down faster than 100 px/s,
        // or when moving up faster than 100 px/s; otherwise nothing is published.
        if ((isSwipingUp() && velocityTracker.getYVelocity() <= 100f)
              || (!isSwipingUp() && velocityTracker.getYVelocity() < -100f)) {
          dismissSwipe(event, velocityTracker.getYVelocity(), swipeDirection);
        }
        break;

      case Down:
        if ((isSwipingDown() && velocityTracker.getYVelocity() >= -100f)
              || (!isSwipingDown() && velocityTracker.getYVelocity() >= 100f)) {
          dismissSwipe(event, velocityTracker.getYVelocity(), swipeDirection);
        } else if (velocityTracker.getYVelocity() < -2800f) {
          // A strong upward fling during a Down swipe dismisses upward instead.
          dismissSwipe(event, velocityTracker.getYVelocity(), Direction.Up);
        } else {
          resetSwipe(event, velocityTracker.getYVelocity(), swipeDirection);
        }
        break;
    }
  }

  public void blockTouchesTemporarily() {
    this.touchesBlocked = true;
    // Touches come back 500 ms later through a runnable posted on the bound view.
    view.postDelayed(new Runnable() {
      @Override public void run() {
        touchesBlocked = false;
      }
    }, 500);
  }

  private void dismissSwipe(MotionEvent event, float distance,
        SwipeEvent.Direction swipeDirection) {
    // Reports the release deltas together with the velocity passed in.
    HomeEventBus.publish(new SwipeEventBuilder().withX(deltaX)
          .withY(deltaY)
          .withDirection(swipeDirection)
          .withAction(SwipeEvent.Action.Dismiss)
          .withDistance(distance)
          .withMotionEvent(event)
          .build());
  }

  private void resetSwipe(MotionEvent event, float distance, SwipeEvent.Direction swipeDirection) {
    HomeEventBus.publish(new SwipeEventBuilder().withX(deltaX)
          .withY(deltaY)
          .withDirection(swipeDirection)
          .withAction(SwipeEvent.Action.Reset)
          .withDistance(distance)
          .withMotionEvent(event)
          .build());
  }

  private boolean isSwipingUp() {
    // A quarter of the screen height, using integer division: 1920 gives 480.
    return deltaY < -screenHeight / 4;
  }

  private boolean isSwipingDown() {
    return deltaY > screenHeight / 4;
  }

  private boolean isPastLeftThreshold(View view) {
    return deltaX < -leftDismissThreshold;
  }

  private boolean isPastRightThreshold(View view) {
    return deltaX > rightDismissThreshold;
  }

  @Override public boolean onInterceptTouchEvent(MotionEvent ev) {
    // Intercepting everything routes all events, including down, to onTouchEvent; children get
    // only what is passed on by hand.
    super.onInterceptTouchEvent(ev);
    return true;
  }

  @Override public void onScrollChanged(int l, int t, int oldl, int oldt) {
    int scrollY = scrollView.getScrollY();
    // Parallax: the photos move at 40% of the scroll, so a scroll of 100 shifts them up 40 px.
    picturesPagerContainer.setTranslationY(-scrollY * 0.4f);
  }

  /*
   * Shake the view horizontally with haptic feedback
   */
  public void shakeHorizontally(boolean left) {
    int threshold = 10;
    int duration = 150;

    int direction = left ? -1 : 1;

    performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
    // Moves 10 px with a long-press haptic pulse, then eases back over another 150 ms.
    animate().translationX(direction * threshold)
          .setUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override public void onAnimationUpdate(ValueAnimator animation) {
              // The return animation starts when the outward move reaches its final frame.
              if (animation.getAnimatedFraction() == 1) {
                animate().translationX(0).setDuration(duration).setInterpolator(
                      new AccelerateDecelerateInterpolator()).start();
              }
            }
          })
          .setDuration(duration)
          .setInterpolator(new AccelerateDecelerateInterpolator())
          .start();
  }
}
