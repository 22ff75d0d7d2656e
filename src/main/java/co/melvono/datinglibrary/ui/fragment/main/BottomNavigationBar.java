/*
 * Bottom tab bar that shows which of three tabs is selected, slides itself between a resting and a
 * hidden vertical position, and shows a badge on the matches button. Once inflation finishes it
 * binds its child views and subscribes to the main event bus. Each TabEvent first selects a tab
 * through setSelectedTab and then moves the bar with show or hide. The shownY and hiddenY fields
 * are captured lazily from the bar's current position and shared by setDragOffset, hide and show,
 * so whichever of these runs first fixes the resting position. The subscription is released when
 * the view leaves the window.
 */
package co.melvono.datinglibrary.ui.fragment.main;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.melvono.datinglibrary.AppResources;
import co.melvono.datinglibrary.events.MainEventBus;
import co.melvono.datinglibrary.util2.DialogUtils;
import co.melvono.datinglibrary.data.greendao.Profile;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import co.melvono.datinglibrary.R;

import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

public class BottomNavigationBar extends RelativeLayout {
    /**
     * Holds the event bus subscription; it is created in bindViews and unsubscribed in
     * onDetachedFromWindow.
     */
    private CompositeSubscription subscriptions;

    @BindView(R.id.button_home) ImageView homeButton;
    @BindView(R.id.button_matches) ImageView matchesButton;
    @BindView(R.id.matches_badge) ImageView matchesBadge;
    @BindView(R.id.button_account) FrameLayout accountButton;
    @BindView(R.id.profile_picture) ImageView profilePicture;
    @BindView(R.id.bottom_overlay_white) ImageView bottomOverlayWhite;
    @BindView(R.id.bottom_overlay_black) ImageView bottomOverlayBlack;

    /**
     * Resting and off-screen Y positions, with -1 meaning not yet captured; hiddenY sits one and a
     * half bar heights below the resting Y.
     */
    private float shownY = -1, hiddenY = -1;
    /**
     * Index of the selected tab (0 matches, 1 home, 2 account); showMatchesBadge reads it to keep
     * the badge off while matches is selected.
     */
    private int selectedTab;


    public BottomNavigationBar(Context context) {
        super(context);
    }

