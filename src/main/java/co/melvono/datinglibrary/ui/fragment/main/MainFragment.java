/*
 * Hosts the main screen's tab content and its bottom navigation bar, swapping child fragments into
 * one container as the user moves between home, matches and account. Clicks, back presses and
 * toast touches all go through selectTab or showFragment. showFragment updates the bar, records
 * the fragment in a back stack of visited tabs and replaces the child fragment. While resumed, the
 * fragment listens for local message and match broadcasts to update match entries and show toasts
 * and badges, and it follows slide events by dragging the bar. Dependencies are injected in
 * onCreateView, so profile, preferences and analytics can only be used from then on.
 */
package co.melvono.datinglibrary.ui.fragment.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import co.melvono.datinglibrary.AppResources;
import co.melvono.datinglibrary.di.ComponentHolder;
import co.melvono.datinglibrary.util.AnalyticsTracker;
import co.melvono.datinglibrary.util.AppPreferences;
import co.melvono.datinglibrary.util2.DialogUtils;
import co.melvono.datinglibrary.events.BooleanEventBus;
import co.melvono.datinglibrary.events.IntegerEventBus;
import co.melvono.datinglibrary.data.greendao.MatchEntity;
import co.melvono.datinglibrary.data.greendao.Profile;
import co.melvono.datinglibrary.data.model.MatchModel;
import co.melvono.datinglibrary.ui.activity.main.MainActivity;
import co.melvono.datinglibrary.ui.fragment.ActionFragment;
import co.melvono.datinglibrary.ui.fragment.LikesFragment;
import co.melvono.datinglibrary.ui.fragment.account.AccountFragment;
import co.melvono.datinglibrary.ui.fragment.glimpse.GlimpseFragment;
import co.melvono.datinglibrary.ui.fragment.home.HomeFragment;
import co.melvono.datinglibrary.ui.fragment.matches.MatchesFragment;
import co.melvono.datinglibrary.ui.view.RoundedImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import co.melvono.datinglibrary.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;

import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

public class MainFragment extends Fragment {
    /**
     * Set by injection in onCreateView, together with the three fields below, and null before
     * that.
     */
    AnalyticsTracker analytics;

    MatchModel matchModel;

    AppPreferences preferences;

    Profile profile;

    @BindView(R.id.navigation_bar)
    BottomNavigationBar navigationBar;

    /**
     * Maps a tab index to a container id; showFragment copies the mapped id into containerId.
     */
    private HashMap<Integer, Integer> containerIds;
    /**
     * Insertion order matters: matches, home, account. A fragment's position in the key set
     * therefore equals its tab index, which handleBackPress relies on.
     */
    private LinkedHashMap<Fragment, String> fragmentTags;

    private BackPressListener backPressListener;

    public int containerId = AppResources.IdRes.main_container;

    public final HomeFragment homeFragment  = new HomeFragment();
    public final LikesFragment likesFragment  = new LikesFragment();
    public final MatchesFragment matchesFragment = new MatchesFragment();
    public final AccountFragment accountFragment = new AccountFragment();
    public final GlimpseFragment glimpseFragment = new GlimpseFragment();

    /**
     * The fragment last passed to showFragment; every fragment shown there must be an
     * ActionFragment because of the cast.
     */
    public ActionFragment currentFragment;

    /**
     * Visited fragments with the most recently first-visited one at the head, each held once.
     * Example: visiting home, matches, then home again leaves matches at the head with home behind
     * it, because home is not pushed a second time.
     */
    private LinkedList<Fragment> backStack = new LinkedList<>();

    private boolean pending = false;

    private CompositeSubscription subscriptions;

    /**
     * Listens for message and match broadcasts while the fragment is resumed
     */
    private BroadcastReceiver messageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The broadcast must carry extras with a type string; the identifier and the last
            // message are read from the same bundle.
            String messageType = intent.getExtras().getString("type");
            String identifier = intent.getExtras().getString("interestProfileIdentifier");
            String lastMessage = intent.getExtras().getString("lastMessage");

