/*
 * A draggable card that shows one profile in the home stack. setProfile builds a ProfilePresenter
 * over the embedded ProfileView and preloads the profile's pictures through Glide; selecting a
 * picture publishes its index on IntegerStateBus, and running past the last picture publishes an
 * upward dismiss on HomeEventBus. Drag input goes through updateDragPosition, which moves,
 * rotates, scales and rounds the card. animateSwipeOut flies the card off screen, removes it from
 * its parent and reports the choice to the stack listener, while animateBackToStack grows it back
 * to full size and reports it shown. Detaching from the window clears the preloads and drops the
 * presenter.
 */
package co.melvono.datinglibrary.ui.fragment.home;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.CardView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.melvono.datinglibrary.AppResources;
import co.melvono.datinglibrary.data.greendao.Profile;
import co.melvono.datinglibrary.events.HomeEventBus;
import co.melvono.datinglibrary.events.IntegerStateBus;
import co.melvono.datinglibrary.events.MainEventBus;
import co.melvono.datinglibrary.ui.fragment.main.TabEvent;
import co.melvono.datinglibrary.ui.fragment.profile.ProfilePresenter;
import co.melvono.datinglibrary.ui.fragment.profile.ProfileSwipeBackListener;
import co.melvono.datinglibrary.ui.fragment.profile.ProfileView;
import co.melvono.datinglibrary.util2.DialogUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;
import co.melvono.datinglibrary.R;

import java.util.ArrayList;

import rx.subjects.PublishSubject;

public class ProfileCardView extends RelativeLayout implements ProfileSwipeBackListener {
    @BindView(R.id.grey_overlay)
    View overlay;

    @BindView(R.id.profile_card)
    CardView cardView;

    @BindView(R.id.profile_view)
    ProfileView profileView;

    /**
     * Set by requestHome and consumed by returnHome, so a home request is acted on at most once.
     */
    public boolean homeRequested;

    /**
     * Kept so that a new drag can cancel a running back-to-stack animation.
     */
    private ValueAnimator scaleAnimator;
    private int screenWidth;
    private int screenHeight;
    private float screenDensity;

    private PublishSubject<Integer> swipeSubject = PublishSubject.create();

    private Profile profile;
    private ArrayList<String> pictureUrls;
    /**
     * Glide preload requests, kept so they can be cleared when the card leaves the window.
     */
    private ArrayList<FutureTarget<Bitmap>> preloadTargets;

    /**
     * Index of the shown picture; it is set one below the wanted picture so that showNextPicture's
     * increment lands on it.
     */
    private int currentIndex = 0;
    private ProfilePresenter presenter;

    private boolean hidden = false;
    private ProfileStackLayout.Listener listener;

    public ProfileCardView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        // In the layout editor nothing is inflated and preloadTargets stays null, which is why
        // onDetachedFromWindow checks it for null.
        if (isInEditMode()) {
            return;
        }

        preloadTargets = new ArrayList<>();

