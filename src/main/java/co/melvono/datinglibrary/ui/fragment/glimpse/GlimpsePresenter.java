/*
 * Drives the glimpse screen: a two-column grid of candidate profiles that pages in more results on
 * scroll, plus a detail panel with like, pass, note and Instagram buttons. bindView must run
 * first; it binds the views and calls subscribeToStreams, which opens the RxJava subscriptions
 * that loadGlimpses later adds to. glimpseProfiles is the list behind the grid, and currentProfile
 * is the profile open in the detail panel; the button handlers and the item and dialog callbacks
 * all act on these two fields. A reaction locks nearby cards, shows a confirmation on the card,
 * then removes it and reports the decision. An empty result swaps in a widen-filters child
 * fragment.
 */
package co.melvono.datinglibrary.ui.fragment.glimpse;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.melvono.datinglibrary.AppResources;
import co.melvono.datinglibrary.cloud.response.Glimpse;
import co.melvono.datinglibrary.data.greendao.Profile;
import co.melvono.datinglibrary.ui.activity.main.MainActivity;
import co.melvono.datinglibrary.ui.fragment.ItsMatchFragment;
import co.melvono.datinglibrary.ui.fragment.NoLikesFragment;
import co.melvono.datinglibrary.ui.fragment.ProfileHiddenMatchesFragment;
import co.melvono.datinglibrary.ui.fragment.WidenFilters.WidenFiltersFragment;
import co.melvono.datinglibrary.ui.fragment.filter.FilterDialog;
import co.melvono.datinglibrary.ui.fragment.notes.SendNoteDialog;
import co.melvono.datinglibrary.ui.fragment.profile.ProfilePresenter;
import co.melvono.datinglibrary.ui.fragment.profile.ProfileSwipeBackListener;
import co.melvono.datinglibrary.ui.fragment.profile.ProfileView;
import co.melvono.datinglibrary.util.InstagramFeed;
import co.melvono.datinglibrary.util2.BaseComponent;
import co.melvono.datinglibrary.util2.DialogCallback;
import co.melvono.datinglibrary.util2.DialogUtils;

import co.melvono.datinglibrary.R;
import com.uxcam.UXCam;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.subscriptions.CompositeSubscription;

/**
 * Serves as the listener for every dialog, child fragment, item view and swipe gesture it creates,
 * so all outcomes return to the methods below.
 */
