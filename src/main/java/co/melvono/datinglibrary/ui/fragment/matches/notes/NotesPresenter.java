/*
 * Shows the user's notes in a RecyclerView, filled first from local storage and then paged or
 * re-sorted from the server. resume binds the views, loads the current order into the matches
 * list, and wires scrolling and the sort button. subscribeToEvents then connects two streams:
 * connectivity changes, which reload the list and reapply the order, and syncSubject, whose page
 * requests become syncMatches calls whose results append to or replace matches. saveState tears
 * the subscriptions down, so subscribeToEvents must run again before paging works. The sort order
 * is static, so it outlasts a single presenter.
 */
package co.melvono.datinglibrary.ui.fragment.matches.notes;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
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
import co.melvono.datinglibrary.ui.fragment.matches.ImageConfig;
import co.melvono.datinglibrary.ui.fragment.matches.ImageConfigBuilder;
import co.melvono.datinglibrary.ui.fragment.matches.MatchesListModel;

import co.melvono.datinglibrary.R;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.subjects.PublishSubject;
import rx.subscriptions.CompositeSubscription;

/**
 * Acts as the adapter's LearnMoreListener, so the list's upgrade prompt arrives in onLearnMore.
 * The user, match and session fields used throughout come from BaseComponent.
 */
public class NotesPresenter extends BaseComponent implements ChatsAdapter.LearnMoreListener {
    private final Activity activity;
    private View rootView;
    private MatchesListModel listModel;
    private ChatsAdapter adapter;
    /**
     * Holds the rows on screen. It is handed to the adapter in resume and edited in place, and
     * each change is followed by notifyDataSetChanged.
     */
    private List<MatchEntity> matches = new ArrayList<>();
    private List<MatchEntity> closestMatches = new ArrayList<>();
    private LinearLayoutManager layoutManager;
    private Bundle bundle = new Bundle();
    /**
     * True from a scroll page request until its response or error arrives, and it blocks further
     * scroll requests meanwhile. The sort listener also clears it.
     */
    private boolean loadingMore;
    private CompositeSubscription subscriptions;
    /**
     * Carries page requests from scrolling and sorting. A PublishSubject delivers only to current
     * subscribers, so requests sent while subscriptions are torn down reach no one.
     */
    private PublishSubject<ImageConfig> syncSubject = PublishSubject.create();
    private List<MatchEntity> pendingMatches = new ArrayList<>();
    /**
     * Set once a server page holds fewer than 25 notes, which stops scroll paging. Only the sort
     * click listener clears it.
     */
    private boolean reachedEnd = false;
    private static boolean sortToggle = true;
    // 0 = recent, 1 = closest
    private static int sortOrder = 0;


    /**
     * Filled by ButterKnife.bind in resume and null before that.
     */
    @BindView(R.id.notes_recycler_view)
    RecyclerView notesRecycler;
    @BindView(R.id.recent_closest_button_container)
    LinearLayout recentClosestButtonContainer;
    @BindView(R.id.recent_closest_text)
    TextView recentClosestText;

    public NotesPresenter(Activity activity) {
        this.activity = activity;
    }