        inflate(context, AppResources.LayoutIds.profile_card, this);
        ButterKnife.bind(this);
        screenWidth = DialogUtils.getScreenWidth(context);
        screenHeight = DialogUtils.getScreenHeight(context);
        screenDensity = DialogUtils.getTouchSlop(context);
    }

    public void requestHome() {
        this.homeRequested = true;
    }

    public void showProfile(int pictureIndex, int scrollPosition) {
        // Only one presenter may drive profileView, so any earlier one is detached before its
        // replacement is built.
        if (presenter != null) {
            presenter.onDetach();
            presenter.detachView();
            presenter = null;
        }

        presenter = new ProfilePresenter(getContext(), profileView, profile, true, false, false);
        presenter.setSwipeListener(this);
        // The initial picture index is set before attachView so the attached view starts on that
        // picture.
        presenter.setInitialPictureIndex(pictureIndex);
        presenter.attachView(profileView, false);
        presenter.restoreScrollPosition(scrollPosition);
        // Scroll position and toolbar alpha are applied after attachView, once the presenter has a
        // view to act on.
        presenter.setToolbarAlpha(0);

    }

    public void returnHome() {
        // Example: requestHome then two returnHome calls publish the home tab event once, because
        // the flag is cleared first.
        if (this.homeRequested) {
            this.homeRequested = false;
            if (presenter != null) {
                // Resets the profile to its top before switching to the home tab.
                presenter.restoreScrollPosition(0);
                presenter.setToolbarAlpha(0);
            }
            MainEventBus.publish(new TabEvent(TabEvent.Tab.Home, true, true, false));
        }
    }

    /**
     * A finished swipe-back is reported as a leftward dismiss.
     */
    @Override
    public void onSwipeBackFinished() {
        dismissSwipe(false);
    }

    /**
     * Dismiss events carry a zero origin; only direction and action describe the swipe.
     */
    private void dismissSwipe(boolean isRight) {
        HomeEventBus.publish(new SwipeEventBuilder()
                .withX(0)
                .withY(0)
                .withDirection(isRight ? SwipeEvent.Direction.Right : SwipeEvent.Direction.Left)
                .withAction(SwipeEvent.Action.Dismiss)
                .build());
    }

    /**
     * Swipe-back is never allowed on this card.
     */
    @Override
    public boolean canSwipeBack() {
        return false;
    }

    @Override
    public void onSwipeBackCancelled() {
        returnHome();
    }

    @Override
    public void onDragProgress(float x, float y) {

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // unbind the touch listener
        setOnTouchListener(null);

        if (preloadTargets != null) {
            for (int i = 0; i < preloadTargets.size(); i++) {
                // Each clear is wrapped on its own so one failing preload does not stop the others
                // from being cleared.
                try {
                    Glide.with(this.getContext()).clear(preloadTargets.get(i));
                } catch (Exception e) {

                }
            }
        }

        releasePresenter();
    }

    public void updateDragPosition(float deltaX) {
        // A new drag position overrides any running back-to-stack animation.
        if (scaleAnimator != null && scaleAnimator.isRunning()) {
            scaleAnimator.cancel();
            scaleAnimator = null;
        }

        updateCornerRadius(deltaX);

        // Rotate and scale the card when moved
        float movementPercent = Math.abs(deltaX) / screenWidth;
        // Rotation in degrees grows with the drag, 12 per screen width. On a 1080 px screen,
        // deltaX = 540 gives 6. Values of 0.12 or less are applied as 0.
        float rotation = 12f * deltaX / screenWidth;

        if (Math.abs(rotation) > 0.12f) {
            setRotation(rotation);
        } else {
            setRotation(0f);
        }

        // Scale shrinks by 8 percent per screen width of drag, set twice to the same value; on a
        // 1080 px screen deltaX = 540 gives 0.96.
        setScaleX(1 - Math.abs(deltaX) * 0.08f / screenWidth);
        setScaleY(1 - Math.abs(deltaX) * 0.08f / screenWidth);
        setScaleX(1 - 0.08f * movementPercent);
        setScaleY(1 - 0.08f * movementPercent);
        setX(deltaX);
        // The card also sinks by 15 percent of the drag distance in either direction, so 540 px of
        // drag moves it down 81 px.
        setY(Math.abs(deltaX) * 0.15f);
        invalidate();
    }

    public void updateStackScale(float percent) {
        // The horizontal distance is taken as a fraction of screen width before easing, and the
        // eased value shrinks the card by up to 4 percent of that value.
        float easedPercent = 0.04f * (float) DialogUtils.easeOut(Math.abs(percent) / screenWidth, 1f);
        setScaleX(1 - easedPercent);
        setScaleY(1 - easedPercent);

        int maxRounding = DialogUtils.dpToPx(getContext(), (int) (easedPercent * 250f));
        // The corner radius follows the eased amount but is held between 0 and 16 dp.
        cardView.setRadius(Math.max(Math.min(DialogUtils.dpToPx(getContext(), 16), maxRounding), 0));
    }

    /**
     * Radius grows with 250 dp per screen width of drag and stops at 16 dp; on a 1080 px screen
     * deltaX = 54 gives 12 dp, and about 70 px already reaches the cap.
     */
    public void updateCornerRadius(float deltaX) {
        cardView.setRadius(
                Math.min(
                        DialogUtils.dpToPx(getContext(), 16),
                        DialogUtils.dpToPx(getContext(), (int) (250f * Math.abs(deltaX) / screenWidth))
                )
        );
    }

    /**
     * The overlay darkens with the drag distance as a fraction of screen width, eased with a
     * second argument of 0.5.
     */
    public void updateOverlayAlpha(float deltaX) {
        float alpha = (float) DialogUtils.easeOut(Math.abs(deltaX) / screenWidth, 0.5f);
        overlay.setAlpha(alpha);
    }

    public void animateBackToStack(final int index) {
        // Animation never starts below 0.9 scale, so a heavily shrunk card jumps to 0.9 first.
        if (getScaleY() < 0.9f) {
            setScaleY(0.9f);
        }

        scaleAnimator = ValueAnimator.ofFloat(getScaleY(), 1f).setDuration(300);
        scaleAnimator.setInterpolator(new DecelerateInterpolator());

        // Captured after the clamp so the update listener interpolates from the real starting
        // scale to 1.
        final float startScale = getScaleY();

        scaleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                // Example: starting at 0.9, halfway through gives 0.95, used for alpha, scale and
                // corner radius alike; the overlay fades to 1 minus that.
                float value = Math.min(
                        1f,
                        startScale + (1f - startScale) * valueAnimator.getAnimatedFraction());

                setAlpha(value);
                setScaleX(value);
                setScaleY(value);
                cardView.setRadius(value);
                overlay.setAlpha(1f - value);

                // At the end the overlay is hidden and corners are squared, then the presenter
                // resubscribes and the listener learns the card is showing.
                if (valueAnimator.getAnimatedFraction() >= 1f) {
                    overlay.setVisibility(View.GONE);
                    cardView.setRadius(0);
                    if (presenter != null) {
                        presenter.subscribeEvents();
                    }

                    if (listener != null) {
                        listener.onProfileShown(getProfile());
                    }
                }
            }
        });
        scaleAnimator.start();
        // The picture is selected as soon as the animation starts, not when it ends.
        selectIndex(index);
    }

    public void animateSwipeOut(final SwipeEvent.Direction direction, float velocity) {
        // Target lies one and a half screen widths away on the swipe side, so the card ends fully
        // off screen.
        final float target = screenWidth * (direction == SwipeEvent.Direction.Left ? -1.5f : 1.5f);
        // Faster swipes animate quicker: velocity 2000 gives about 145 ms, and from about 4899
        // upward the duration is 0.
        float duration = Math.max(0f, 245.035f + -0.05001667f * Math.abs(velocity));

        float startX = getX();

        ValueAnimator animator;
        if (direction == SwipeEvent.Direction.Left) {
            animator = ValueAnimator.ofFloat(target, startX);
        } else {
            animator = ValueAnimator.ofFloat(startX, target);
        }

        startX = getX();

        // The update listener needs a final copy of the starting position.
        final float justForFucksSake = startX;
        animator.setInterpolator(new AccelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float percent = valueAnimator.getAnimatedFraction();
                // Position is computed from the animated fraction, moving linearly from the start
                // X to the target in either direction, and passed through updateDragPosition so
                // rotation and scale follow.
                float x = justForFucksSake - (justForFucksSake - target) * percent;
                updateDragPosition(x);
                invalidate();

                // At the end the card removes itself from its parent; any direction other than
                // Left is reported to the listener as true.
                if (percent == 1f) {
                    ViewGroup parent = ((ViewGroup) getParent());
                    if (parent != null) {
                        parent.removeView(ProfileCardView.this);
                        if (listener != null) {
                            listener.onProfileAction(getProfile(), direction != SwipeEvent.Direction.Left);
                        }
                    }
                }
            }
        });
        animator.setDuration((long) duration);
        animator.start();

        // The presenter is detached at once, while the card is still animating away.
        if (presenter != null) {
            presenter.detachView();
        }

        invalidate();
    }

    /**
     * Both branches animate the same value from distance down to 0 over 300 ms: horizontal runs
     * feed updateDragPosition, vertical ones feed updateStackScale.
     */
    public void animateDrag(final boolean isHorizontal, final float distance) {
        ValueAnimator animator;
        if (!isHorizontal) {
            animator = ValueAnimator.ofFloat(0, distance);
        } else {
            animator = ValueAnimator.ofFloat(distance, 0);
        }
        animator.setInterpolator(new AccelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float percent = valueAnimator.getAnimatedFraction();
                float x = distance - percent * (distance - 0);
                if (isHorizontal) {
                    updateDragPosition(x);
                } else {
                    updateStackScale(x);
                }
                invalidate();
            }
        });
        animator.setDuration(300);
        animator.start();
        invalidate();
    }

    /**
     * Only scrolls the profile back to the top; no loading is paused here.
     */
    public void pauseLoading() {
        if (presenter != null) {
            presenter.animateScrollToTop();
        }
    }

    public void setProfile(Profile profile, int pictureIndex, int scrollPosition) {
        // pictureUrls is reset even for a null profile, which leaves selectIndex with nothing to
        // select while the previous profile stays in place.
        currentIndex = pictureIndex - 1;
        pictureUrls = new ArrayList<>();
        if (profile != null) {
            this.profile = profile;
            showProfile(pictureIndex, scrollPosition);
            loadPictures();
        }
    }

    public void selectIndex(Integer index) {
        // Out-of-range indexes are ignored, including every index while no pictures are loaded.
        if (index < 0 || index >= pictureUrls.size()) {
            return;
        }

        // Example: index 2 stores 1, and showNextPicture raises it back to 2 before publishing.
        currentIndex = index - 1;
        showNextPicture();
    }

    public void showNextPicture() {
        currentIndex++;
        // Past the last picture the index is stepped back and an upward dismiss with distance
        // -2000 is published instead of a picture index.
        if (currentIndex >= pictureUrls.size() || currentIndex < 0) {
            currentIndex--;
            HomeEventBus.publish(new SwipeEventBuilder()
                    .withX(0)
                    .withY(0)
                    .withDirection(SwipeEvent.Direction.Up)
                    .withAction(SwipeEvent.Action.Dismiss)
                    .withDistance(-2000)
                    .build());

        } else {
            IntegerStateBus.publish(currentIndex);
        }
    }

    /**
     * URLs are appended, so they are requested with this size suffix and the screen density tag,
     * and each is preloaded as it is added.
     */
    public void loadPictures() {
        String mediumUrlSuffix = "/rectangle/300x533/";
        for (String imageUrl : profile.getPictureUrls(mediumUrlSuffix, DialogUtils.getDensityTag(getContext()))) {
            pictureUrls.add(imageUrl);
            preloadPicture(imageUrl);
        }
    }

    /**
     * Preloads at full screen size; the returned target is kept for clearing on detach.
     */
    private void preloadPicture(String pictureUrl) {
        preloadTargets.add(DialogUtils.loadImage(pictureUrl, getContext()).submit(screenWidth, screenHeight));
    }

    public Profile getProfile() {
        return profile;
    }

    public void setListener(ProfileStackLayout.Listener listener) {
        this.listener = listener;
    }

    /**
     * Unlike showProfile, only detaches the view and does not call onDetach on the presenter.
     */
    public void releasePresenter() {
        if (presenter != null) {
            presenter.detachView();
            presenter = null;
        }
    }
}