public class GlimpsePresenter extends BaseComponent implements
        ItsMatchFragment.MatchListener, WidenFiltersFragment.FiltersListener,
        FilterDialog.FilterChangeListener, GlimpseItemPresenter.ActionCallback,
        GlimpseView.SwipeListener, SendNoteDialog.SendNoteListener, ProfileSwipeBackListener {

    /**
     * True while the detail panel is open. bindView reads it to reopen the panel after the view is
     * rebuilt, and canSwipeBack reads it to allow the swipe-back gesture.
     */
    public boolean profileShown = false;

    @BindView(R.id.glimpse_recyclerview)
    RecyclerView recyclerView;

    @BindView(R.id.toolbar)
    AppBarLayout appbarLayout;
    @BindView(R.id.button_connect_instagram)
    Button buttonInsta;
    @BindView(R.id.button_dislike)
    Button buttonDislike;
    @BindView(R.id.button_like)
    Button buttonLike;
    @BindView(R.id.button_filter)
    Button buttonFilter;
    @BindView(R.id.button_rewind)
    Button buttonRewind;
    @BindView(R.id.like_buttons_container)
    View buttonsContainer;
    @BindView(R.id.button_note)
    Button buttonNote;
    @BindView(R.id.progress_container)
    View progressContainer;
    @BindView(R.id.progress_heart)
    ImageView progressHeart;
    @BindView(R.id.profile_view)
    ProfileView profileView;

    private GlimpseView glimpseView;

    public ProfilePresenter profilePresenter;

    private Profile userProfile;
    private Profile currentProfile;
    /**
     * Grows on every reaction, whether like or pass, as long as the profile has an identifier.
     * Nothing in this class removes entries.
     */
    public List<Profile> likedProfiles;
    /**
     * Holds the profiles in display order. Batches are appended and cleared in place, so the
     * reference handed to the adapter in the constructor stays the same.
     */
    private List<Profile> glimpseProfiles;
    private GlimpseAdapter adapter;
    private GridLayoutManager layoutManager;
    /**
     * Replaced as a whole by each subscribeToStreams call. loadGlimpses adds to it, so
     * loadGlimpses needs subscribeToStreams to have run first.
     */
    private CompositeSubscription subscriptions;

    private GlimpseFragment host;
    private MainActivity mainActivity;
    /**
     * Set while a page request is in flight. The scroll listener checks it so that repeated scroll
     * events don't start overlapping loads.
     */
    private boolean loadingGlimpses = false;
    /**
     * Kept up to date by the AppBarLayout offset listener, so the toolbar's collapsed or expanded
     * state survives a later bindView.
     */
    private boolean appBarExpanded = true;
    private Context context;
    /**
     * Starts at construction time. Reset signals carrying an earlier or equal date are ignored.
     */
    private Date lastResetTime = new Date();


    /**
     * The context must be the MainActivity, because it is cast and then used for dialogs, chat and
     * the VIP screen. The user profile is read once here and reused by the like, pass and note
     * checks.
     */
    public GlimpsePresenter(GlimpseFragment host, Context context) {
        this.host = host;
        this.context = context;
        userProfile = user.getProfile();
        mainActivity = (MainActivity) context;
        glimpseProfiles = new ArrayList<>();
        likedProfiles = new ArrayList<>();
        // The adapter is built with the same glimpseProfiles instance, so changes to that list
        // show up after a notify call.
        adapter = new GlimpseAdapter(mainActivity, glimpseProfiles, this, userProfile);
    }

    /**
     * If the user is not discoverable, the hidden-profile fragment is shown and none of the grid
     * setup below runs. That includes subscribeToStreams, so in that case no page is loaded.
     */
    public void bindView(GlimpseView glimpseView) {
        this.glimpseView = glimpseView;
        this.glimpseView.setListener(this);

        ButterKnife.bind(this, glimpseView);
        UXCam.tagScreenName("Glimpse");

        if (!showHiddenProfileIfNeeded()) {
            Animation pulsateAnim = AnimationUtils.loadAnimation(context, AppResources.AnimRes.pulsate);
            progressHeart.startAnimation(pulsateAnim);
            buttonFilter.setVisibility(View.VISIBLE);
            buttonsContainer.setVisibility(View.GONE);
            buttonRewind.setVisibility(View.INVISIBLE);

            // Two columns, with a span lookup that returns 1 for every position, so each card
            // takes exactly one cell.
            layoutManager = new GridLayoutManager(context, 2);
            layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int i) {
                    return 1;
                }
            });
            recyclerView.setHasFixedSize(true);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(adapter);
            recyclerView.addOnScrollListener(scrollListener);
            subscribeToStreams();

            ViewCompat.setNestedScrollingEnabled(recyclerView, true);

            // Reopens the detail panel without the slide-in animation when this presenter is bound
            // again to a new view while a profile was open.
            if (profileShown) {
                showProfile(currentProfile, false);
            }

            if (Build.VERSION.SDK_INT >= 21) {
                recyclerView.setNestedScrollingEnabled(true);
            }

            // The connect-Instagram button is hidden once the profile already holds at least one
            // Instagram link. A null or empty array leaves it as it is.
            if (userProfile.getInstagramLinks() != null && userProfile.getInstagramLinks().length > 0) {
                buttonInsta.setVisibility(View.INVISIBLE);
            }

            appbarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
                @Override
                public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                    // An offset of 0 means fully expanded. Any scroll of the bar marks it
                    // collapsed.
                    appBarExpanded = verticalOffset == 0;
                }
            });

            appbarLayout.setExpanded(appBarExpanded);
        }
    }

    /**
     * Unsubscribes any earlier set before subscribing again, so a second bind doesn't double every
     * handler. Each button stream uses throttleFirst(1s): the first tap passes, and further taps
     * within that second are dropped. Finally it loads the first page, or just redraws the cached
     * list.
     */
    protected void subscribeToStreams() {
        if (subscriptions != null) {
            subscriptions.unsubscribe();
            subscriptions = null;
        }

        subscriptions = new CompositeSubscription();

        subscriptions.add(potentialMatch.resetGlimpse()
                .subscribe(new Action1<Date>() {
                    @Override
                    public void call(Date date) {
                        // Only a date later than the last reset triggers a reload. After it runs,
                        // lastResetTime moves to now, so a repeat of the same date does nothing.
                        if (date.compareTo(lastResetTime) > 0) {
                            lastResetTime = new Date();

                            glimpseProfiles.clear();
                            adapter.notifyDataSetChanged();
                            recyclerView.scrollToPosition(0);
                            // Closes any open detail panel with the animated path at a 400 ms
                            // duration, then shows the spinner while the cleared grid reloads.
                            onSwipeBack(false, 400f);
                            progressContainer.setVisibility(View.VISIBLE);
                            loadGlimpses();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {

                    }
                })
        );

        // CLICK FILTERS
        subscriptions.add(
                com.jakewharton.rxbinding.view.RxView.clicks(buttonFilter)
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
                            }
                        })
        );

        // CLICK CONNECT INSTAGRAM
        subscriptions.add(
                com.jakewharton.rxbinding.view.RxView.clicks(buttonInsta)
                        .throttleFirst(1, TimeUnit.SECONDS)
                        .subscribe(new Action1<Void>() {
                            @Override
                            public void call(Void aVoid) {
                                connectInstagram();
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                Toast.makeText(mainActivity, AppResources.StringResources.error_doing_action_message, Toast.LENGTH_SHORT).show();
                            }
                        })
        );

        // CLICK LIKES
        subscriptions.add(
                com.jakewharton.rxbinding.view.RxView.clicks(buttonLike)
                        .throttleFirst(1, TimeUnit.SECONDS)
                        .subscribe(new Action1<Void>() {
                            @Override
                            public void call(Void aVoid) {
                                boolean hasShownAlertLikesHome = settings.isLikeActionShown();
                                if (hasShownAlertLikesHome) {
                                    likeProfile();
                                } else {
                                    // The flag is stored before the explanation dialog opens, so
                                    // the dialog appears only once even if the user cancels it.
                                    settings.setLikeActionShown(true);

                                    DialogUtils.buildFullscreenDialog(mainActivity, "Interested?", "Giving a Dil indicates a like.\n They won’t know unless they like you back and you’re matched!", AppResources.DrawableRes.liked_ic, "CANCEL", "INTERESTED", true, new DialogCallback() {
                                        @Override
                                        public void onDismiss() {
                                        }

                                        // This callback only closes the dialog. The like itself
                                        // runs only from onHide.
                                        @Override
                                        public void onShow(Dialog dialog) {
                                            dialog.dismiss();
                                        }

                                        @Override
                                        public void onHide(Dialog dialog) {
                                            likeProfile();
                                            dialog.dismiss();
                                        }
                                    }, 0);
                                }
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                // On a stream error the grid is redrawn so the cards reflect their
                                // real state. The throttled subscription ends after this error.
                                adapter.notifyDataSetChanged();
                            }
                        })
        );

        // CLICK PASSES
        subscriptions.add(
                com.jakewharton.rxbinding.view.RxView.clicks(buttonDislike)
                        .throttleFirst(1, TimeUnit.SECONDS)
                        .subscribeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<Void>() {
                            @Override
                            public void call(Void aVoid) {
                                boolean hasShownAlertPassesHome = settings.isDislikeActionShown();
                                if (hasShownAlertPassesHome) {
                                    passProfile();
                                } else {
                                    // Same one-time explanation as for likes, with a separate
                                    // settings flag. The pass runs only from onHide.
                                    settings.setDislikeActionShown(true);

                                    DialogUtils.buildFullscreenDialog(mainActivity, "Not interested?", "Tapping X means you’re not interested in this person.", AppResources.DrawableRes.passed_ic, "CANCEL", "PASS", true, new DialogCallback() {
                                        @Override
                                        public void onDismiss() {
                                        }

                                        @Override
                                        public void onShow(Dialog dialog) {
                                            dialog.dismiss();
                                        }

                                        @Override
                                        public void onHide(Dialog dialog) {
                                            passProfile();
                                            dialog.dismiss();
                                        }

                                    }, 0);
                                }
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                adapter.notifyDataSetChanged();
                                // After an error, the subscription is finished and later taps on
                                // this button are no longer handled.
                                Toast.makeText(mainActivity, AppResources.StringResources.error_doing_action_message, Toast.LENGTH_SHORT).show();
                            }
                        })
        );

        // CLICK NOTE
        subscriptions.add(
                com.jakewharton.rxbinding.view.RxView.clicks(buttonNote)
                        .throttleFirst(1, TimeUnit.SECONDS)
                        .subscribe(new Action1<Void>() {
                            @Override
                            public void call(Void aVoid) {
                                session.trackEventByName("note_click");

                                // VIP users get the note dialog while their daily note count is
                                // above zero, and the out-of-notes notice at zero or below.
                                // Non-VIP users have the source recorded before the VIP offer
                                // opens.
                                if (userProfile.isVip()) {
                                    int notesToday = userProfile.getNotesDaily();
                                    if (notesToday > 0) {
                                        showNoteDialog();
                                    } else {
                                        DialogUtils.showFullscreenDialog(mainActivity, "Sorry, you’ve used all notes for today", "You get 3 notes per day.\nYour notes will refresh tomorrow.", AppResources.DrawableRes.vip_notes_ic, 0);
                                    }
                                } else {
                                    session.setSource("homenote");
                                    mainActivity.showGetVip(3);
                                }
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {

                            }
                        })
        );

        // On a fresh bind with data already present, only the spinner is hidden and the grid
        // redrawn; no new request is made.
        if (glimpseProfiles == null || glimpseProfiles.size() == 0) {
            loadGlimpses();
        } else {
            progressContainer.setVisibility(View.GONE);
            adapter.notifyDataSetChanged();
        }
    }

    // PASS ACTION
    private void passProfile() {
        // The start hook runs before the quota check, so it also fires for attempts that end in
        // the out-of-likes dialog.
        onReactionStarted(false, currentProfile);

        int dailySwipesAvailable = user.getProfile().getDils();
        // Passing needs the same allowance as liking: VIP status or at least one dil left. Only
        // likes decrement the count, inside onReaction.
        if (userProfile.isVip() || dailySwipesAvailable > 0) {
            if (currentProfile != null) {
                onReaction(currentProfile, false, true);
            }
        } else {
            session.setSource("nomorelikes");
            onOutOfLikes();
        }
    }

    // LIKE ACTION
    private void likeProfile() {
        onReactionStarted(true, currentProfile);

        // A profile whose status already contains "match" opens the chat instead of sending a
        // like.
        if (currentProfile.getStatus() != null && currentProfile.getStatus().contains("match")) {
            onAlreadyMatched(currentProfile);
        } else {
            int dailySwipesAvailable = user.getProfile().getDils();
            if (userProfile.isVip() || dailySwipesAvailable > 0) {
                // A prematched profile turns into a match at once: it is put at the front of the
                // match list, the match dialog is shown, and "match" is added to its status. The
                // like is still sent below.
                if (currentProfile != null && currentProfile.getPrematch()) {
                    match.insertMatchAtFront(currentProfile, false, null);
                    onMatched(currentProfile);
                    if (currentProfile.getStatus() != null) currentProfile.getStatus().add("match");
                }
                onReaction(currentProfile, true, true);
            } else {
                session.setSource("nomorelikes");
                onOutOfLikes();
            }
        }
    }

    // CONNECT INSTAGRAM
    private void connectInstagram() {
        final Map<String, String> params = new HashMap<>();
        params.put("action", "connect");
        params.put("source", "cameraicon");

        // In this dialog, only onHide does any work; onShow just dismisses it.
        DialogUtils.buildFullscreenDialog(mainActivity, "Upload glimpses", "Connect your Instagram to be featured in glimpse.", AppResources.DrawableRes.connect_instagram_ic, "CANCEL", "CONNECT", true, new DialogCallback() {
            @Override
            public void onDismiss() {
            }

            @Override
            public void onShow(Dialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void onHide(Dialog dialog) {
                // Because the token is already known to be non-null, the last clause only demands
                // that it is not empty. Existing image URLs together with a usable token let the
                // links be saved directly instead of opening the Instagram flow.
                if (InstagramFeed.getInstance().getImageUrls() != null
                        && InstagramFeed.getInstance().getAccessToken() != null
                        && (InstagramFeed.getInstance().getAccessToken() == null || !InstagramFeed.getInstance().getAccessToken().equals(""))) {
                    List<String> urls = InstagramFeed.getInstance().getImageUrls();
                    if (urls != null) {
                        try {
                            // Copies the URLs into the profile and pushes the profile to the
                            // server with a null callback, then hides the button.
                            userProfile.setInstagramLinks(urls.toArray(new String[urls.size()]));
                            user.updateProfileToServer(null);
                            buttonInsta.setVisibility(View.INVISIBLE);
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    // The button is hidden before the Instagram flow opens, whatever that flow's
                    // outcome.
                    buttonInsta.setVisibility(View.INVISIBLE);
                    mainActivity.openInstagram("glimpse");
                }
                dialog.dismiss();
            }
        }, 0);
    }

    // DIALOG
    private void showNoteDialog() {
        SendNoteDialog sendNoteDialog = new SendNoteDialog();
        // The recipient is whichever profile is open in the detail panel. onNoteSent later acts on
        // that same currentProfile.
        sendNoteDialog.setRecipient(currentProfile);
        sendNoteDialog.setListener(this);
        sendNoteDialog.show(mainActivity.getSupportFragmentManager().beginTransaction(), "noteDialog");
    }

    private void showFilterDialog() {
        FilterDialog filterDialog = new FilterDialog();
        // Results come back through onFiltersDone, onHomeRefresh or onDismissed.
        filterDialog.setChangeListener(this);
        filterDialog.show(mainActivity.getSupportFragmentManager().beginTransaction(), "filterDialog");
    }

    // HIDDEN MATCHES FRAGMENT
    private boolean showHiddenProfileIfNeeded() {
        // Reads the profile fresh rather than the cached field. A non-discoverable user sees
        // ProfileHiddenMatchesFragment in the glimpse container instead of the grid.
        Profile userProfile = user.getProfile();
        if (userProfile != null) {
            if (!userProfile.getDiscoverable()) {
                try {
                    ProfileHiddenMatchesFragment profileHiddenMatchesFragment = new ProfileHiddenMatchesFragment();
                    host.getChildFragmentManager().beginTransaction()
                            .replace(AppResources.IdRes.glimpse_container, profileHiddenMatchesFragment, "ProfileHiddenFrag")
                            .commit();
                    return true;
                } catch (IllegalStateException | NullPointerException e) {
                    // A failed commit, for example after the host's state was saved, is logged and
                    // reported, and false lets the normal grid set up instead.
                    e.printStackTrace();
                    session.trackClientAssert(e);
                }
            }
        }
        return false;
    }

    @Override
    public void onSwipeBack(boolean setting, float duration) {
        // Delegates to hideProfile: the flag chooses the animated path, and the duration scales
        // it.
        hideProfile(setting, duration);
    }

    @Override
    public boolean canSwipeBack() {
        // Any fragment occupying the glimpse container, whether the hidden-profile screen or the
        // widen-filters screen, blocks the gesture. Otherwise it is allowed only while a profile
        // is open.
        Fragment hiddenPresenter = host.getChildFragmentManager().findFragmentById(AppResources.IdRes.glimpse_container);
        if (hiddenPresenter == null) {
            return profileShown;
        } else {
            return false;
        }
    }

    @Override
    public void onMatched(Profile profile) {
        // Resets the like button on the matching card if that card is currently laid out. An
        // off-screen card has no holder and is left as it is.
        final int position = glimpseProfiles.indexOf(profile);
        GlimpseAdapter.GlimpseViewHolder holder = (GlimpseAdapter.GlimpseViewHolder) recyclerView.findViewHolderForAdapterPosition(position);
        if (holder != null && holder.glimpseItemView != null) holder.glimpseItemView.resetLikeButton();

        ItsMatchFragment itsMatchFragment = new ItsMatchFragment();
        itsMatchFragment.setListener(this);
        itsMatchFragment.setProfile(profile);
        itsMatchFragment.show(mainActivity.getSupportFragmentManager().beginTransaction(), "ItsMatchFrag");
    }

    @Override
    public void onReaction(final Profile profile, final boolean liked, final boolean remove) {
        // Profiles without an identifier are ignored entirely. For a card that is not on screen
        // (no holder), only likedProfiles changes: no confirmation, removal, dil decrement or
        // decision call happens.
        if (profile != null && profile.getIdentifier() != null) {
            likedProfiles.add(profile);

            final int position = glimpseProfiles.indexOf(profile);
            GlimpseAdapter.GlimpseViewHolder holder = (GlimpseAdapter.GlimpseViewHolder) recyclerView.findViewHolderForAdapterPosition(position);

            if (holder != null && holder.glimpseItemView != null) {
                // Locks nearby cards and the like and pass buttons so that no second reaction
                // starts during the confirmation animation.
                updateVisibleCards(position, true);

                // Removal waits until the confirmation has been shown, using the position captured
                // above. Each list removal runs only if the profile is still present, then the
                // cards and buttons are unlocked again.
                holder.glimpseItemView.showConfirmation(liked, new GlimpseItemView.ConfirmationListener() {
                    @Override
                    public void onConfirmationShown() {
                        if (remove) {
                            if (adapter.profiles != null && adapter.profiles.contains(profile))
                                adapter.profiles.remove(profile);
                            adapter.notifyItemRemoved(position);

                            if (glimpseProfiles != null && glimpseProfiles.contains(profile))
                                glimpseProfiles.remove(profile);

                            updateVisibleCards(position, false);

                            // Removing the last card shows the spinner and requests the next page.
                            if (glimpseProfiles.size() == 0) {
                                progressContainer.setVisibility(View.VISIBLE);
                                loadGlimpses();
                            }
                        }
                    }
                });

                // Closes the panel at once (setting is false), so the 40000 duration has no
                // effect. This also clears currentProfile.
                hideProfile(false, 40000f);
                // Only a non-VIP like uses up a dil; passes and VIP likes leave the count
                // unchanged.
                if (liked && !userProfile.isVip()) {
                    userProfile.decreaseDils();
                }

                if (profile != null && profile.getIdentifier() != null) {
                    decision.likeDislikeProfile(liked, profile, "glimpse");
                }
            }
        }
    }

    private void updateVisibleCards(int position, boolean isBusy) {
        // Covers positions from three before to four after the given one, clipped to the list. For
        // position 5 in a list of 7, indexes 2 through 6 are updated.
        for (int index = position - 3; index < position + 5; index++) {
            if (index >= 0 && index < glimpseProfiles.size()) {
                GlimpseAdapter.GlimpseViewHolder holder = (GlimpseAdapter.GlimpseViewHolder) recyclerView.findViewHolderForAdapterPosition(index);
                if (holder != null && holder.glimpseItemView != null) {
                    holder.glimpseItemView.setLocked(isBusy);
                }
            }
        }

        // The like and pass buttons follow the same lock as the cards.
        buttonLike.setEnabled(!isBusy);
        buttonDislike.setEnabled(!isBusy);
    }

    // PROFILE VIEW
    public void showProfile(Profile profile, Boolean deck) {
        // Sets currentProfile, which every button handler acts on, before anything else.
        profileShown = true;
        this.currentProfile = profile;

        // For an existing match, the like button becomes a message button and pass and note are
        // hidden. Otherwise all three return to their default look.
        if (profile.getStatus() != null && profile.getStatus().contains("match")) {
            buttonLike.setBackground(context.getResources().getDrawable(AppResources.DrawableRes.instant_message_ic));
            buttonDislike.setVisibility(View.GONE);
            buttonNote.setVisibility(View.GONE);
        } else {
            buttonLike.setBackground(context.getResources().getDrawable(AppResources.DrawableRes.like_ic));
            buttonDislike.setVisibility(View.VISIBLE);
            buttonNote.setVisibility(View.VISIBLE);
        }

        trackProfileView(profile);

        // An existing presenter is detached and then attached again to the panel. A new one, built
        // with this profile, is created only when none exists.
        if (profilePresenter != null) {
            profilePresenter.onDetach();
            profilePresenter.detachView();
        } else {
            profilePresenter = new ProfilePresenter(context, profileView, profile, true, false, false);
        }

        profilePresenter.attachView(profileView, true);
        profilePresenter.setSwipeListener(this);

        // Slides in only when opened from a card tap; a restore after rebinding appears without
        // animation.
        if (deck) {
            Animation slideUp = AnimationUtils.loadAnimation(mainActivity.getApplicationContext(), AppResources.AnimRes.slide_in_bottom);
            profileView.startAnimation(slideUp);
            Animation slideUp2 = AnimationUtils.loadAnimation(mainActivity.getApplicationContext(), AppResources.AnimRes.slide_in_bottom_delayed);
            buttonsContainer.startAnimation(slideUp2);
        }

        buttonsContainer.setVisibility(View.VISIBLE);
        // Alpha is reset because onDragProgress fades these views while dragging.
        buttonsContainer.setAlpha(1);
        profileView.setVisibility(View.VISIBLE);
        profileView.setAlpha(1f);
    }

    public void hideProfile(boolean setting, float duration) {
        // Does nothing to the views if no profile is open, but currentProfile is cleared either
        // way.
        if (profileShown) {
            profileShown = false;
            profilePresenter.detachView();
            profilePresenter = null;

            if (setting) {
                Animation slideDown = AnimationUtils.loadAnimation(mainActivity.getApplicationContext(), AppResources.AnimRes.slide_out_bottom);
                // Durations above 5000 scale down: 40000 gives 400 ms and 600 ms, and 8000 gives
                // 80 ms and 120 ms. Anything up to 5000 uses 400 ms and 600 ms.
                slideDown.setDuration(duration > 5000 ? (long) (duration * 0.01) : 400);
                Animation slideDown2 = AnimationUtils.loadAnimation(mainActivity.getApplicationContext(), AppResources.AnimRes.slide_out_bottom_delayed);
                slideDown2.setDuration(duration > 5000 ? (long) (duration * 0.01 + duration * 0.005) : 600);
                slideDown.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // The views are hidden only when the first slide-out ends; the buttons'
                        // longer animation may still be drawing at that moment.
                        profileView.setVisibility(View.GONE);
                        glimpseView.requestLayout();
                        buttonsContainer.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
                profileView.startAnimation(slideDown);
                buttonsContainer.startAnimation(slideDown2);
            } else {
                // Without animation, both views disappear at once.
                profileView.setVisibility(View.GONE);
                buttonsContainer.setVisibility(View.GONE);
            }
        }
        currentProfile = null;
    }

    // PROPERTY TRACKING
    private void trackProfileView(final Profile profile) {
        // Reads the first glimpse without a size check, so any non-null profile passed here must
        // carry at least one glimpse.
        if (profile != null) {
            final Map<String, String> params = new HashMap<>();
            params.put("prelike", (profile.getPrematch()) ? "true" : "no");
            if (profile.getStatus() != null && profile.getStatus().contains("match")) {
                params.put("ismatch", "yes");
            } else {
                params.put("ismatch", "no");
            }
            params.put("type", ((Glimpse) profile.getGlimpses().get(0)).mediaType);
            params.put("potentialmatchidentifier", profile.getIdentifier());
        }
    }

    @Override
    public void onReactionStarted(boolean liking, final Profile profile) {
        // Builds the event parameters: a match is tagged "message" and anything else "givedil".
        // Like trackProfileView, it expects at least one glimpse on a non-null profile.
        if (profile != null) {
            final Map<String, String> params = new HashMap<>();
            params.put("prelike", (profile.getPrematch()) ? "true" : "no");
            if (profile.getStatus() != null && profile.getStatus().contains("match")) {
                params.put("ismatch", "yes");
                params.put("action", "message");
            } else {
                params.put("ismatch", "no");
                params.put("action", "givedil");
            }
            params.put("type", ((Glimpse) profile.getGlimpses().get(0)).mediaType);
            params.put("potentialmatchidentifier", profile.getIdentifier());
        }
    }

    // DIALOG
    @Override
    public void onOutOfLikes() {
        // Shown whenever a like or pass is tried with no dils left and no VIP status.
        NoLikesFragment noDilsFragment = new NoLikesFragment();
        noDilsFragment.show(mainActivity.getSupportFragmentManager().beginTransaction(), "NoDilsFrag");
    }

    // PRESENTER LISTENER
    @Override
    public void onProfileClicked(Profile profile) {
        // A tapped card opens with the slide-in animation.
        showProfile(profile, true);
    }

    @Override
    public void onAlreadyMatched(Profile profile) {
        // Matched profiles go straight to chat, keyed by their identifier.
        mainActivity.openChat(profile.getIdentifier());
    }

    @Override
    public void onActionFailed() {
        // Redraws every card so that an item left in a pending state after a failed action is
        // restored.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    // ADAPTER
    public void reloadAdapter() {
        // Releases the adapter's view holders; the data list is untouched.
        if (adapter != null) {
            adapter.releaseViewHolders();
        }
    }

    // DRAG BACK
    @Override
    public void onSwipeBackFinished() {
        // Finishing the swipe fires the pass button's click, so it goes through the same throttled
        // handler and first-time dialog as a tap.
        buttonDislike.callOnClick();
    }

    public boolean isHostReady() {
        // True only while the host fragment is visible.
        return host.isVisible();
    }

    @Override
    public void onSwipeBackCancelled() {
        // A cancelled swipe-back still closes the panel, without animation.
        hideProfile(false, 400);
    }

    @Override
    public void onDragProgress(float offset, float duration) {
        // The fade follows the drag offset: at 0.25 both views are at 75% opacity. showProfile
        // restores full opacity.
        profileView.setAlpha(1 - offset);
        buttonsContainer.setAlpha(1 - offset);
    }

    // SCROLL LISTENER
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // The local names don't match their values: the first is the number of laid-out
            // children, the second the total item count, and the third the first visible position.
            int currentFirstVisiblePosition = layoutManager.getChildCount();
            int currentVisibleItemCount = layoutManager.getItemCount();
            int last = layoutManager.findFirstVisibleItemPosition();

            // load more once scrolling down reaches the end of the grid
            if (dy > 0) {
                // Fires once the first visible position reaches total minus visible children. With
                // 20 items and 6 laid out, reaching position 14 starts a load.
                if (last >= currentVisibleItemCount - currentFirstVisiblePosition) {
                    if (!GlimpsePresenter.this.loadingGlimpses) {
                        loadGlimpses();
                    }
                }
            }
        }
    };


    private void loadGlimpses() {
        // Needs subscriptions to exist; the flag is cleared only in the final subscriber or the
        // error handler.
        loadingGlimpses = true;

        // The current list is passed to the request, and the result is handled on the main thread
        // because it touches the adapter and views.
        subscriptions.add(potentialMatch.getGlimpses(glimpseProfiles)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(AndroidSchedulers.mainThread())
                .flatMap(new Func1<List<Profile>, Observable<Boolean>>() {
                    @Override
                    public Observable<Boolean> call(List<Profile> profiles) {
                        if (profiles.size() > 0) {
                            // Each batch is shuffled with a time-based seed before being appended,
                            // so the same response appears in a different order. Earlier cards
                            // keep their places.
                            long seed = System.nanoTime();
                            Collections.shuffle(profiles, new Random(seed));

                            glimpseProfiles.addAll(profiles);

                            adapter.notifyDataSetChanged();
                            progressContainer.setVisibility(View.GONE);
                        }

                        // Emits TRUE when the batch is empty; the zip step below uses this to
                        // decide about the widen-filters screen.
                        return (profiles == null || profiles.size() == 0) ? Observable.just(Boolean.TRUE) : Observable.just(Boolean.FALSE);
                    }
                })
                .zipWith(potentialMatch.widenFiltersObservable(), new Func2<Boolean, Boolean, Boolean>() {
                    @Override
                    public Boolean call(Boolean empty, Boolean widen) {
                        // zip emits only once widenFiltersObservable has also emitted, so this
                        // step and the clearing of loadingGlimpses wait for both sources. The
                        // empty state is applied only when the whole list, not just the batch, is
                        // empty.
                        if (glimpseProfiles == null || glimpseProfiles.size() == 0) {
                            progressContainer.setVisibility(View.VISIBLE);
                            buttonsContainer.setVisibility(View.GONE);
                            profileView.setVisibility(View.GONE);

                            // The widen-filters screen appears only for an empty result. Its widen
                            // button is shown according to the second stream's value.
                            if (empty) {
                                showWidenFilters(widen);
                            }
                        }
                        return true;
                    }
                })
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        loadingGlimpses = false;
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // A failed load redraws the grid and clears the flag, so scrolling can
                        // retry.
                        adapter.notifyDataSetChanged();
                        loadingGlimpses = false;
                        Toast.makeText(context, "Error loading glimpse. Please retry", Toast.LENGTH_SHORT).show();
                    }
                }));
    }

    // CONTINUE ACTION
    @Override
    public void onContinue() {
        // Closes the panel without animation.
        hideProfile(false, 40000f);
    }

    // MESSAGE ACTION
    @Override
    public void onMessage(Profile profile) {
        // Picks an opening line in priority order: a generic greeting when neither side has
        // interests, then two shared traits, then one, then the user's first three traits, then
        // the other person's first two, then the generic greeting again. Afterwards it closes the
        // panel and opens the chat by identifier.
        if (userProfile != null && profile != null) {
            String line;
            // commonInterests is called before any null checks, so its argument must have non-null
            // interests.
            List<String> common = commonInterests(userProfile);

            if (userProfile.getProfileInterests() == null && profile.getProfileInterests() == null) {
                line = "Hi " + profile.getFirstName() + "! It would be great to get to know you better. Any cool stories behind your profile photo?";
            } else if (userProfile.getProfileInterests() != null && profile.getProfileInterests() != null && common.size() >= 2) {
                line = "Hi " + profile.getFirstName() + "! I chose the traits " + common.get(0) + " and " + common.get(1) + " too. What a coincidence :)";
            } else if (userProfile.getProfileInterests() != null && profile.getProfileInterests() != null && common.size() >= 1) {
                line = "Hi " + profile.getFirstName() + "! I chose the trait " + common.get(0) + " too. What a coincidence :)";
            } else if (userProfile.getProfileInterests() != null && userProfile.getProfileInterests().length >= 3) {
                line = "Hi " + profile.getFirstName() + " Three traits that best describe me are " + userProfile.getProfileInterests()[0] + ", " + userProfile.getProfileInterests()[1] + ", and " + userProfile.getProfileInterests()[2] + ". What about you?";
            } else if (profile.getProfileInterests() != null && profile.getProfileInterests().length >= 2) {
                line = "Hi " + profile.getFirstName() + " I noticed your personality traits " + profile.getProfileInterests()[0] + " and " + profile.getProfileInterests()[1] + ". Tell me more. :)";
            } else {
                line = "Hi " + profile.getFirstName() + "! It would be great to get to know you better. Any cool stories behind your profile photo?";
            }

            hideProfile(false, 40000f);
            mainActivity.openChat(profile.getIdentifier());
        }
    }

    List<String> commonInterests(Profile profile) {
        List<String> common = new ArrayList<>();
        // Compares every pair, so a trait that appears twice in either array is added once per
        // matching pair. The order follows the user's own interest array.
        if (userProfile.getProfileInterests() != null && userProfile.getProfileInterests() != null) {
            for (String interest : userProfile.getProfileInterests()) {
                for (String otherInterest : profile.getProfileInterests()) {
                    if (interest.equals(otherInterest))
                        common.add(interest);
                }
            }
        }
        return common;
    }

    // NOTE DIALOG
    @Override
    public void onNoteSent() {
        // Sending a note counts as a like: a prematch becomes a match and the profile is removed
        // through onReaction. Unlike likeProfile, this path neither checks remaining dils nor
        // inserts the match at the front.
        if (currentProfile != null && currentProfile.getIdentifier() != null) {
            if (currentProfile.getPrematch()) {
                onMatched(currentProfile);
                if (currentProfile.getStatus() != null) currentProfile.getStatus().add("match");
            }
            onReaction(currentProfile, true, true);
        }
    }

    // FILTER FRAGMENT
    @Override
    public void onFiltersDone() {
        // Only shows the spinner; this class doesn't start a reload here.
        progressContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void onHomeRefresh() {
        // Of the transactions in this class, only showWidenFilters adds to the back stack, so a
        // pop here removes that screen when it is on top.
        FragmentManager fm = host.getChildFragmentManager();
        int backStackCount = fm.getBackStackEntryCount();
        if (backStackCount > 0) {
            fm.popBackStack();
        }
    }

    @Override
    public void onDismissed() {
    }

    // WIDEN FRAGMENT
    private void showWidenFilters(boolean filterOff) {
        // The host's child fragment manager is used only while the host is added; otherwise the
        // empty result shows nothing more than the spinner.
        if (host.isAdded()) {
            WidenFiltersFragment widenFiltersFragment = new WidenFiltersFragment();
            widenFiltersFragment.setWidenButtonVisible(filterOff);
            widenFiltersFragment.setListener(this);
            host.getChildFragmentManager().beginTransaction()
                    .replace(AppResources.IdRes.glimpse_container, widenFiltersFragment, "NoMoreMatchesFrag")
                    .addToBackStack("NoMoreMatchesFrag").commit();
        }
    }
}