            boolean found = false;
            if (messageType.equals("message")) {
                // Searches the first page of chats followed by the first page of new matches; both
                // are copied into a new list, so addAll leaves the model's lists untouched.
                List<MatchEntity> matches = new ArrayList<>(matchModel.getChats(0));
                matches.addAll(matchModel.getNewMatches(0));

                for (MatchEntity entry : matches) {
                    if (entry.getIdentifier().equals(identifier)) {
                        entry.setRecentMatchIndex(0);

                        if (entry.getMatchType().equals("newMatch")) {
                            entry.setMatchType("chatMatch");
                        }

                        // The recorded sender is the match's own identifier, since the broadcast
                        // reports a message from that match.
                        entry.setLastMessageUnread(true);
                        entry.setLastMessageSender(identifier);
                        entry.setLastMessage(lastMessage);

                        // Only show this if the user isn't currently looking at the matches tab!
                        if (matchesFragment == null || !matchesFragment.isVisible()) {
                            // The toast text is the last message that was just stored, not the
                            // match's name.
                            showMatchToast(entry, entry.getLastMessage());
                        }

                        // Save the match info
                        entry.update();

                        // Move match to top of list
                        matchModel.moveMatchToTop(entry);
                        // Stops at the first entry with this identifier, so a match present in
                        // both lists is updated only once.
                        found = true;
                        break;
                    }
                }

                // Not in the local lists, so sync matches
                if (!found) {
                    ((MainActivity) getActivity()).syncMatches();
                }

                // Force a full match refresh
                if (matchesFragment != null && matchesFragment.isVisible()) {
                    matchesFragment.refreshPages();
                } else {
                    // The preference is stored so that onResume can show the badge again later.
                    preferences.setShowMatchesBubble(true);
                    navigationBar.showMatchesBadge();
                }
            } else if (messageType.equals("match")) {
                // Only show this if the user isn't currently looking at the matches tab
                if (matchesFragment == null || !matchesFragment.isVisible()) {
                    preferences.setShowMatchesBubble(true);
                    navigationBar.showMatchesBadge();
                }

                // Do a full sync
                ((MainActivity)getActivity()).syncMatches();
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Binding, injection and initTabs all finish before onViewCreated, which needs
        // navigationBar and the injected profile.
        View view = inflater.inflate(AppResources.LayoutIds.fragment_main, container, false);
        ButterKnife.bind(this, view);

        ComponentHolder.getComponent().inject(this);

        initTabs();
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (currentFragment==null || !currentFragment.isAdded()) {
            // Opens home only when no tab is current yet, so a recreated view keeps the current
            // tab; a fragment added again (after the no-location screen) has lost its tabs.
            showFragment(homeFragment, "HomeFrag", 1);
        }
        // Uses the profile that was injected in onCreateView.
        navigationBar.loadProfilePicture(profile);
    }

    private void subscribeToSlideEvents() {
        // onPause unsubscribes and nulls the container, so each resume starts with a fresh one.
        if (subscriptions ==null) {
            subscriptions = new CompositeSubscription();
        }
        subscriptions.add(IntegerEventBus.observe().subscribe(new Action1<Object>() {
            @Override
            public void call(Object o) {
                handleSlide((Integer) o);
            }

            public void handleSlide(Integer slideValue) {
                // Each slide unit becomes 2.5 pixels of downward offset, and the sign is dropped:
                // slide values 20 and -20 both give an offset of 50.
                float percentChange = -slideValue*2.5f;
                navigationBar.setDragOffset(Math.abs(percentChange));
            }
        }));
    }

    /**
     * The three click handlers pass fixed tab indexes: home 1, account 2, matches 0.
     */
    @OnClick(R.id.button_home)
    public void gotoHome(View v) {
        analytics.trackEventByName("menu_home");
        showFragment(homeFragment, "HomeFrag", 1);
    }

    @OnClick(R.id.button_account_container)
    public void gotoAccount(View v) {
        analytics.trackEventByName("menu_profile");
        showFragment(accountFragment, "AccountFrag", 2);
    }


    @OnClick(R.id.button_matches_container)
    public void gotoMatches(View v) {
        analytics.trackEventByName("menu_matches");
        showFragment(matchesFragment, "MatchesFrag", 0);
    }