    /**
     * Must run before the other methods, since it creates the adapter and binds the views they
     * use. Each call builds a new adapter and layout manager and adds another scroll listener to
     * the bound RecyclerView.
     */
    public void resume(View rootView, MatchesListModel listModel) {
        this.rootView = rootView;
        this.listModel = listModel;
        ButterKnife.bind(this, rootView);

        adapter = new ChatsAdapter(activity, matches, null, this, user, true);
        layoutManager = new LinearLayoutManager(activity);


        notesRecycler.setLayoutManager(layoutManager);
        notesRecycler.setAdapter(adapter);

        // Load match list.
        matches.clear();
        matches.addAll(listModel.loadNotes(sortOrder));
        listModel.sortByDistance(closestMatches, null, matches, null);
        adapter.notifyDataSetChanged();

        // See if we should display the sort by button.
        updateButtonVisibility();

        notesRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // These three read, in order, the number of attached child rows, the total item
                // count and the first visible position, whatever their names say.
                int firstVisibleItems = layoutManager.getChildCount();
                int visibleItemCount = layoutManager.getItemCount();
                int totalItemCount = layoutManager.findFirstVisibleItemPosition();

                // Only downward scrolls request pages.
                if (dy > 0) {
                    // Fires once the first visible position reaches total minus attached rows,
                    // that is, when the last row is on screen. Example: 30 items, 8 attached rows,
                    // first visible at 22: 22 >= 30 - 8, so a page is requested.
                    if (totalItemCount >= visibleItemCount - firstVisibleItems && !loadingMore && !reachedEnd) {
                        // A list holding fewer than 25 rows never requests a scroll page.
                        if (matches.size() >= 25) {
                            // width is sent as the current row count, height as 25 and quality as
                            // the sort order. With 25 rows in recent order that is width 25,
                            // height 25, quality 0.
                            syncSubject.onNext(new ImageConfigBuilder("notes").withWidth(matches.size()).withHeight(25).withQuality(sortOrder).withCrop(false).build());
                            adapter.setShowLoading(true);
                            loadingMore = true;

                            // Redraws so the adapter's loading state becomes visible.
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        });

        notesRecycler.setItemAnimator(new DefaultItemAnimator());

        recentClosestButtonContainer.setOnClickListener(sortClickListener);

        // Subscribe to notifications.
        subscribeToEvents(listModel);
    }

    /**
     * The CompositeSubscription is created lazily. saveState nulls it, so calling this again after a
     * stop builds a fresh one.
     */
    public void subscribeToEvents(final MatchesListModel model) {
        if (subscriptions == null) {
            subscriptions = new CompositeSubscription();
            ((BaseApp) activity.getApplicationContext()).getRefWatcher().watch(subscriptions);
        }



        // The map passes each value through unchanged. onBackpressureDrop discards values the
        // subscriber is not ready for.
        subscriptions.add(ConnectivityStream.asObservable()
                .map(new Func1<Boolean, Boolean>() {
                    @Override
                    public Boolean call(Boolean isConnected) {
                        return isConnected;
                    }
                }).onBackpressureDrop().subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean isConnected) {

                        // On reconnect the list is reloaded in the current order before false is
                        // published back on the stream.
                        if (isConnected) {
                            reloadNotes();
                            ConnectivityStream.publish(false);
                        }

                        // Runs for every value, connected or not.
                        resetSortOrder();
                    }
                }, new Action1<Throwable>() {
                    // An error on this stream is ignored, and it ends this subscription.
                    @Override
                    public void call(Throwable throwable) {

                    }
                }));

        // flatMap lets several page requests run at once, each handled in its own inner chain.
        subscriptions.add(syncSubject.asObservable().flatMap(new Func1<ImageConfig, Observable<SyncMatchesResponse>>() {
            @Override
            public Observable<SyncMatchesResponse> call(final ImageConfig imageConfig) {
                // A failed request ends only itself, and a response in an order no longer shown
                // is dropped.
                return match.syncMatches(imageConfig.crop, imageConfig.key, imageConfig.width, imageConfig.height, imageConfig.quality)
                        .observeOn(AndroidSchedulers.mainThread())
                        .filter(new Func1<SyncMatchesResponse, Boolean>() {
                            @Override
                            public Boolean call(SyncMatchesResponse response) {
                                // sortOrder is read when the response arrives. A recent-order page
                                // (quality 0) that lands after a switch to closest (sortOrder 1)
                                // is filtered out.
                                return imageConfig.quality == sortOrder;
                            }
                        })
                        .doOnError(new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                onSyncError(throwable);
                            }
                        })
                        .onErrorResumeNext(Observable.<SyncMatchesResponse>empty());
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<SyncMatchesResponse>() {
            @Override
            public void call(SyncMatchesResponse syncResponse) {

                // A page of exactly 25 keeps paging open. A page of 24 or fewer, including an
                // empty one, marks the end.
                if (syncResponse.getNotesDirty().size() < 25) {
                    reachedEnd = true;
                }

                // Only the scroll listener sets loadingMore, so an appended page is always a
                // scroll page. A response requested by the sort listener or by resetSortOrder
                // arrives with loadingMore false and replaces the list.
                if (loadingMore) {
                    matches.addAll(syncResponse.getNotesDirty());
                    adapter.setShowLoading(false);
                    adapter.notifyDataSetChanged();
                    loadingMore = false;
                } else {
                    matches.clear();
                    matches.addAll(syncResponse.getNotesDirty());
                    adapter.setShowLoading(false);
                    adapter.notifyDataSetChanged();
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // Reached only if an error escapes the inner chains.
                onSyncError(throwable);
            }
        }));

    }

    /**
     * Clearing loadingMore lets the next scroll retry. reachedEnd and the list are left unchanged,
     * so the retry sends the same width.
     */
    private void onSyncError(Throwable throwable) {
        loadingMore = false;
        adapter.setShowLoading(false);
        session.trackError("MatchesScroll", throwable);
    }

    /**
     * Reads from match rather than listModel, and replaces the list in the current sortOrder
     * without server paging.
     */
    private void reloadNotes() {
        matches.clear();
        matches.addAll(match.getNotes(sortOrder));
        adapter.notifyDataSetChanged();
    }

    /**
     * Re-applies the closest sort order when it is active, then updates the sort button.
     */
    private void resetSortOrder() {
        if (sortOrder == 1) {
            // The click listener switches back to closest.
            sortOrder = 0;
            sortClickListener.onClick(recentClosestButtonContainer);
        }

        updateButtonVisibility();
    }

    /**
     * Checks if there are no matches and hides the button if true.
     */
    private void updateButtonVisibility() {
        // Only matches is checked. Sync responses do not call this, so the button reflects the
        // last load or reset.
        if (matches.size() > 0)
            recentClosestButtonContainer.setVisibility(View.VISIBLE);
        else
            recentClosestButtonContainer.setVisibility(View.GONE);
    }

    public void pause() {
    }

    /**
     * model is not used. adapter is created in resume, so this must follow a resume. Nulling
     * subscriptions lets subscribeToEvents build a new set.
     */
    public void saveState(MatchesListModel model) {
        if (subscriptions != null) {
            subscriptions.unsubscribe();
            subscriptions = null;
        }
        adapter.releaseHolders();
    }

    /**
     * Redraws the current rows without reloading them.
     */
    public void refresh() {
        adapter.notifyDataSetChanged();
    }



    /**
     * Each click flips the order, clears the dirty list, reachedEnd and loadingMore, reloads local
     * notes and scrolls to the top. Only the Closest branch asks the server, starting at width 0
     * with a page of 25. loadingMore is false, so that response replaces the list.
     */
    private View.OnClickListener sortClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            match.clearDirtyMatchList();
            reachedEnd = false;
            // A pending scroll page is dropped, so the new order's response replaces the list.
            loadingMore = false;
            adapter.setShowLoading(false);
            // Recent -> Closest
            if (sortOrder == 0) {
                sortOrder = 1;
                session.trackEventWithTwoParams("matches_listview_sortorder", "sortorder", "closest", "source", "notes");
                recentClosestText.setText("Closest");
                matches.clear();
                matches.addAll(listModel.loadNotes(sortOrder));
                // Only the closest branch shows the loading state, because only it waits for a
                // server response.
                adapter.setShowLoading(true);
                syncSubject.onNext(new ImageConfigBuilder("notes").withQuality(sortOrder).withCrop(false).withHeight(25).withWidth(0).build());
            }
            // Closest -> Recent
            else {
                sortOrder = 0;
                session.trackEventWithTwoParams("matches_listview_sortorder", "sortorder", "recent", "source", "notes");
                recentClosestText.setText("Recent");
                matches.clear();
                matches.addAll(listModel.loadNotes(sortOrder));
            }

            // Both branches scroll to the top, so the new order is shown from its first row.
            notesRecycler.scrollToPosition(0);
            adapter.notifyDataSetChanged();

            sortToggle = !sortToggle;
        }
    };

    @Override
    public void onLearnMore() {
        // The host activity must be a MainActivity, or the cast that follows throws
        // ClassCastException. The source is set before the upgrade screen opens.
        session.setSource("matchesnotes");
        ((MainActivity) activity).showGetVip(3);
    }
}
