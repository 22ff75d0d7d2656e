/*
 * Fills MatchesFragment's injected fields. It keeps one provider for the tracker and one for the
 * preferences, and each injection asks both providers for a value and writes it into the
 * fragment's package-visible fields. create is the factory entry point, and injectMembers casts
 * its argument before doing the work.
 */
package co.melvono.datinglibrary.ui.fragment.matches;

import co.melvono.datinglibrary.util.AnalyticsTracker;
import co.melvono.datinglibrary.util.AppPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MatchesFragmentMembersInjector implements MembersInjector {
    private final Provider<AnalyticsTracker> analyticsProvider;
    private final Provider<AppPreferences> preferencesProvider;

    public MatchesFragmentMembersInjector(
            Provider<AnalyticsTracker> analyticsProvider,
            Provider<AppPreferences> preferencesProvider) {
        // These asserts run only when Java assertions are enabled; otherwise a null provider is
        // stored and fails on the first injection.
        assert analyticsProvider != null;
        this.analyticsProvider = analyticsProvider;
        assert preferencesProvider != null;
        this.preferencesProvider = preferencesProvider;

    }

    public static MembersInjector<MatchesFragment> create(
            Provider<AnalyticsTracker> analyticsProvider,
            Provider<AppPreferences> preferencesProvider) {
        return new MatchesFragmentMembersInjector(analyticsProvider, preferencesProvider);
    }

    @Override
    public void injectMembers(Object instance) {
        // Any instance that is not a MatchesFragment throws ClassCastException here.
        injectFragment((MatchesFragment) instance);
    }

    public void injectFragment(MatchesFragment instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.analytics = this.analyticsProvider.get();
        instance.preferences = this.preferencesProvider.get();
    }
}
