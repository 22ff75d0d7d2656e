/*
 * Shows a two-page pager of matches under a tab strip whose custom tab views are styled by hand:
 * the selected tab's text turns bold in the primary color and the other tab's text turns plain in
 * the secondary color. Opening the second page records an analytics event, turns off the stored
 * notes-bubble preference and hides that tab's icon. onViewCreated must run before anything else,
 * because it binds the views, injects the preferences and tracker, creates the adapter and builds
 * the tabs that every other method reads.
 */
package co.melvono.datinglibrary.ui.fragment.matches;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.melvono.datinglibrary.AppResources;
import co.melvono.datinglibrary.di.ComponentHolder;
import co.melvono.datinglibrary.util.AnalyticsTracker;
import co.melvono.datinglibrary.util.AppPreferences;
import co.melvono.datinglibrary.ui.adapter.MatchesPagerAdapter;
import co.melvono.datinglibrary.ui.fragment.ActionFragment;

import co.melvono.datinglibrary.R;

import javax.inject.Inject;

public class MatchesFragment extends ActionFragment {

    @Inject
    AppPreferences preferences;
    @Inject
    AnalyticsTracker analytics;

    @BindView(R.id.matches_pager)
    ViewPager matchesPager;
    @BindView(R.id.tab_layout)
    TabLayout tabLayout;

    private MatchesPagerAdapter pagerAdapter;
    /**
     * Both colors are read once in onViewCreated and used by setTabHighlighted for selected and
     * unselected tab text.
     */
    int primaryColor;
    int secondaryColor;
    private int selectedTab;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(AppResources.LayoutIds.fragment_matches, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        primaryColor = getResources().getColor(AppResources.ColorResources.color_primary);
        secondaryColor = getResources().getColor(AppResources.ColorResources.black_secondary);

        // Views and injected fields are only set from this point on, so the pager setup, the tabs
        // and the listener below must come after these two calls.
        ButterKnife.bind(this, view);
        ComponentHolder.getComponent().inject(this);

        pagerAdapter = new MatchesPagerAdapter(getChildFragmentManager(), getContext());
        matchesPager.setAdapter(pagerAdapter);
        matchesPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                // position ^ 1 flips between the two pages: selecting page 0 dims tab 1, and
                // selecting page 1 dims tab 0.
                setTabHighlighted(position, true);
                setTabHighlighted(position ^ 1, false);

                if(position == 1) {
                    analytics.trackEventByName("match_notes_visit");
                    preferences.setShowNotesBubble(false);
                    setTabIconVisible(1, false);
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // setTabHighlighted and setTabIconVisible rely on the tabs and custom views created here,
        // so they can only run after it.
        setupTabs();

        // The page listener fires only when the page changes, so the starting state, with page 0
        // highlighted, is set by hand.
        setTabHighlighted(0, true);
        setTabHighlighted(1, false);

        // The second tab's icon is shown only while the stored preference asks for it; visiting
        // that page clears the preference.
        if(preferences.isShowNotesBubble()) {
            setTabIconVisible(1, true);
        }
    }

    /**
     * Removes the existing tabs, rebuilds them from the pager's adapter and gives both tabs a
     * custom view from the adapter, keeping selectedTab as it was before the rebuild.
     */
    private void setupTabs() {
        tabLayout.removeAllTabs();
        int f = selectedTab;
        tabLayout.setupWithViewPager(matchesPager);

        tabLayout.getTabAt(0).setCustomView(pagerAdapter.createMatchesTab());
        tabLayout.getTabAt(1).setCustomView(pagerAdapter.createMatchesTab());

        selectedTab = f;
    }

    /**
     * Both tab methods expect index 0 or 1 and a tab whose custom view contains the child being
     * looked up; GONE hides the icon so that it takes no space.
     */
    public void setTabIconVisible(int index, boolean visible) {
        TabLayout.Tab tab = tabLayout.getTabAt(index);
        tab.getCustomView().findViewById(AppResources.IdRes.icon).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setTabHighlighted(int position, boolean highlighted) {
        TabLayout.Tab tab = tabLayout.getTabAt(position);

        TextView text = ((TextView) tab.getCustomView().findViewById(android.R.id.text1));
        text.setTextColor(highlighted ? primaryColor : secondaryColor);
        text.setTypeface(null, highlighted ? Typeface.BOLD : Typeface.NORMAL);

    }

    /**
     * Pops the child fragment manager's back stack, so it acts on fragments nested inside this
     * one.
     */
    @Override
    public void performAction() {
        getChildFragmentManager().popBackStack();
    }

    /**
     * Pauses and resumes the second page's fragment.
     */
    public void restartChildFragment() {
        pagerAdapter.getItem(1).onPause();
        pagerAdapter.getItem(1).onResume();
    }

    public void refreshPages() {
        pagerAdapter.refreshTabs();
    }
}