    @Override
    public void onResume() {
        super.onResume();
        subscribeToSlideEvents();

        // Listen for message broadcasts while resumed
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(messageReceiver, new IntentFilter("message-service"));

        // Restores the badge that the broadcast receiver stored while the matches tab was not
        // showing.
        if (preferences.isShowMatchesBubble()) {
            navigationBar.showMatchesBadge();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }



    @Override
    public void onSaveInstanceState(Bundle outState) {
        // State is not saved
    }

    /**
     * Called from onCreateView, and again from showFragment if the maps are missing or incomplete.
     */
    private void initTabs() {
        containerIds = new HashMap<>();
        fragmentTags = new LinkedHashMap<>();

        fragmentTags.put(matchesFragment, "MatchesFrag");
        fragmentTags.put(homeFragment, "HomeFrag");
        fragmentTags.put(accountFragment, "AccountFrag");

        containerIds.put(1, AppResources.IdRes.home_container);
        containerIds.put(2, AppResources.IdRes.account_container);
        containerIds.put(0, AppResources.IdRes.main_container);
    }

    public Fragment getCurrentFragment() {
        return currentFragment;
    }

    /**
     * A non-empty child back stack is handled by the current fragment itself. Home, and account
     * with an active presenter, handle back through the event bus or the listener; glimpses with a
     * profile shown close it. Any other tab returns to the previously visited fragment.
     */
    public void handleBackPress() {
        if (currentFragment==null) return;

        if (currentFragment.getChildFragmentManager().getBackStackEntryCount()==0) {
            if (currentFragment.equals(homeFragment)) {
                if (homeFragment.isReady()) {
                    BooleanEventBus.publish(true);
                } else if (backPressListener!=null) {
                    backPressListener.onDefaultBackPressed();
                }
            } else if (currentFragment.equals(accountFragment) && accountFragment.isPresenterActive() ){
                BooleanEventBus.publish(true);
            } else if (currentFragment.equals(glimpseFragment) && glimpseFragment.isActive()) {
                glimpseFragment.performAction();
            } else {
                // Example: with backStack [account, home] and account current, account is removed
                // and home, at key index 1, is reselected. glimpseFragment is not in fragmentTags,
                // so its index is -1 and it becomes current without a tab switch. When the stack
                // is empty, currentFragment becomes null and later back presses return at once.
                ActionFragment newFragment = (ActionFragment) popPreviousFragment();
                int index = new ArrayList<>(fragmentTags.keySet()).indexOf(newFragment);
                currentFragment = newFragment;
                if (currentFragment != null && index > -1) {
                    selectTab(fragmentTags.get(currentFragment), index);
                }
            }
        } else {
            currentFragment.performAction();
        }
    }
    private Fragment popPreviousFragment() {
        // Drops the current fragment and returns the head without removing it, or null if none is
        // left.
        backStack.remove(currentFragment);
        return backStack.peekFirst();
    }

    public void showMatchToast(MatchEntity entity, String matchName) {
       LayoutInflater inflater = getLayoutInflater();
       // Inflated without a parent because the toast takes the view as its own.
       final View layout = inflater.inflate(AppResources.LayoutIds.push_toast_item, null);
       TextView view = ((TextView) layout.findViewById(AppResources.IdRes.text));
       view.setText(matchName);
       RoundedImageView imageView = ((RoundedImageView) layout.findViewById(AppResources.IdRes.image));

       Toast toast = new Toast(getContext());

       toast.setView(layout);
       // Touching the toast opens the matches tab; returning false leaves the touch unconsumed.
       layout.setOnTouchListener(new View.OnTouchListener() {
           @Override
           public boolean onTouch(View v, MotionEvent event) {
            selectTab("MatchesFrag", 0);
            return false;
           }
       });
       // Anchored at the top of the screen, 34 dp down from the edge.
       toast.setGravity(Gravity.TOP, 0, DialogUtils.dpToPx(getContext(), 34));
       toast.setDuration(Toast.LENGTH_SHORT);

       // Without an entity only the text is set, and the image keeps the visibility given in its
       // layout.
       if (entity!=null) {
           imageView.setVisibility(View.VISIBLE);
           Glide.with(getContext()).load(entity.getUserProfile().getPictureUrl(0)).apply(
                   new RequestOptions()
                           .placeholder(AppResources.DrawableRes.cell_grey)
                           .transform(new MultiTransformation(new CenterCrop()))).into(imageView);
       }
       toast.show();
   }

    public void selectTab(String tag, int index) {
        // Index 1 shows the glimpse fragment only when the tag is GlimpseFrag. Unknown indexes
        // fall back to home, but the tag and index are still passed through unchanged.
        switch (index) {
            case 0:
                navigationBar.animateOverlays(true);
                showFragment(matchesFragment, tag, index);
                break;
            case 1:
                navigationBar.animateOverlays(false);
                showFragment(tag.equals("GlimpseFrag") ? glimpseFragment : homeFragment, tag, index);
                break;
            case 2:
                navigationBar.animateOverlays(false);
                showFragment(accountFragment, tag, index);
                break;
            default:
                navigationBar.animateOverlays(false);
                showFragment(homeFragment, tag, index);
                break;
        }
    }

    private void showFragment(Fragment fragment, String tag, int containerIdIndex) {
        // The bar is updated before the isAdded check, so it shows the new tab even when no
        // transaction can be made.
        navigationBar.setSelectedTab(containerIdIndex);

       if (!isAdded())  {
           return;
       }
       // Rebuilds the maps if they are missing, since containerIds is read below.
       if (containerIds==null || containerIds.size()<3) {
           initTabs();
       }
       // Fragments that were already visited keep their place in backStack rather than moving to
       // the head.
       if (!backStack.contains(fragment)) {
           backStack.push(fragment);
       }

       // containerId records the mapped container, while the transaction below always targets
       // main_container.
       containerId = containerIds.get(containerIdIndex);
       currentFragment = (ActionFragment) fragment;
       // Report transaction failures instead of crashing
       try {
            // Allowing state loss lets the switch commit even after the activity has saved its
            // state; any exception is reported to analytics instead of propagating.
            getChildFragmentManager().beginTransaction().replace(AppResources.IdRes.main_container, fragment, tag).commitAllowingStateLoss();
       } catch (Exception e) {
           analytics.trackException("MainTabSwitch", e);
       }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (subscriptions!=null) {
            // Nulled after unsubscribing so that subscribeToSlideEvents creates a new container on
            // the next resume.
            subscriptions.unsubscribe();
            subscriptions = null;
        }

        // Deregister the message received broad cast
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(messageReceiver);
    }

    /**
     * Called by handleBackPress when home is current but not ready.
     */
    public interface BackPressListener {
        void onDefaultBackPressed();
    }

    /**
     * Replaces any earlier listener; with null, a back press on an unready home does nothing.
     */
    public void setBackPressListener(BackPressListener listener) {
        this.backPressListener = listener;
    }


}
