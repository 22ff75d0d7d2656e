/*
 * Runs the home screen's card-swiping flow. Fetched profiles go into a queue, and up to four at a
 * time are moved into a ProfileStackLayout. The stack's onProfileShown and onProfileAction
 * callbacks then drive the like or dislike bookkeeping, refetching, tutorials and tooltips. Swipe
 * and drag events from the event buses animate the like and dislike overlays, the floating
 * action-button container and a note dialog that slides in on a downward swipe. The constructor
 * binds no views, so attachView must run before any handler touches a view. releaseResources and
 * pauseCards end subscriptions and put the stacked profiles back into the queue, so a later
 * attachView can rebuild the stack.
 */
package co.melvono.datinglibrary.ui.fragment.home;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.melvono.datinglibrary.AppResources;
import co.melvono.datinglibrary.BaseApp;
import co.melvono.datinglibrary.events.FloatEventBus;
import co.melvono.datinglibrary.events.HomeEventBus;
import co.melvono.datinglibrary.events.IntegerEventBus;
import co.melvono.datinglibrary.events.IntegerStateRelay;
import co.melvono.datinglibrary.events.MainEventBus;
import co.melvono.datinglibrary.util2.BaseComponent;
import co.melvono.datinglibrary.util2.DialogCallback;
import co.melvono.datinglibrary.util2.DialogUtils;
import co.melvono.datinglibrary.data.greendao.Profile;
import co.melvono.datinglibrary.ui.activity.main.MainActivity;
import co.melvono.datinglibrary.ui.fragment.CardSwipeTutorialDialog;
import co.melvono.datinglibrary.ui.fragment.ItsMatchFragment;
import co.melvono.datinglibrary.ui.fragment.NoLikesFragment;
import co.melvono.datinglibrary.ui.fragment.WidenFilters.WidenFiltersFragment;
import co.melvono.datinglibrary.ui.fragment.ProfileHiddenMatchesFragment;
import co.melvono.datinglibrary.ui.fragment.filter.FilterDialog;
import co.melvono.datinglibrary.ui.fragment.main.TabEvent;
import co.melvono.datinglibrary.ui.fragment.notes.SendNoteDialog;
import co.melvono.datinglibrary.ui.fragment.notes.SendNoteIconDialog;

import co.melvono.datinglibrary.R;
import com.uxcam.UXCam;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.subscriptions.CompositeSubscription;

/**
 * Acts as the listener for the match dialog, the widen-filters and hidden-profile screens, the
 * filter dialog, the note dialog and the card stack, so their callbacks all land in the methods
 * below.
 */
