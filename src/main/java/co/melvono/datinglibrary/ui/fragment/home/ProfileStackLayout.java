/*
 * Stacks ProfileCardView children in a FrameLayout, with the last child as the top card and the
 * child below it as the next card. resetStack empties the stack, records the position later given
 * to cards, and subscribes on the main thread to HomeEventBus swipe events, which are routed to
 * the top and next cards by direction and action. Cards enter through addBottomCard or the
 * delayed, fading addTopCard, each receiving the shared Listener. A dismiss locks touches for 200
 * ms; stopAllCards and window detachment end the subscription.
 */
package co.melvono.datinglibrary.ui.fragment.home;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import co.melvono.datinglibrary.events.HomeEventBus;
import co.melvono.datinglibrary.data.greendao.Profile;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

public class ProfileStackLayout extends FrameLayout implements View.OnTouchListener {
    /**
     * When true, touches are intercepted from the cards and consumed by onTouch, so no card
     * reacts.
     */
    private boolean touchLocked;
    /**
     * One MATCH_PARENT params object, created lazily and shared by every card added, so each card
     * fills the layout.
     */
    private ViewGroup.LayoutParams layoutParams;
    private Listener listener;
    /**
     * Index handed to cards through animateBackToStack and selectIndex; it stays 0 until
     * resetStack sets it.
     */
    private Integer position = 0;
    private CompositeSubscription subscriptions;

    public ProfileStackLayout(Context context) {
        super(context);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
        // Touch consumption through onTouch only starts once a listener has been set here.
        this.setOnTouchListener(this);
    }

    public void setTouchLocked(boolean touchLocked) {
        this.touchLocked = touchLocked;
    }