    public BottomNavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public BottomNavigationBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Child views exist only once inflation is finished, so binding and subscribing happen
        // here rather than in a constructor.
        bindViews();
    }


    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Null when the view is detached without ever having finished inflation.
        if (subscriptions != null) {
            subscriptions.unsubscribe();
        }
    }

    private void bindViews() {
        // Created before subscribing so the new subscription has a container to join.
        subscriptions = new CompositeSubscription();
        ButterKnife.bind(this);

        subscribeToTabEvents();
    }

    private void subscribeToTabEvents() {
        subscriptions.add(MainEventBus.observe().subscribe(new Action1<Object>() {
            @Override
            public void call(Object o) {
                handleTabEvent((TabEvent) o);
            }

            public void handleTabEvent(TabEvent event) {
                // Events map Matches to tab 0, Home to 1 and Account to 2, the same indexes
                // setSelectedTab uses.
                switch (event.getTab()) {
                    case Home:
                        setSelectedTab(1);
                        // setSelectedTab(1) has just set the white matches icon; unless the event
                        // marks matches as selected, that icon is replaced with the inactive one.
                        if (!event.isMatchesSelected()) {
                            matchesButton.setImageDrawable(getResources().getDrawable(AppResources.DrawableRes.matches_inactive_ic));
                        }
                        break;
                    case Matches:
                        setSelectedTab(0);
                        break;
                    case Account:
                        setSelectedTab(2);
                        break;
                }

                // Position is applied after the tab, so every event also shows or hides the bar.
                if (event.isHidden()) {
                    hide(event.isAnimated());
                } else {
                    show(event.isAnimated());
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                handleTabError(throwable);
            }

            public void handleTabError(Throwable error) {
                // Errors from the tab event stream are ignored
            }
        }));
    }

    public void loadProfilePicture(Profile profile) {
        // Loads the profile's first picture at the square 112x112 size for the screen density,
        // cropped to a circle, into the account image, with a grey placeholder while it loads.
        Glide.with(getContext())
                .load(profile.getPictureUrl(0, "/square/112x112/", DialogUtils.getDensityTag(getContext())))
                .apply(new RequestOptions().circleCrop()
                        .placeholder(AppResources.DrawableRes.cell_grey))
                .into(profilePicture);
    }



    public void setSelectedTab(int index) {
        // Stored first so showMatchesBadge sees the new tab. Tab 0 also hides the badge and fades
        // the white overlay in; every other index, including unknown ones, which are treated like
        // home, fades both overlays out.
        selectedTab = index;
        switch (index) {
            case 0:
                hideMatchesBadge();
                accountButton.setSelected(false);
                matchesButton.setImageDrawable(getResources().getDrawable(AppResources.DrawableRes.matches_active_ic));

                homeButton.setImageDrawable(getResources().getDrawable(AppResources.DrawableRes.home_inactive_ic));
                animateOverlays(true);
                break;
            case 1:
                accountButton.setSelected(false);
                matchesButton.setImageDrawable(getResources().getDrawable(AppResources.DrawableRes.matches_white_ic));
                homeButton.setImageDrawable(getResources().getDrawable(AppResources.DrawableRes.home_active_ic));
                animateOverlays(false);
                break;
            case 2:
                accountButton.setSelected(true);
                matchesButton.setImageDrawable(getResources().getDrawable(AppResources.DrawableRes.matches_white_ic));
                homeButton.setImageDrawable(getResources().getDrawable(AppResources.DrawableRes.home_white_ic));
                animateOverlays(false);
                break;
            default:
                accountButton.setSelected(false);
                matchesButton.setImageDrawable(getResources().getDrawable(AppResources.DrawableRes.matches_white_ic));
                homeButton.setImageDrawable(getResources().getDrawable(AppResources.DrawableRes.home_active_ic));
                animateOverlays(false);
                break;
        }
    }

    public void animateOverlays(boolean shown) {
        // Skips restarting the fade when the white overlay is already visible or already fading
        // in, so repeated matches selections do not retrigger it.
        if (shown && bottomOverlayWhite.getAlpha()>0) return;
        if (shown) {
            bottomOverlayWhite.animate().alpha(1).setDuration(150).start();
            bottomOverlayBlack.animate().alpha(0).setDuration(150).start();
        } else {
            // Both overlays end at alpha 0 on this path; the black overlay is faded to 0 on both
            // paths, and only the white one is ever faded in.
            bottomOverlayWhite.animate().alpha(0).setDuration(150).start();
            bottomOverlayBlack.animate().alpha(0).setDuration(150).start();
        }
    }


    // Moves the bar by the given offset, kept between the shown and hidden positions

    public void setDragOffset(float percent) {

        // The first call captures the current Y as the resting position, so it must run while the
        // bar is at rest.
        if (shownY==-1) {
            shownY = getY();
        }

        if (hiddenY==-1) {
            hiddenY = getY() + 1.5f*getHeight();
        }

        // percent is added as a pixel offset, not a fraction. Example: shownY 1000 and height 100
        // give hiddenY 1150; an offset of 40 puts the bar at 1040, an offset of 400 is clamped to
        // 1150, and a negative offset is clamped to 1000.
        float newVal = shownY +percent;
        float newValBounded = Math.max(shownY, Math.min(newVal, hiddenY));
        setY(newValBounded);
    }

    public void hide(boolean animated) {

        // Unlike show and setDragOffset, this method also treats a captured value of 0 as unset
        // and recaptures it from the current Y.
        if (shownY == -1 || shownY == 0) {
            shownY = getY();
        }

        if (hiddenY == -1 || hiddenY == 0) {
            hiddenY = getY() + 1.5f*getHeight();
        }

        if (animated) {
            // The animation runs over 500 ms and starts from wherever the bar is now, so a bar
            // left partway by a drag continues from that point to hiddenY.
            ObjectAnimator animator = ObjectAnimator.ofFloat(this, "Y", getY(), hiddenY);
            animator.setDuration(500);
            animator.start();
        } else {
            setY(hiddenY);
        }
    }

    public void show(boolean animated) {
        // If show runs before any hide, the current Y becomes the resting position.
        if (shownY == -1) {
            shownY = getY();
        }

        if (animated) {
            ObjectAnimator animator = ObjectAnimator.ofFloat(this, "Y", getY(), shownY);
            animator.setDuration(500);
            animator.start();
        } else {
            // Only the immediate path also forces the bar visible and opaque; the animated path
            // changes Y alone.
            setY(shownY);
            setVisibility(VISIBLE);
            setAlpha(1);
        }
    }

    public void showMatchesBadge() {
        // The badge appears only while matches is not the selected tab; selecting matches hides it
        // in setSelectedTab.
        if (selectedTab != 0) {
            matchesBadge.setVisibility(View.VISIBLE);
        }
    }

    private void hideMatchesBadge() {
        matchesBadge.setVisibility(View.GONE);
    }
}