public class HomePresenter extends BaseComponent implements ItsMatchFragment.MatchListener, WidenFiltersFragment.FiltersListener, FilterDialog.FilterChangeListener, ProfileStackLayout.Listener,
        ProfileHiddenMatchesFragment.HiddenMatchesListener, SendNoteDialog.SendNoteListener {

    public List<Profile> profiles;
    private Context context;
    private MainActivity activity;
    @BindView(R.id.button_dislike)
    Button buttonDislike;
    @BindView(R.id.button_like)
    Button buttonLike;
    @BindView(R.id.button_filter)
    ImageView buttonFilter;
    @BindView(R.id.button_likes)
    ImageView buttonLikes;
    @BindView(R.id.button_likes_count)
    View buttonLikesCount;
    @BindView(R.id.button_rewind)
    Button buttonRewind;
    @BindView(R.id.button_note)
    Button buttonNote;
    @BindView(R.id.stack_layout)
    ProfileStackLayout stackLayout;
    @BindView(R.id.progress_container_outer)
    View outerProgressContainer;
    @BindView(R.id.progress_heart_outer)
    View outerProgressHeart;
    @BindView(R.id.like_view)
    ImageView likeView;
    @BindView(R.id.dislike_view)
    ImageView dislikeView;
    @BindView(R.id.like_buttons_container)
    View buttonsContainer;
    @BindView(R.id.likes_count)
    TextView likesCount;
    @BindView(R.id.home_container)
    FrameLayout homeContainer;
    private View rootView;
    private HomeFragment hostFragment;
    private Profile currentProfile;
    private Profile previousProfile;
    private Profile currentUser;
    /**
     * Whether the most recent decision was a like; a VIP rewind reads it to hand the spent like
     * back.
     */
    private Boolean lastLiked = false;
    private CompositeSubscription subscriptions;
    /**
     * Latest value from IntegerStateRelay; only the card added to an empty stack receives it, and
     * it is reported plus one when a decision is tracked.
     */
    private int pendingLikes;
    /**
     * Profiles waiting to become cards; addCardFromQueue consumes from the front and
     * restoreStackProfiles pushes unshown cards back onto the front.
     */
    private List<Profile> profileQueue = new ArrayList<>();
    /**
     * Every profile fetched since the last reset; it is passed to each fetch and is never drained
     * by card creation, only cleared on a home reset.
     */
    private List<Profile> allProfiles = new ArrayList<>();
    /**
     * Guards fillCardStack so only one delayed fill is pending at a time; it is cleared when that
     * fill finishes its loop.
     */
    private boolean isAddingCards;
    /**
     * True while the current gesture or drag goes upward; it suppresses the filter tooltip and the
     * button restore in onDismissed.
     */
    public boolean swipedUp = false;
    /**
     * Starts at construction time, so a reset stamped at or before that moment, or a repeated
     * date, is ignored by the reset subscription.
     */
    private Date lastResetDate = new Date();
    private SendNoteDialog noteDialog;
    private SendNoteIconDialog noteIconDialog;
    /**
     * Pixel distance a downward swipe must pass before the note overlay follows it; attachView
     * replaces the 20f default with the pixel value of 40 dp.
     */
    private float swipeThreshold = 20f;
    // Drag offset saved when resources were released
    private int savedLikeCount;
    /**
     * Makes the likes-button flip animation run only once per presenter instance, even though
     * setCurrentProfile calls it for every shown card.
     */
    private boolean likesAnimated = false;
    private int profileOffset = 0;
    /**
     * Computed lazily in setDragOffset as the pixel value of 100 dp; it caps how far the button
     * container can rise.
     */
    private int dismissOffset;
    /**
     * Last offset received from IntegerEventBus; releaseResources copies it into savedLikeCount.
     */
    private int dragOffset;
    /**
     * initialX and initialY hold the button container's position from the first moveButtons call
     * of a gesture; the end of each animation sets them to null so the next gesture captures them
     * again.
     */
    private Float initialY;
    private Float initialX;
    /**
     * The running fade or return animation of the button container; the move handlers end it early
     * so it does not fight a new drag.
     */
    private ValueAnimator buttonsAnimator;

    /**
     * The context is cast to MainActivity, so any other context type fails with a
     * ClassCastException at construction.
     */
    public HomePresenter(HomeFragment hostFragment, Context context, View containerView) {
        rootView = containerView;
        this.hostFragment = hostFragment;
        this.context = context;

        // Taken from the user store at construction; refreshCurrentUser reads it again on each
        // attach, and later methods dereference it without a null check.
        currentUser = user.getProfile();
        activity = ((MainActivity) context);
        profiles = new ArrayList<>();
    }

    /**
     * Bind views and subscribe to events
     */
    public void attachView(View view) {
        // Views must be bound first, because every later step and every event handler reads the
        // bound fields.
        rootView = view;
        ButterKnife.bind(this, view);

        // Pops any overlay fragment left in the child back stack, such as the widen-filters or
        // hidden-profile screen, before the stack is rebuilt.
        onHomeRefresh();
        refreshCurrentUser();
        UXCam.tagScreenName("Home");

        // The stack is reset before the listener is attached, so the reset raises no callbacks
        // into this presenter.
        stackLayout.resetStack(pendingLikes);
        stackLayout.setListener(this);
        // Subscriptions are created before loadPotentialMatches, which adds its request to the
        // same CompositeSubscription and would fail if it were still null.
        subscribeEvents();

        outerProgressHeart.startAnimation(AnimationUtils.loadAnimation(context, AppResources.AnimRes.pulsate));

        // A fetch starts when fewer than five profiles wait in the queue; with five or more, the
        // queue kept by pauseCards is enough.
        if (profileQueue == null || profileQueue.size() < 5) {
            // Start fetching new profiles immediately
            loadPotentialMatches();
        }

        // Puts one card on the stack right away from whatever is queued; fillCardStack later tops
        // it up to four after its 500 ms delay.
        addCardFromQueue();

        // From here on the note overlay follows a downward swipe only after 40 dp, converted to
        // pixels, instead of the 20 px default.
        swipeThreshold = DialogUtils.dpToPx(context, 40);
    }

    protected void subscribeEvents() {
        // Each attach builds a fresh CompositeSubscription; the old one is unsubscribed first, so
        // handlers are never registered twice.
        if (subscriptions != null) {
            subscriptions.unsubscribe();
            subscriptions = null;
        }
        subscriptions = new CompositeSubscription();
        ((BaseApp) context.getApplicationContext()).getRefWatcher().watch(subscriptions);

        // Reset to first match
        subscriptions.add(potentialMatch.resetHome()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Date>() {
                    @Override
                    public void call(Date resetDate) {
                        // Only a strictly later reset date clears state. For example, a date equal
                        // to lastResetDate does nothing, while a later one empties both lists,
                        // removes all cards, zeroes pendingLikes and refetches.
                        if (resetDate.compareTo(lastResetDate) > 0) {
                            lastResetDate = resetDate;
                            updateButtonsAlpha(1d);
                            // Both the pending queue and the history sent with each fetch are
                            // cleared, so the next request starts from nothing.
                            profileQueue.clear();
                            allProfiles.clear();
                            currentProfile = null;
                            stackLayout.clearCards();
                            pendingLikes = 0;
                            loadPotentialMatches();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {

                    }
                }));

        // No observeOn here, so pendingLikes is written on whatever thread the relay emits on.
        subscriptions.add(IntegerStateRelay
                .observe()
                .subscribe(new Action1<Integer>() {
                    @Override
                    public void call(Integer integer) {
                        pendingLikes = integer;
                    }
                }));

        // Get events of card swipe, display proper "mask" when card was not completely swiped
        subscriptions.add(HomeEventBus
                .observe()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<SwipeEvent>() {
                    @Override
                    public void call(SwipeEvent swipeEvent) {
                        // Down means a swipe toward the note dialog, Up means swipedUp, and Left
                        // or Right is a dislike or a like respectively.
                        switch (swipeEvent.getDirection()) {
                            case Down:

                                swipedUp = false;
                                // On Dismiss, the note dialog and its icon are created if the Move
                                // frames have not already done so, then both are animated in and
                                // the action buttons are hidden.
                                if (swipeEvent.getAction() == SwipeEvent.Action.Dismiss) {
                                    // The note dialog and its icon are created lazily, once per
                                    // downward gesture, and cleared again in onDismissed or
                                    // dismissNoteViews.
                                    if (noteDialog == null) {
                                        noteDialog = showNoteDialog(AppResources.StyleRes.DialogFade);
                                        showNoteIcon();
                                    }
                                    // The swipe distance only sets the animation speed inside
                                    // dismissDialogs.
                                    dismissDialogs(swipeEvent.getDistance());
                                    buttonsContainer.setVisibility(View.GONE);
                                } else if (swipeEvent.getAction() == SwipeEvent.Action.Reset) {
                                    // A downward swipe that springs back closes both note views
                                    // and clears their references.
                                    dismissNoteViews();
                                } else if (swipeEvent.getAction() == SwipeEvent.Action.Move) {
                                    if (noteDialog == null) {
                                        noteDialog = showNoteDialog(AppResources.StyleRes.DialogFade);
                                        showNoteIcon();
                                    }
                                    // On a freshly shown dialog whose view sits at or below the
                                    // top, the view is moved just above the screen (1.1 times its
                                    // height up), so updateOverlay can slide it down from there.
                                    // The icon is placed half a height up, minus the threshold.
                                    if (noteDialog.getView() != null && noteDialog.getView().getY() >= 0) {
                                        noteDialog.getView().setY(-noteDialog.getView().getHeight() * 1.1f);
                                        if (noteIconDialog.getView() != null) {
                                            noteIconDialog.getView().setY(-noteDialog.getView().getHeight() / 2 - swipeThreshold);
                                        }
                                    }
                                    // The downward distance is eased as a fraction of the screen
                                    // height before it shifts the buttons. For example, a swipe
                                    // halfway down passes the eased value of 0.5.
                                    moveButtons((float) DialogUtils.easeOut(swipeEvent.getY() / rootView.getHeight(), 0));
                                    updateOverlay(swipeEvent);
                                }
                                break;

                            case Up:
                                swipedUp = true;
                                if (swipeEvent.getAction() == SwipeEvent.Action.Dismiss) {
                                    // Dismissing upward removes any note views that an earlier
                                    // downward movement created.
                                    dismissNoteViews();
                                } else if (swipeEvent.getAction() == SwipeEvent.Action.Reset) {
                                    // A reset upward swipe hides the floating buttons and brings
                                    // the filter and likes buttons back to full opacity.
                                    buttonsContainer.setVisibility(View.GONE);
                                    updateButtonsAlpha(1d);
                                } else if (swipeEvent.getAction() == SwipeEvent.Action.Move) {

                                    // Note views opened during the same gesture are closed as soon
                                    // as the card moves upward.
                                    if (noteIconDialog != null) {
                                        dismissNoteViews();
                                    }
                                }
                                break;

                            case Left:
                            case Right:
                                // Only the magnitude is used for overlay strength; the signed X
                                // still drives moveButtons and animateDismiss.
                                float absX = Math.abs(swipeEvent.getX());
                                if (swipeEvent.getAction() == SwipeEvent.Action.Dismiss) {
                                    // Left maps to false (dislike) and Right maps to true (like)
                                    // in all three actions.
                                    fadeOutButtons(swipeEvent.getDirection() == SwipeEvent.Direction.Left ? false : true);
                                    updateButtonsAlpha(1d);
                                } else if (swipeEvent.getAction() == SwipeEvent.Action.Reset) {
                                    // The card returned to the centre, so the buttons and overlay
                                    // animate back from the current X rather than fading out.
                                    animateDismiss(swipeEvent.getX(), swipeEvent.getDirection() == SwipeEvent.Direction.Left ? false : true);
                                } else if (swipeEvent.getAction() == SwipeEvent.Action.Move) {
                                    // The overlay strength is the eased fraction of the screen
                                    // width. For example, a 540 px drag on a 1080 px wide root
                                    // passes the eased value of 0.5.
                                    double swipePercent = DialogUtils.easeIn(absX / rootView.getWidth(), 0);
                                    setSwipeAlpha(swipeEvent.getDirection() == SwipeEvent.Direction.Left ? false : true, swipePercent);
                                    // A fade or return animation still running from the previous
                                    // card is finished at once, so its update listener stops
                                    // overwriting the position set below.
                                    if (buttonsAnimator != null && buttonsAnimator.isRunning()) {
                                        buttonsAnimator.end();
                                        buttonsAnimator = null;
                                    }
                                    moveButtons(swipeEvent.getX());
                                }
                                break;
                        }
                    }
                }));

        // Show filters on button click
        subscriptions.add(com.jakewharton.rxbinding.view.RxView
                .clicks(buttonFilter)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        session.trackEventByName("menu_filters");
                        showFilterDialog();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Toast.makeText(activity, AppResources.StringResources.error_doing_action_message, Toast.LENGTH_SHORT).show();
                    }
                }));


        // Drag offsets from IntegerEventBus move the button container vertically; a positive
        // offset counts as an upward drag.
        subscriptions.add(IntegerEventBus.observe().subscribe(new Action1<Integer>() {
            @Override
            public void call(Integer newOffset) {
                dragOffset = newOffset;
                if (newOffset > 0) {
                    swipedUp = true;
                } else {
                    swipedUp = false;
                }
                // The buttons shift by the eased fraction of the screen height, for example the
                // eased value of 0.25 for a 480 px offset on a 1920 px root.
                moveButtons((float) DialogUtils.easeOut((float) newOffset / rootView.getHeight(), 0));
                if (buttonsAnimator != null && buttonsAnimator.isRunning()) {
                    buttonsAnimator.end();
                    buttonsAnimator = null;
                }
                // The sign is flipped because setDragOffset treats a negative value as raising the
                // container above the bottom edge.
                setDragOffset(-newOffset);
            }
        }));

        // Like current profile on button click
        subscriptions.add(com.jakewharton.rxbinding.view.RxView
                .clicks(buttonLike)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // The first press only explains the like action. The shown flag is set
                        // before the dialog opens, so the explanation appears once even if it is
                        // cancelled.
                        if (settings.isLikeActionShown()) {
                            swipeCard(true);
                        }
                        else {
                            settings.setLikeActionShown(true);
                            DialogUtils.buildFullscreenDialog(activity, activity.getString(AppResources.StringResources.potential_match_action_like_title), activity.getString(AppResources.StringResources.potential_match_action_like_description)
                                    , AppResources.DrawableRes.liked_ic, "CANCEL", "INTERESTED", true, new DialogCallback() {
                                        @Override
                                        public void onShow(Dialog dialog) {
                                            dialog.dismiss();
                                        }

                                        @Override
                                        public void onHide(Dialog dialog) {
                                            swipeCard(true);
                                            dialog.dismiss();
                                        }

                                        @Override
                                        public void onDismiss() {
                                        }
                                    }, 0);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Toast.makeText(activity, AppResources.StringResources.error_doing_action_message, Toast.LENGTH_SHORT).show();
                    }
                }));
        // Dislike current profile on button click
        subscriptions.add(com.jakewharton.rxbinding.view.RxView
                .clicks(buttonDislike)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // Unlike the other buttons, this stream has no throttleFirst, so each
                        // click either dislikes at once or opens the one-time explanation.
                        if (settings.isDislikeActionShown()) {
                            swipeCard(false);
                        }
                        else {
                            settings.setDislikeActionShown(true);
                            DialogUtils.buildFullscreenDialog(activity, activity.getString(AppResources.StringResources.potential_match_action_dislike_title), activity.getString(AppResources.StringResources.potential_match_action_dislike_description)
                                    , AppResources.DrawableRes.passed_ic, "CANCEL", "PASS", true, new DialogCallback() {
                                        @Override
                                        public void onShow(Dialog dialog) {
                                            dialog.dismiss();
                                        }

                                        @Override
                                        public void onHide(Dialog dialog) {
                                            swipeCard(false);
                                            dialog.dismiss();
                                        }

                                        @Override
                                        public void onDismiss() {
                                        }
                                    }, 0);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Toast.makeText(activity, AppResources.StringResources.error_doing_action_message, Toast.LENGTH_SHORT).show();
                    }
                }));
        // Rewind to previous profile on event
        subscriptions.add(FloatEventBus.observe().throttleFirst(5, TimeUnit.SECONDS).subscribe(new Action1<Float>() {
            @Override
            public void call(Float aFloat) {
                // The float value is ignored; each event is only a rewind request, throttled to
                // one per five seconds.
                if (previousProfile != null) {
                    rewindProfile();
                }
            }
        }));

        // Rewind to previous profile on button click
        subscriptions.add(com.jakewharton.rxbinding.view.RxView
                .clicks(buttonRewind)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // Button rewinds are throttled to one per second, and do nothing until at
                        // least one profile has been shown after another.
                        if (previousProfile != null) {
                            rewindProfile();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Toast.makeText(activity, AppResources.StringResources.error_doing_action_message, Toast.LENGTH_SHORT).show();
                    }
                }));

        // Show note dialog on button click
        subscriptions.add(com.jakewharton.rxbinding.view.RxView
                .clicks(buttonNote)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // The returned dialog is not stored here, so noteDialog stays as it is and
                        // onDismissed later sets it to null.
                        showNoteDialog(AppResources.StyleRes.DialogSlideTop);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Toast.makeText(activity, AppResources.StringResources.error_doing_action_message, Toast.LENGTH_SHORT).show();
                    }
                }));
        // Show likes on button click
        subscriptions.add(com.jakewharton.rxbinding.view.RxView
                .clicks(buttonLikes)
                .mergeWith(com.jakewharton.rxbinding.view.RxView.clicks(buttonLikesCount))
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // The source is recorded before the likes screen opens, so the session
                        // attributes it to this button.
                        session.trackEventByName("menu_likes");
                        session.setSource("likes");
                        activity.showLikes();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Toast.makeText(activity, AppResources.StringResources.error_doing_action_message, Toast.LENGTH_SHORT).show();
                    }
                }));
    }

    /**
     * Exactly 0 removes the filter and likes buttons from layout; any other value, including
     * fractional fades, keeps them visible while setting their opacity.
     */
    private void updateButtonsAlpha(double alpha) {
        if (alpha == 1d) {
            buttonFilter.setVisibility(View.VISIBLE);
            buttonLikes.setVisibility(View.VISIBLE);
        } else if (alpha == 0d) {
            buttonFilter.setVisibility(View.GONE);
            buttonLikes.setVisibility(View.GONE);
        } else {
            buttonFilter.setVisibility(View.VISIBLE);
            buttonLikes.setVisibility(View.VISIBLE);
        }

        buttonFilter.setAlpha((float) alpha);
        buttonLikes.setAlpha((float) alpha);

    }

    /**
     * A button press is turned into a synthetic Dismiss event at zero coordinates, so it runs the
     * same HomeEventBus handling as a full swipe (Right for like, Left for dislike).
     */
    private void swipeCard(boolean like) {
        buttonsContainer.setVisibility(View.GONE);
        SwipeEvent rightEvent = new SwipeEventBuilder().withX(0).withY(0).withDirection(like ? SwipeEvent.Direction.Right : SwipeEvent.Direction.Left).withAction(SwipeEvent.Action.Dismiss).build();
        HomeEventBus.publish(rightEvent);
    }

    /**
     * Show filtering dialog
     */
    private void showFilterDialog() {
        FilterDialog dialog = new FilterDialog();
        dialog.setChangeListener(this);
        dialog.show(activity.getSupportFragmentManager().beginTransaction(), "filterDialog");
    }

    /**
     * Show dialog when user cannot like more profiles
     */
    private void showNoLikesDialog() {
        new NoLikesFragment().show(activity.getSupportFragmentManager().beginTransaction(), "NoDilsFrag");
    }

    /**
     * Show dialog when user + profile like each other
     */
    private void showItsMatch(Profile newMatch) {
        // The dialog calls back into onContinue or onMessage on this presenter.
        ItsMatchFragment matchFragment = new ItsMatchFragment();
        matchFragment.setListener(this);
        matchFragment.setProfile(newMatch);
        matchFragment.show(activity.getSupportFragmentManager().beginTransaction(), "ItsMatchFrag");
    }

    /**
     * Show screen telling user that their profile is hidden
     */
    private void showProfileFragment() {
        // IllegalStateException and NullPointerException from the fragment transaction are caught
        // and reported, so a failed commit leaves the home screen as it is instead of crashing.
        try {
            homeContainer.setVisibility(View.VISIBLE);

            ProfileHiddenMatchesFragment hiddenMatchesFragment = new ProfileHiddenMatchesFragment();
            hiddenMatchesFragment.setListener(this);
            FragmentManager manager = hostFragment.getChildFragmentManager();
            // One existing entry is popped synchronously first, so the new screen replaces the
            // previous overlay instead of stacking on top of it.
            if (manager.getBackStackEntryCount() > 0) {
                manager.popBackStackImmediate();
            }
            manager.beginTransaction()
                    .replace(AppResources.IdRes.home_container, hiddenMatchesFragment, "ProfileHiddenFrag")
                    .addToBackStack("ProfileHiddenFrag")
                    .commit();
            MainEventBus.publish(new TabEvent(TabEvent.Tab.Home, false, false, false));

        } catch (IllegalStateException | NullPointerException error) {
            error.printStackTrace();
            session.trackClientAssert(error);
        }
    }

    /**
     * Shows card swipe tutorial dialog if trigger check passes
     */
    private void showSwipeTutorial() {
        // Numbers here correspond to number of swipes made by user

        // BASIC: shown only once
        if (settings.getSwipeCount() >= 5 && !settings.isBasicTutorialShown()) {
            // Each branch posts the dialog one second later. The basic flag is set inside that
            // Runnable, so a call made within the delay can post it a second time.
            try {
                rootView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The tutorial shown after five swipes uses type 2; the later checks use
                        // types 1 and 3.
                        settings.setBasicTutorialShown();
                        CardSwipeTutorialDialog dialog = new CardSwipeTutorialDialog();
                        dialog.setTutorialType(2);
                        try {
                            dialog.show(activity.getSupportFragmentManager().beginTransaction(), "CardSwipeTutorialFragment");
                        } catch (IllegalStateException error) {
                            session.trackError("SwipeTutorial", error);
                        }
                    }
                }, 1000);


            } catch (IllegalStateException error) {
                session.trackError("SwipeTutorial", error);
            }
        }
        // EXTRA: shown only once
        else if (settings.getSwipeCount() >= 10 && !settings.isTutorialUpDownSwipeShown()) {
            // Reached only when the basic tutorial is already marked, so it first appears at ten
            // or more swipes.
            try {
                rootView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        settings.markTutorialUpDownSwipeShown();
                        CardSwipeTutorialDialog dialog = new CardSwipeTutorialDialog();
                        dialog.setTutorialType(1);
                        dialog.show(activity.getSupportFragmentManager().beginTransaction(), "CardSwipeTutorialFragment");
                    }
                }, 1000);

            } catch (IllegalStateException error) {
                session.trackError("SwipeTutorial", error);
            }
        }
        // RESTATE: shows dialog again every 20 swipes, from 20 up to 60
        else if (settings.getSwipeCount() < 80 && settings.getSwipeCount() > 19) {
            // Both bounds and the modulo must hold, so for example 20, 40 and 60 qualify, while 30
            // and 80 do not. This branch sets no flag and relies on the count having moved on by
            // the next call.
            if (settings.getSwipeCount() % 20 == 0) {

                try {
                    rootView.postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            CardSwipeTutorialDialog dialog = new CardSwipeTutorialDialog();
                            dialog.setTutorialType(3);
                            dialog.show(activity.getSupportFragmentManager().beginTransaction(), "CardSwipeTutorialFragment");
                        }
                    }, 1000);

                } catch (IllegalStateException error) {
                    session.trackError("SwipeTutorial", error);
                }
            }
        }
    }

    /**
     * Show dialog when there are no matches
     */
    private void showWidenFilters(boolean widenButtonVisible) {
        // Setting 0 removes the filter and likes buttons entirely, behind the full-screen
        // no-matches screen.
        homeContainer.setVisibility(View.VISIBLE);
        updateButtonsAlpha(0d);
        WidenFiltersFragment filtersFragment = new WidenFiltersFragment();
        filtersFragment.setWidenButtonVisible(widenButtonVisible);
        filtersFragment.setListener(this);
        FragmentManager manager = hostFragment.getChildFragmentManager();
        if (manager.getBackStackEntryCount() > 0) {
            manager.popBackStackImmediate();
        }
        manager.beginTransaction()
                .replace(AppResources.IdRes.home_container, filtersFragment, "NoMoreMatchesFrag")
                .addToBackStack("NoMoreMatchesFrag")
                .commit();
        MainEventBus.publish(new TabEvent(TabEvent.Tab.Home, false, false, false));
    }

    /**
     * Re-inserts previousProfile as the top card. Clearing currentProfile makes rewindProfile
     * refuse until onProfileShown sets it again, which allows one rewind per shown card.
     */
    private void restoreLastCard() {
        // Since profiles are set up after card yields action, set current card back
        ProfileCardView profileCard = new ProfileCardView(context);
        profileCard.setProfile(previousProfile, 0, 0);

        stackLayout.addTopCard(profileCard);

        currentProfile = null;
    }

    /**
     * A rewind needs a non-empty queue, a shown current profile and a loaded user. Non-VIP users
     * are sent to the VIP screen with argument 5 instead.
     */
    private void rewindProfile() {
        if (profileQueue != null && !profileQueue.isEmpty() && currentProfile != null && currentUser != null) {

            if (!currentUser.isVip()) {
                session.setSource("rewind");
                activity.showGetVip(5);
            } else {

                // If like was used, give it back
                if (lastLiked) {
                    // Hands back the like spent on the profile being rewound; after a dislike
                    // nothing is returned.
                    user.getProfile().increaseDils(1);
                }
                session.trackEventByName("rewind");
                restoreLastCard();
            }
        }
    }

    /**
     * Shifts the previous current profile into previousProfile, which the rewind paths read.
     */
    private void setCurrentProfile(Profile profile) {
        previousProfile = currentProfile;
        currentProfile = profile;

        // Parks the action buttons at the root's bottom edge until the next drag or swipe raises
        // them.
        buttonsContainer.setY(rootView.getHeight());
        // Check if we should add another card to the stack
        fillCardStack();
        animateLikeButtons();
    }

    private void animateLikeButtons() {
        // The count badge is turned edge-on (-90 degrees) so it stays invisible until its turn in
        // the flip sequence.
        buttonLikesCount.setRotationY(-90);
        if (!likesAnimated) {
            if (currentUser.isVip()) {
                likesCount.setText("VIP");
            } else {
                likesCount.setText(String.valueOf(currentUser.getDils()));
            }
            buttonLikesCount.setVisibility(View.VISIBLE);
            likesAnimated = true;
            // Four flips form one chain: hide the likes icon, show the count, hide the count, show
            // the icon again. Their start delays are 3500, 4300, 5100 and 5900 ms.
            animateRotation(buttonLikes, 0f, 90f, 1);
            animateRotation(buttonLikesCount, -90f, 0f, 2);
            animateRotation(buttonLikesCount, 0f, -90f, 3);
            animateRotation(buttonLikes, 90f, 0f, 4);
        }

    }

    /**
     * The start delay is step * 800 + 2700 ms and each flip lasts 800 ms, so each step begins as
     * the previous one ends. For example, step 2 starts at 4300 ms and ends at 5100 ms.
     */
    private void animateRotation(View view, float from, float to, int step) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "rotationY", from, to);
        animator.setDuration(800);
        animator.setInterpolator(new AccelerateInterpolator());
        animator.setStartDelay(step * 800 + 2700);
        animator.start();
    }

    /**
     * The filter tooltip needs at least 12 swipes, no upward gesture and no earlier showing. It
     * appears three seconds later, and the flag is set only when it shows.
     */
    private void showLikeTooltip() {
        if (settings.getSwipeCount() < 12 || swipedUp || settings.isTooltipFilterButtonShown()) {
            return;
        }
        try {
            stackLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    settings.markTooltipFilterButtonShown();
                    DialogUtils.showTooltip(context, buttonFilter, Gravity.BOTTOM, context.getText(AppResources.StringResources.tooltip_home_filter_button), null);
                }
            }, 3000);

        } catch (Exception error) {
            session.trackError("TooltipShowError", error);
        }
    }

    /**
     * Load more profiles
     */
    private void loadPotentialMatches() {
        // Hidden profiles never fetch; a null user still does.
        if (currentUser == null || currentUser.getDiscoverable()) {
            subscriptions.add(potentialMatch
                    .getPotentialMatches(session, allProfiles)

                    .observeOn(AndroidSchedulers.mainThread())
                    .flatMap(new Func1<List<Profile>, Observable<Boolean>>() {
                        @Override
                        public Observable<Boolean> call(List<Profile> newProfiles) {
                            // Empty or null results leave the queue unchanged, but fillCardStack
                            // still runs so any queued profiles keep flowing into the stack.
                            if (newProfiles != null && newProfiles.size() > 0) {

                                profileQueue.addAll(newProfiles);
                                allProfiles.addAll(newProfiles);

                            }
                            // The emitted flag is true only when the fetch returned nothing, and
                            // the zip step reads it as noMatches.
                            fillCardStack();
                            // Return true if no matches were found
                            return (newProfiles == null || newProfiles.size() == 0) ? Observable.just(true) : Observable.just(false);
                        }
                    }).zipWith(potentialMatch.widenFiltersObservable(), new Func2<Boolean, Boolean, Object>() {
                        @Override
                        public Object call(Boolean noMatches, Boolean widenFilters) {
                            // Acts only when the stack holds no cards. It hides the action
                            // buttons, restores the top buttons and, if nothing came back, opens
                            // the widen-filters screen with the widen flag paired from
                            // widenFiltersObservable.
                            if (stackLayout != null && stackLayout.getChildCount() < 1) {
                                buttonsContainer.setVisibility(View.GONE);
                                updateButtonsAlpha(1d);
                                // If no matches were found, show widen filters screen
                                if (noMatches) {
                                    showWidenFilters(widenFilters);
                                }
                            }
                            return true;
                        }
                    })


                    .subscribe(new Action1<Object>() {
                        @Override
                        public void call(Object result) {
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            // On error the in-progress flag is cleared so a later
                            // loadPotentialMatches call can start a new request.
                            potentialMatch.callInProgress = false;
                        }
                    }));
        }
    }

    /**
     * Fill the card stack up to 4 cards with profiles from the queue
     */
    private void fillCardStack() {
        // Posting the fill 500 ms later lets a just-swiped card leave the stack before children
        // are counted.
        if (!isAddingCards) {
            if (stackLayout != null && profileQueue != null && profileQueue.size() > 0) {
                isAddingCards = true;
                rootView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            int max_cards = 4;
                            // The loop runs once per empty slot. For example, with one card it
                            // runs three times, and addCardFromQueue adds nothing once the queue
                            // is empty.
                            for (int i = stackLayout.getChildCount(); i < max_cards; i++) {
                                outerProgressContainer.setVisibility(View.GONE);
                                addCardFromQueue();
                            }
                            isAddingCards = false;
                        } catch (Exception error) {
                            session.trackError("ProfileChanged", error);
                        }
                    }
                }, 500);


            }
        }
    }

    /**
     * Add card from queue
     */
    private void addCardFromQueue() {
        // Only a card placed into an empty stack receives pendingLikes; all others get 0.
        if (profileQueue.size() > 0) {

            ProfileCardView profileCard = new ProfileCardView(context);
            // A saved drag offset goes to the next card only, and then it is cleared.
            if (savedLikeCount != 0) {
                profileCard.setProfile(profileQueue.remove(0), stackLayout.getChildCount() == 0 ? pendingLikes : 0, savedLikeCount);
                savedLikeCount = 0;
            } else {
                profileCard.setProfile(profileQueue.remove(0), stackLayout.getChildCount() == 0 ? pendingLikes : 0, 0);
            }

            stackLayout.addBottomCard(profileCard);
        }
    }

    /**
     * Returns true when the user is loaded but not discoverable, after posting the hidden-profile
     * screen 100 ms later.
     */
    private boolean refreshCurrentUser() {
        currentUser = user.getProfile();
        if (currentUser != null && !currentUser.getDiscoverable()) {
            rootView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showProfileFragment();
                }
            }, 100);

            return true;
        }
        return false;
    }

    /**
     * Only VIP users log the note click. The dialog's style is passed through the "style"
     * argument, so the same dialog can fade or slide from the top.
     */
    private SendNoteDialog showNoteDialog(int dialogStyle) {
        if (currentUser.isVip()) {
            session.trackSimpleEvent("note_click", "source", "home");
        }
        SendNoteDialog noteDialog = new SendNoteDialog();
        noteDialog.setRecipient(currentProfile);
        noteDialog.setListener(this);
        Bundle args = new Bundle();
        args.putInt("style", dialogStyle);
        noteDialog.setArguments(args);
        noteDialog.show(activity.getSupportFragmentManager().beginTransaction(), "noteDialog");

        return noteDialog;
    }

    /**
     * The icon is kept in noteIconDialog so the swipe handlers can move, fade and dismiss it.
     */
    private void showNoteIcon() {
        noteIconDialog = new SendNoteIconDialog();
        FragmentTransaction fragmentTransaction = activity.getSupportFragmentManager().beginTransaction();
        noteIconDialog.show(fragmentTransaction, "noteIcon");
    }

    /**
     * Start animation and profile fetching when user interacts with card
     * Show dialog window if no more likes are allowed
     *
     * @param profile profile
     * @param isLike  true for like, false for dislike
     */
    private void handleLikeDislike(Profile profile, boolean isLike) {
        // Recorded before the credit check, so a blocked attempt still updates what a rewind would
        // give back.
        lastLiked = isLike;
        // The credit check below does not look at isLike, so a non-VIP user with zero or fewer
        // likes is stopped on dislikes as well.
        int currentDils = currentUser.getDils();
        // If user reached limit of likes
        if (!currentUser.isVip() && currentDils <= 0) {
            // Stop processing
            showNoLikesDialog();

            // Since profiles are set up after card yields action, set current card back
            stackLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The card is put back 500 ms later so the swipe-out can finish first; any
                        // failure in restoring is swallowed.
                        restoreLastCard();
                    } catch (Exception error) {
                    }
                }
            }, 500);
        } else {
            // Reports the decision with pendingLikes + 1 as its position and whether the gesture
            // was upward, before the profile's identifier is checked.
            session.trackPotentialMatch(profile, isLike, profile.getPrematch(), pendingLikes + 1, "home", swipedUp);
            // Profiles without an identifier are tracked but never sent, and they do not change
            // counters or tutorials.
            if (profile != null && profile.getIdentifier() != null) {
                decision.likeDislikeProfile(isLike, profile, "home");

                // Check if result is match
                if (isLike) {
                    // A prematched profile becomes a match at once: the dialog opens, matches are
                    // marked unseen and the profile is put at the front of the match list.
                    if (profile.getPrematch()) {
                        // It's match!!!
                        showItsMatch(profile);
                        settings.setMatchesSeen(false);
                        match.insertMatchAtFront(profile, false, null);
                    }
                    // Only non-VIP likes spend a credit; VIP likes leave the count unchanged.
                    if (!currentUser.isVip()) {
                        // Update dils now so that its always up to date
                        currentUser.decreaseDils();
                    }
                } else {
                    // The tutorial and tooltip checks see the count from before this dislike; only
                    // dislikes raise the swipe counter.
                    showSwipeTutorial();
                    showLikeTooltip();
                    // Increment swipe counter
                    settings.increaseSwipeCount();
                }
            }

            // Start fetching more if there are less than 5 profiles left
            if (profileQueue != null && profileQueue.size() < 5) {
                // The threshold is five queued profiles, the same one attachView uses.
                loadPotentialMatches();
            }
        }
    }

    @Override
    public void onContinue() {
        // Do nothing
    }

    /**
     * Opens the chat for the matched profile straight from the match dialog.
     */
    @Override
    public void onMessage(Profile profile) {
        activity.openChat(profile.getIdentifier());
    }

    /**
     * Meant to be called before the view goes away, so no cards are lost when the stack is
     * rebuilt.
     */
    public void pauseCards() {
        // Put profiles from the stack back in the queue so that they can be added later
        restoreStackProfiles();
    }

    /**
     * Each child is inserted at the front, which reverses child order. For example, children A, B,
     * C put the queue in the order C, B, A, followed by the earlier queue.
     */
    private void restoreStackProfiles() {
        if (stackLayout != null && stackLayout.getChildCount() > 0) {
            for (int i = 0; i < stackLayout.getChildCount(); i++) {
                Profile profile = ((ProfileCardView) stackLayout.getChildAt(i)).getProfile();
                if (profile != null) {
                    profileQueue.add(0, profile);
                }
            }
            // Moves the current profile back one step, because the card that was on screen returns
            // to the queue.
            currentProfile = previousProfile;
        }
    }

    /**
     * Unsubscribe listeners, stop pending calls and card animations
     */
    protected void releaseResources() {
        // Clearing callInProgress after unsubscribing lets the next attach start a fetch even if
        // this one was cut off midway.
        if (subscriptions != null) {
            subscriptions.unsubscribe();
            subscriptions = null;
        }
        if (potentialMatch != null) {
            potentialMatch.callInProgress = false;
        }

        // The last drag offset is kept in savedLikeCount, which addCardFromQueue hands to the next
        // card it creates.
        savedLikeCount = dragOffset;
        if (stackLayout != null) {
            stackLayout.stopAllCards();
        }
    }

    /**
     * Each newly shown card resets swipedUp and becomes the current profile. The left-right
     * tutorial is marked at once and shown one second later, only the first time.
     */
    @Override
    public void onProfileShown(Profile profile) {
        swipedUp = false;
        setCurrentProfile(profile);
        if (!settings.isTutorialLeftRightSwipeShown()) {
            try {
                settings.markTutorialLeftRightSwipeShown();
                rootView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        CardSwipeTutorialDialog dialog = new CardSwipeTutorialDialog();
                        dialog.setTutorialType(0);
                        dialog.show(activity.getSupportFragmentManager().beginTransaction(), "CardSwipeTutorialFragment");
                    }
                }, 1000);
            } catch (IllegalStateException error) {
                session.trackError("SwipeTutorial", error);
            }
        }
    }

    /**
     * A null profile is only reported; a valid one is handled and then the stack is refilled.
     */
    @Override
    public void onProfileAction(Profile profile, boolean isLike) {
        if (profile == null) {
            session.trackClientAssertPairs("HomeStack", "Liked profile is null");
        } else {
            handleLikeDislike(profile, isLike);
            fillCardStack();
        }
    }

    /**
     * Shows the loading heart while the new filter results are fetched.
     */
    @Override
    public void onFiltersDone() {
        outerProgressContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void onHomeRefresh() {
        FragmentManager manager = hostFragment.getChildFragmentManager();
        // popBackStack is asynchronous, so the entry count still includes the popped entry. A
        // count of 1 therefore means nothing remains, and the container is hidden.
        if (manager.getBackStackEntryCount() > 0) {
            manager.popBackStack();
            // Hide container
            if (manager.getBackStackEntryCount() < 2) {
                homeContainer.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Restores the top buttons unless the gesture went upward. Clearing noteDialog makes the next
     * downward swipe create a fresh dialog.
     */
    @Override
    public void onDismissed() {
        if (!swipedUp) {
            updateButtonsAlpha(1d);
            MainEventBus.publish(new TabEvent(TabEvent.Tab.Home, true, true, false));
        }
        noteDialog = null;

    }

    /**
     * Sending a note likes the current card through the same path as the like button.
     */
    @Override
    public void onNoteSent() {
        swipeCard(true);
    }

    /**
     * Fades the like or dislike overlay from 1 minus the container's alpha down to 0 over 600 ms.
     * For example, a container at 0.4 starts the overlay at 0.6.
     */
    private void fadeOutButtons(final boolean like) {
        buttonsAnimator = ValueAnimator.ofFloat(buttonsContainer.getAlpha(), 1f).setDuration(600);
        buttonsAnimator.setInterpolator(new AccelerateDecelerateInterpolator());

        final float startAlpha = 1f - buttonsContainer.getAlpha();

        buttonsAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                // The ValueAnimator's own values are not read; alpha comes from the animated
                // fraction alone.
                float alpha = startAlpha - (startAlpha * valueAnimator.getAnimatedFraction());
                if (like) {
                    likeView.setAlpha(alpha);
                } else {
                    dislikeView.setAlpha(alpha);
                }
                // The container stays fully transparent for the whole fade.
                buttonsContainer.setAlpha(0f);
                if (valueAnimator.getAnimatedFraction() == 0) {
                    MainEventBus.publish(new TabEvent(TabEvent.Tab.Home, true, true, false));
                }
                // When the fade ends, both overlays are cleared, the buttons are straightened and
                // moved two root-heights down, out of view, and the captured start position is
                // dropped.
                if (valueAnimator.getAnimatedFraction() == 1) {
                    likeView.setAlpha(0f);
                    dislikeView.setAlpha(0f);
                    buttonsContainer.setAlpha(0f);

                    // Reset buttons position only at the end of animation
                    moveButtons(0);
                    buttonsContainer.setY(rootView.getHeight() * 2);
                    initialX = null;
                    initialY = null;
                }
            }
        });
        buttonsAnimator.start();
    }

    /**
     * Brings the buttons back after a card returns to centre, over 600 ms, raising the container's
     * alpha to 1 and sliding its X to 0.
     */
    private void animateDismiss(final float startVal, final boolean like) {
        buttonsAnimator = ValueAnimator.ofFloat(buttonsContainer.getAlpha(), 1f).setDuration(600);

        final float startAlpha = buttonsContainer.getAlpha();
        // moveButtons multiplies by 1.5, so dividing by 1.5 here makes the first frame start
        // exactly at the current X. For example, X = 300 gives 200, which moveButtons turns back
        // into 300.
        final float startOffset = buttonsContainer.getX() / 1.5f;

        buttonsAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                // The container alpha climbs linearly from its start to 1, and setSwipeAlpha
                // receives the complement, so the overlay fades out as the buttons return.
                float alpha = startAlpha + ((1f - startAlpha) * valueAnimator.getAnimatedFraction());
                float offset = 0;
                if (like) {
                }

                if (initialX == null) {
                    initialX = 0f;
                }
                // The offset shrinks linearly to 0. For example, from 200 at fraction 0 to 100 at
                // fraction 0.5.
                offset = (startOffset - (startOffset * valueAnimator.getAnimatedFraction()));
                setSwipeAlpha(like, 1f - alpha);
                moveButtons(offset);

                // The final frame snaps the buttons to 0 and drops the captured position.
                if (valueAnimator.getAnimatedFraction() == 1) {
                    moveButtons(0);
                    initialX = null;
                    initialY = null;

                }
            }
        });
        buttonsAnimator.start();
        buttonsContainer.setAlpha(1f);
    }

    /**
     * Tilts, shrinks and drops the container in step with the drag. For example, offset 100 on a
     * 1080 px root becomes 150, giving about 0.83 degrees of rotation, a scale of about 0.989 and
     * a drop of 22.5 px.
     */
    public void moveButtons(float offset) {
        offset *= 1.5f;
        // The first call of a gesture records the container's position, and later calls build Y on
        // top of that recorded value.
        if (initialX == null || initialY == null) {
            initialX = buttonsContainer.getX();
            initialY = buttonsContainer.getY();
        }
        float width = rootView.getWidth();
        buttonsContainer.setRotation(offset * 6 / width);
        buttonsContainer.setScaleX(1f - (Math.abs(offset) * 0.08f / width));
        buttonsContainer.setScaleY(1f - (Math.abs(offset) * 0.08f / width));

        buttonsContainer.setX(offset);
        // X is set absolutely to the offset, while Y moves down from the captured start by 0.15 of
        // the offset's magnitude.
        buttonsContainer.setY(initialY + (Math.abs(offset) * 0.15f));
    }

    /**
     * A negative offset raises the button container from the bottom edge, used while a card is
     * dragged up or down.
     */
    public void setDragOffset(float offset) {
        buttonsContainer.setAlpha(1f);

        if (offset > 0) {
            buttonsContainer.setVisibility(View.VISIBLE);
        } else {
            buttonsContainer.setVisibility(View.GONE);
        }
        // The rewind button is dimmed to 0.3 while there is no previous profile to return to.
        buttonRewind.setAlpha(previousProfile == null ? 0.3f : 1f);

        buttonsContainer.setVisibility(View.VISIBLE);

        if (dismissOffset <= 0) {
            dismissOffset = DialogUtils.dpToPx(context, 100);
        }
        // The container rises at 80% of the drag but never more than dismissOffset above the
        // bottom edge. For example, with a 1920 px root and dismissOffset at 300 px, offset -200
        // gives 1760, while -500 is held at 1620.
        offset = Math.max(rootView.getHeight() + (0.8f * offset), rootView.getHeight() - dismissOffset);
        buttonsContainer.setY(offset);
    }

    /**
     * Only the overlay for the swipe direction shows; the other is forced to 0.
     */
    public void setSwipeAlpha(boolean like, double alpha) {
        if (like) {
            likeView.setAlpha(((float) alpha));
            dislikeView.setAlpha(0f);
        } else {
            dislikeView.setAlpha(((float) alpha));
            likeView.setAlpha(0f);
        }
        // The buttons fade against the overlay. For example, an overlay alpha of 0.3 leaves the
        // container at 0.7.
        buttonsContainer.setAlpha(1 - (float) alpha);
    }

    /**
     * Reads noteDialog without a null check, so callers create it first, as the Move handler does.
     */
    public void updateOverlay(SwipeEvent event) {

        if (noteDialog.getView() != null) {
            // Both views move only after the swipe passes swipeThreshold. For example, with a 1920
            // px root and a 120 px threshold, y = 600 gives an alpha of 0.3125 and a dialog Y of
            // -1632.
            if (event.getY() > swipeThreshold) {
                noteDialog.getView().setAlpha(Math.abs(event.getY()) / rootView.getHeight());
                noteDialog.getView().setY(-rootView.getHeight() * 1.1f + event.getY() - swipeThreshold);
            }
        }
        if (noteIconDialog != null && noteIconDialog.getView() != null) {
            if (event.getY() > swipeThreshold) {
                noteIconDialog.getView().setAlpha(Math.abs(event.getY()) / rootView.getHeight());
                // The icon moves at half the finger speed, from half a screen above. With the
                // numbers above, its Y is -960 + 300 - 120 = -780, using integer division for the
                // half height.
                noteIconDialog.getView().setY(-rootView.getHeight() / 2 + (event.getY() * 0.5f) - swipeThreshold);
            }
        }
    }

    /**
     * Resets the icon view before dismissing it, and sets both references to null so the next
     * downward swipe builds new dialogs.
     */
    public void dismissNoteViews() {
        if (noteIconDialog != null) {

            if (noteIconDialog.getView() != null) {
                noteIconDialog.getView().setAlpha(0f);
                noteIconDialog.getView().setY(0f);
            }
            noteIconDialog.dismiss();
            noteIconDialog = null;
        }
        if (noteDialog != null) {
            noteDialog.dismiss();
            noteDialog = null;
        }
    }

    /**
     * Finishes the downward gesture: the filter and likes buttons are removed, the note dialog
     * slides to the top fully opaque, and the icon falls to the bottom before closing.
     */
    public void dismissDialogs(float yValue) {
        // Duration falls slowly with swipe distance. For example, about 350 ms at 0 px and about
        // 300 ms at 1000 px.
        float speed = (-0.05001667f * Math.abs(yValue)) + 350.05002f;
        updateButtonsAlpha(0d);

        if (noteDialog != null) {
            if (noteDialog.getView() != null) {
                // The empty listener replaces any listener set by an earlier animation on this
                // view.
                noteDialog.getView().animate().setDuration((long) speed).y(0).alpha(1f).setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {

                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                }).start();
            }
        }
        if (noteIconDialog != null && noteIconDialog.getView() != null) {

            // The icon animation takes 2.5 times as long, for example about 875 ms at zero
            // distance. When it ends, the keyboard opens in the note dialog and the icon is reset
            // and dismissed, with any failure swallowed.
            noteIconDialog.getView().animate().setDuration((long) (speed * 2.5)).y(rootView.getHeight()).alpha(1f).setListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    try {
                        if (noteDialog != null) {
                            noteDialog.showKeyboard();
                        }
                        noteIconDialog.getView().setAlpha(0f);
                        noteIconDialog.getView().setY(0f);
                        noteIconDialog.dismiss();
                    } catch (Exception error) {

                    }

                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            }).start();

        } else if (noteIconDialog != null) {
            // An icon whose view is not yet created cannot be animated, so it is dismissed
            // directly.
            noteIconDialog.dismiss();
        }
    }
}