    /**
     * Returning true diverts the rest of the gesture away from the card children while locked.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return touchLocked || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return touchLocked;
    }

    public ProfileStackLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ProfileStackLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void resetStack(int position) {
        setClipChildren(false);
        this.removeAllViews();
        this.position = position;
        subscriptions = new CompositeSubscription();

        subscribeSwipes();
    }

    private void subscribeSwipes() {
        subscriptions.add(HomeEventBus.observe()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<SwipeEvent>() {
                    @Override
                    public void call(SwipeEvent event) {
                        if (event == null) {
                            return;
                        }
                        // ViewGroup.getChildAt returns null for an out-of-range index, so an empty
                        // stack gives a null top card, handled below; with a single child nextView
                        // stays null.
                        ProfileCardView currentProfile = (ProfileCardView) getChildAt(getChildCount() - 1);
                        ProfileCardView nextView = null;
                        if (getChildCount() > 1) {
                            nextView = (ProfileCardView) getChildAt(getChildCount() - 2);
                        }

                        if (currentProfile == null) {
                            return;
                        }

                        // Any dismiss, whatever its direction, blocks new touches for 200 ms.
                        if (event.getAction() == SwipeEvent.Action.Dismiss) {
                            lockTouchesBriefly();
                        }

                        // Up and Down act only on the top card, setting homeRequested and calling
                        // requestHome for Move and Dismiss or returnHome for Reset; Direction.None
                        // matches no case and is ignored.
                        switch (event.getDirection()) {
                            case Up:
                            case Down:
                                currentProfile.homeRequested = true;
                                if (event.getAction() == SwipeEvent.Action.Dismiss) {
                                    currentProfile.requestHome();
                                } else if (event.getAction() == SwipeEvent.Action.Reset) {
                                    currentProfile.returnHome();
                                } else if (event.getAction() == SwipeEvent.Action.Move) {
                                    currentProfile.requestHome();
                                }
                                break;
                            case Left:
                            case Right:
                                if (event.getAction() == SwipeEvent.Action.Reset) {
                                    // Reset animates both cards from the top card's current x, the
                                    // top one with true and the next one with false.
                                    currentProfile.animateDrag(true, currentProfile.getX());
                                    if (nextView != null) {
                                        nextView.animateDrag(false, currentProfile.getX());
                                    }
                                } else if (event.getAction() == SwipeEvent.Action.Dismiss) {
                                    // The card below becomes the top card, so it is brought to the
                                    // top at index 0 (events subscribed, then reported) when it has
                                    // a profile.
                                    currentProfile.animateSwipeOut(event.getDirection(), event.getDistance());

                                    if (nextView != null && nextView.getProfile() != null) {
                                        nextView.animateBackToStack(0);
                                    }
                                } else if (event.getAction() == SwipeEvent.Action.Move) {
                                    // Move drags the top card to the event x and updates the next
                                    // card's scale and overlay alpha from the same x.
                                    currentProfile.updateDragPosition(event.getX());

                                    if (nextView != null) {
                                        nextView.updateStackScale(event.getX());
                                        nextView.updateOverlayAlpha(event.getX());
                                    }
                                }
                                break;
                        }
                    }
                }));
    }

    private void lockTouchesBriefly() {
        // Unlocking is posted to this view's message queue to run 200 ms later.
        setTouchLocked(true);

        try {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    setTouchLocked(false);
                }
            }, 200);
        } catch (Exception e) {
        }
    }

    public void addBottomCard(ProfileCardView card) {
        if(layoutParams == null) {
            layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }

        // Bottom cards are shown at full opacity at once, unlike addTopCard, which fades in from
        // 0.
        card.setAlpha(1);
        card.setListener(listener);

        // Add at the bottom of the stack
        addView(card, 0, layoutParams);

        // Only a card added to an empty stack becomes the top card, so only that one is brought to
        // the top: selected at position, its profile's events subscribed, then reported.
        if(listener != null && getChildCount() == 1) {
            // Skipped when no listener is set, so a first card added before setListener is not
            // brought to the top here.
            card.animateBackToStack(position);
        }
    }

    /**
     * Animation To Bring Card to Top Stack Position
     */
    public void addTopCard(final ProfileCardView card) {
        if(layoutParams == null) {
            layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }

        card.setListener(listener);

        // Loading on the current top card is paused before the new card covers it.
        if(getChildCount() > 0) {
            ((ProfileCardView) getChildAt(getChildCount() - 1)).pauseLoading();
        }

        // The card is added 300 ms later, and position and the child count are read when the
        // runnable runs. listener must be set by then, since it is called without a null check.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                // Add to End to This Layout
                addView(card, getChildCount(), layoutParams);
                card.selectIndex(position);
                card.setAlpha(0);
                card.animate().alpha(1).setDuration(1000).start();

                // The last child is the card just appended, so its profile is reported as shown.
                listener.onProfileShown(((ProfileCardView) getChildAt(getChildCount() - 1)).getProfile());
            }
        }, 300);
    }

    public void clearCards() {
        this.removeAllViews();
    }

    /**
     * Ends the swipe subscription and releases each card's presenter but leaves the cards
     * attached; clearCards removes them. Every child is cast to ProfileCardView.
     */
    public void stopAllCards() {
        // Cancel Swipe Subscriptions
        if(subscriptions != null) {
            subscriptions.unsubscribe();
            subscriptions = null;
        }

        // Release All Cards
        if(getChildCount() > 0) {
            for(int i = 0; i < getChildCount(); ++i) {
                ProfileCardView card = (ProfileCardView) getChildAt(i);
                if(card != null) {
                    card.releasePresenter();
                }
            }
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        if(subscriptions != null) {
            // The field is not nulled here, so a later stopAllCards still finds it and
            // unsubscribes it again.
            subscriptions.unsubscribe();
        }
    }

    /**
     * onProfileShown fires when a card becomes the top card through addBottomCard, addTopCard or
     * the dismissal of the card above it.
     * Cards receive this listener through setListener.
     */
    public interface Listener {
        void onProfileShown(Profile profile);
        /**
         * Not called by this layout; the listener is handed to every added card through
         * setListener, with like carrying the choice made for profile.
         */
        void onProfileAction(Profile profile, boolean like);
    }
}
