/*
 * Presents the chats list and the horizontal new-matches list, pages more items from the network
 * as either list is scrolled to its end, and toggles between recent and closest order. bindView
 * must run after construction: it binds views, rebuilds lists and adapters, restores scroll state,
 * wires listeners and then calls subscribe. Scroll listeners and the sort toggle push ImageConfig
 * requests into syncRequests. subscribe turns each request into a syncMatches call and merges the
 * response into the shared lists, using the loading flags to pick which list to extend.
 * onFragmentDestroy ends the subscriptions.
 */
package co.melvono.datinglibrary.ui.fragment.matches.chats;

import android.app.Activity;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.melvono.datinglibrary.BaseApp;
import co.melvono.datinglibrary.util2.BaseComponent;
import co.melvono.datinglibrary.util2.ConnectivityStream;
import co.melvono.datinglibrary.data.greendao.MatchEntity;
import co.melvono.datinglibrary.data.model.SyncMatchesResponse;
import co.melvono.datinglibrary.ui.activity.main.MainActivity;
import co.melvono.datinglibrary.ui.adapter.ChatsAdapter;
import co.melvono.datinglibrary.ui.adapter.NewMatchesAdapter;
import co.melvono.datinglibrary.ui.fragment.matches.ImageConfig;
import co.melvono.datinglibrary.ui.fragment.matches.ImageConfigBuilder;
import co.melvono.datinglibrary.ui.fragment.matches.MatchesListModel;

import co.melvono.datinglibrary.R;
import com.uxcam.UXCam;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.subjects.PublishSubject;
import rx.subscriptions.CompositeSubscription;

public class ChatsPresenter extends BaseComponent implements ChatsAdapter.LearnMoreListener {
    /**
     * Static, so the chosen order outlives this presenter and is read again by the next one;
     * resetSortIfNeeded relies on this to re-apply closest order.
     */
    private static int sortOrder = 0; // 0 = recent, 1 = closest
    @BindView(R.id.new_matches_recycler_view)
    RecyclerView newMatchesRecycler;

    @BindView(R.id.chats_recycler_view)
    RecyclerView chatsRecycler;
    private View rootView;

    @BindView(R.id.recent_closest_button_container)
    LinearLayout recentClosestButtonContainer;

    @BindView(R.id.recent_closest_text)
    TextView recentClosestText;

    private ChatsAdapter chatsAdapter;
    private NewMatchesAdapter newMatchesAdapter;

    @BindView(R.id.toolbar)
    CollapsingToolbarLayout toolbar;

    @BindView(R.id.chats_textview)
    TextView chatsHeadline;

    private LinearLayoutManager chatsLayoutManager;
    private LinearLayoutManager newMatchesLayoutManager;

    /**
     * The adapters hold these exact list objects, so in-place clear or addAll shows up after
     * notifyDataSetChanged, while reassigning the fields requires new adapters.
     */
    private List<MatchEntity> recentChats;
    private List<MatchEntity> newMatches;

    private CompositeSubscription subscriptions;

    private final Activity activity;

    private Bundle savedState;

    /**
     * Set while a page request for that list is in flight; they block duplicate requests from
     * repeated scroll events and tell the response handler which list to extend.
     */
    private boolean loadingChats = false;
    private boolean loadingNewMatches = false;

    private PublishSubject<ImageConfig> syncRequests;

    /**
     * Counts global layout passes of the chats list; only the first two set the toolbar scroll
     * flags.
     */
    private int layoutPassCount;

    /**
     * Set when a response returns fewer than 25 items for a list, which stops paging that list
     * until the sort toggle clears the flag.
     */
    private boolean chatsExhausted = false;
    private boolean newMatchesExhausted = false;

    private MatchesListModel matchesModel;

    public ChatsPresenter(Activity baseActivity) {
        syncRequests = PublishSubject.create();

        recentChats = new ArrayList<>();
        newMatches = new ArrayList<>();

        savedState = new Bundle();
        this.activity = baseActivity;

        // These lists are replaced by reloadMatches in bindView before any adapter is created.
        this.recentChats.addAll(match.getChats(sortOrder));
        this.newMatches.addAll(match.getNewMatches(sortOrder));
    }


    public void bindView(View rootView, MatchesListModel matchesModel) {
        this.rootView = rootView;
        this.matchesModel = matchesModel;

        ButterKnife.bind(this, rootView);

        UXCam.tagScreenName("Matches");

        // reloadMatches swaps in new list objects, so it must come before setupAdapters, which
        // hands those objects to the adapters.
        reloadMatches(false);

        setupAdapters();


        settings.setMatchesDirty(false);

        chatsRecycler.setItemAnimator(new DefaultItemAnimator());

        recentClosestButtonContainer.setOnClickListener(sortToggleListener);

        // savedState is this presenter's own Bundle, filled by saveState under the same keys.
        Parcelable chatsState = savedState.getParcelable("co.melvono.datinglib.chats.recycler.layout.chats");
        chatsRecycler.getLayoutManager().onRestoreInstanceState(chatsState);

        Parcelable newState = savedState.getParcelable("co.melvono.datinglib.chats.recycler.layout.matches");
        newMatchesRecycler.getLayoutManager().onRestoreInstanceState(newState);

        ((BaseApp) activity.getApplicationContext()).getRefWatcher().watch(this);

        chatsRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                int visibleItemCount = chatsLayoutManager.getChildCount();
                int totalItemCount = chatsLayoutManager.getItemCount();
                int firstVisibleItem = chatsLayoutManager.findFirstVisibleItemPosition();

                // Paging starts only on a downward scroll with the last rows on screen. Example:
                // 25 items, 6 visible and first visible 19 gives 19 < 19 false, so a request goes
                // out; with first visible 18 it returns.
                if (dy > 0) { // going down
                    if(firstVisibleItem < (totalItemCount - visibleItemCount))
                        return;

                    // Needs a full first page of at least 25. The request carries the current size
                    // as width, a page of 25 as height and the sort order as quality, which the
                    // response filter later compares.
                    if (!loadingChats && !chatsExhausted && recentChats.size() >= 25) { // last item visible
                        syncRequests.onNext(new ImageConfigBuilder("chats").
                                withWidth(recentChats.size()).
                                withHeight(25).
                                withQuality(sortOrder).
                                withCrop(false).build());

                        chatsAdapter.setShowLoading(true);
                        loadingChats = true;

                        chatsAdapter.notifyDataSetChanged();
                    }
                }
            }
        });

        newMatchesRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                int visibleItemCount = newMatchesLayoutManager.getChildCount();
                int totalItemCount = newMatchesLayoutManager.getItemCount();
                int firstVisibleItem = newMatchesLayoutManager.findFirstVisibleItemPosition();

                // Same paging rule as the chats list, triggered by rightward scrolls of the
                // horizontal list.
                if (dx > 0) { // going right
                    if(firstVisibleItem < (totalItemCount - visibleItemCount))
                        return;

                    if (!loadingNewMatches && !newMatchesExhausted && newMatches.size() >= 25) { // last item visible
                        syncRequests.onNext(new ImageConfigBuilder("newMatches").
                                withWidth(newMatches.size()).
                                withHeight(25).
                                withQuality(sortOrder).
                                withCrop(false).build());

                        newMatchesAdapter.setLoadingVisible(true);
                        loadingNewMatches = true;

                        newMatchesAdapter.notifyDataSetChanged();
                    }
                }
            }
        });

        // during the first two layout passes, set the toolbar scroll flags from the chats list position
        chatsRecycler.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // When every chat fits on screen, the last visible position equals the last index
                // and the toolbar is pinned; otherwise it may scroll away. With no chats both
                // sides are -1, so the toolbar is pinned too.
                if(layoutPassCount < 2) {
                    if (chatsLayoutManager.findLastVisibleItemPosition() == recentChats.size() - 1) {
                        setToolbarScrollFlags(false);
                    } else {
                        setToolbarScrollFlags(true);
                    }
                }

                // Counting continues past the second pass; the listener stays attached but does
                // nothing further.
                layoutPassCount++;
            }
        });

        subscribe(matchesModel);
    }


    private void setupAdapters() {
        // Both adapters receive the current list objects; the chats adapter also gets the
        // new-matches list.
        chatsAdapter = new ChatsAdapter(activity, recentChats, newMatches, this, user, false);
        chatsLayoutManager = new LinearLayoutManager(activity);
        chatsRecycler.setLayoutManager(chatsLayoutManager);
        chatsRecycler.setAdapter(chatsAdapter);

        newMatchesAdapter = new NewMatchesAdapter(activity, newMatches, user.getProfile());
        newMatchesLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        newMatchesRecycler.setLayoutManager(newMatchesLayoutManager);
        newMatchesRecycler.setAdapter(newMatchesAdapter);

        // Runs after both adapters exist because the toggle it may trigger sets loading state on
        // them and notifies them.
        resetSortIfNeeded();
    }


    public void subscribe(MatchesListModel matchesModel) {
        // Created lazily, so subscribe can run again after onFragmentDestroy has nulled the
        // composite.
        if(subscriptions == null) {
            subscriptions = new CompositeSubscription();
            ((BaseApp) activity.getApplicationContext()).getRefWatcher().watch(subscriptions);
        }

        // When connectivity reports true, lists and adapters are rebuilt and then false is
        // published back to the stream; false values do nothing here.
        subscriptions.add(ConnectivityStream.asObservable()
                .map(new Func1<Boolean, Boolean>() {
                    @Override
                    public Boolean call(Boolean connected) {
                        return connected;
                    }
                })
                .onBackpressureDrop()
                .subscribe(
                        new Action1<Boolean>() {
                            @Override
                            public void call(Boolean connected) {
                                if (connected) {
                                    // reload the lists and adapters, then reset the stream
                                    reloadMatches(false);
                                    setupAdapters();
                                    ConnectivityStream.publish(false);
                                }
                            }
                        },
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                // ignore errors
                            }
                        }));


        // Each request becomes a syncMatches call whose results are delivered on the main thread.
        subscriptions.add(syncRequests.asObservable().flatMap(new Func1<ImageConfig, Observable<SyncMatchesResponse>>() {
            @Override
            public Observable<SyncMatchesResponse> call(final ImageConfig imageConfig) {
                return match.syncMatches(imageConfig.crop, imageConfig.key, imageConfig.width, imageConfig.height, imageConfig.quality)
                        .observeOn(AndroidSchedulers.mainThread())
                        .filter(new Func1<SyncMatchesResponse, Boolean>() {
                            @Override
                            public Boolean call(SyncMatchesResponse response) {
                                // Drops a response whose request was made under another order,
                                // e.g. a closest-order page arriving after the user toggled back
                                // to recent.
                                return imageConfig.quality == sortOrder;
                            }
                        })
                        .doOnError(new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                // After reporting, the error is replaced by an empty stream, so a
                                // failed request ends only its own inner sequence and syncRequests
                                // keeps serving later requests.
                                onSyncError(throwable);
                            }
                        })
                        .onErrorResumeNext(Observable.<SyncMatchesResponse>empty());
            }
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<SyncMatchesResponse>() {
                    @Override
                    public void call(SyncMatchesResponse syncMatchesResponse) {

                        // The target list is chosen by the loading flags, not by the request key,
                        // and chats win if both flags are set. A page of fewer than 25 marks that
                        // list exhausted.
                        if(loadingChats) {
                            if(syncMatchesResponse.getChatsDirty().size() < 25) {
                                chatsExhausted = true;
                            }

                            // current chats
                            recentChats.addAll(syncMatchesResponse.getChatsDirty());

                            chatsAdapter.setShowLoading(false);

                            chatsAdapter.notifyDataSetChanged();

                            loadingChats = false;
                        } else if(loadingNewMatches) {
                            if(syncMatchesResponse.getNewMatchesDirty().size() < 25) {
                                newMatchesExhausted = true;
                            }

                            // new matches
                            newMatches.addAll(syncMatchesResponse.getNewMatchesDirty());

                            newMatchesAdapter.setLoadingVisible(false);
                            newMatchesAdapter.notifyDataSetChanged();

                            loadingNewMatches = false;
                        } else { // init
                            // With no load pending, as after the toggle's "all" request, which
                            // shows the spinner without setting loadingChats, the response
                            // replaces both lists instead of extending them.
                            if(syncMatchesResponse.getChatsDirty().size() < 25) {
                                chatsExhausted = true;
                            }

                            if(syncMatchesResponse.getNewMatchesDirty().size() < 25) {
                                newMatchesExhausted = true;
                            }

                            newMatches.clear();
                            recentChats.clear();

                            // current chats
                            recentChats.addAll(syncMatchesResponse.getChatsDirty());
                            newMatches.addAll(syncMatchesResponse.getNewMatchesDirty());

                            chatsAdapter.setShowLoading(false);
                            newMatchesAdapter.notifyDataSetChanged();

                            chatsAdapter.notifyDataSetChanged();
                        }

                    }
                },
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                // In RxJava an error here ends this subscription; the handler only
                                // resets loading state and reports.
                                onSyncError(throwable);
                            }
                        }));
    }

    private void onSyncError(Throwable throwable) {
        // Clearing both flags and spinners lets the next scroll to the end retry the request.
        loadingNewMatches = false;
        loadingChats = false;

        chatsAdapter.setShowLoading(false);
        newMatchesAdapter.setLoadingVisible(false);

        session.trackError("MatchesScroll", throwable);
    }

    /**
     * Reloads chats and new matches for the current sort order
     */
    private void reloadMatches(boolean sync) {
        // Creates new list objects rather than refilling the old ones, so adapters built earlier
        // no longer see them; every caller follows this with setupAdapters.
        recentChats = new ArrayList<>(match.getChats(sortOrder));
        newMatches = new ArrayList<>(match.getNewMatches(sortOrder));
    }

    /**
     * Re-applies the closest sort order to freshly loaded lists
     */
    private void resetSortIfNeeded() {
        // The toggle flips the order, so setting 0 first makes it land on 1 again while rerunning
        // its closest-order loading for the new adapters.
        if(sortOrder == 1) { // closest
            sortOrder = 0;
            sortToggleListener.onClick(recentClosestButtonContainer);
        }

        updateEmptyState();
    }

    /**
     * Updates the view based on whether or not there are messages for the user
     */
    private void updateEmptyState() {
        // The sort button shows if either list has items; the chats headline shows only when chats
        // exist.
        recentClosestButtonContainer.setVisibility((recentChats.size() > 0 ||(newMatches.size() > 0) ? View.VISIBLE : View.GONE));
        chatsHeadline.setVisibility((recentChats.size() > 0 ? View.VISIBLE : View.GONE));
    }

    /**
     * Uses matchesModel, chatsAdapter and newMatchesAdapter, so it works only after bindView has
     * set the model and built the adapters.
     */
    private View.OnClickListener sortToggleListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Changing the order clears the dirty list, both exhausted flags and any pending load,
            // so paging restarts under the new order.
            match.clearDirtyMatchList();
            chatsExhausted = false;
            newMatchesExhausted = false;
            loadingChats = false;
            loadingNewMatches = false;
            chatsAdapter.setShowLoading(false);
            newMatchesAdapter.setLoadingVisible(false);

            // The first switch to closest, tracked by a settings flag, also shows the spinner and
            // requests a cropped "all" fetch with width 0; its response lands in the replace
            // branch of subscribe.
            if(sortOrder == 0) {
                sortOrder = 1;
                session.trackEventWithTwoParams("matches_listview_sortorder", "sortorder", "closest",
                        "source", "matches");
                recentClosestText.setText("Closest");

                if(!settings.isClosestMatchesFetched()) {
                    chatsAdapter.setShowLoading(true);
                    settings.setClosestMatchesFetched(true);

                    syncRequests.onNext(new ImageConfigBuilder("all").
                            withWidth(0).
                            withHeight(25).
                            withQuality(sortOrder).
                            withCrop(true).build());
                }
            } else {
                sortOrder = 0;
                session.trackEventWithTwoParams("matches_listview_sortorder", "sortorder", "recent",
                        "source", "matches");
                recentClosestText.setText("Recent");
            }

            // Refills in place, unlike reloadMatches, so the existing adapters keep their lists
            // and only need notifying.
            recentChats.clear();
            recentChats.addAll(matchesModel.loadChats(sortOrder));

            newMatches.clear();
            newMatches.addAll(matchesModel.loadNewMatches(sortOrder));

            chatsRecycler.scrollToPosition(0);
            newMatchesRecycler.scrollToPosition(0);

            chatsAdapter.notifyDataSetChanged();
            newMatchesAdapter.notifyDataSetChanged();
        }
    };


    private void setToolbarScrollFlags(boolean scrollable) {
        // Scroll flags of 0 keep the toolbar fixed, while SCROLL_FLAG_SCROLL lets it scroll with
        // the content; the params are set back so the change takes effect.
        if(scrollable) { // has scroll flags
            AppBarLayout.LayoutParams params =
                    (AppBarLayout.LayoutParams) toolbar.getLayoutParams();
            params.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL);
            toolbar.setLayoutParams(params);
        } else {
            AppBarLayout.LayoutParams params =
                    (AppBarLayout.LayoutParams) toolbar.getLayoutParams();
            params.setScrollFlags(0);
            toolbar.setLayoutParams(params);
        }
    }


    public void saveState() {
        // Keys must match those bindView reads back on the next bind.
        savedState.putParcelable("co.melvono.datinglib.chats.recycler.layout.chats", chatsRecycler.getLayoutManager().onSaveInstanceState());
        savedState.putParcelable("co.melvono.datinglib.chats.recycler.layout.matches", newMatchesRecycler.getLayoutManager().onSaveInstanceState());
    }


    public void onFragmentDestroy(MatchesListModel matchesModel) {
        // chatsAdapter is dereferenced below, so this must not run before bindView has built it.
        if(subscriptions != null) {
            // Setting the field to null lets a later subscribe build a new composite. An
            // unsubscribed CompositeSubscription immediately unsubscribes anything added to it.
            subscriptions.unsubscribe();
            subscriptions = null;
        }

        chatsAdapter.releaseHolders();
    }

    @Override
    public void onLearnMore() {
        // The activity must be a MainActivity or the cast below throws.
        session.setSource("matchesnotes");
        ((MainActivity)activity).showGetVip(3);
    }


    /**
     * Reloads the lists and rebuilds the adapters
     */
    public void refresh() {
        // Same rebuild as the connectivity handler: new lists first, then adapters over them.
        reloadMatches(false);
        setupAdapters();
    }
}
