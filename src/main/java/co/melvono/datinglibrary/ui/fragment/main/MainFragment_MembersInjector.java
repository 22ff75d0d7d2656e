/*
 * Sets the four injected fields of MainFragment from their providers. The providers are stored
 * when the injector is built. Each injectMembers call asks every provider for a value at that
 * moment, so the fragment receives whatever the providers return at injection time, not at
 * construction.
 */
package co.melvono.datinglibrary.ui.fragment.main;

import co.melvono.datinglibrary.data.greendao.Profile;
import co.melvono.datinglibrary.data.model.MatchModel;
import co.melvono.datinglibrary.util.AnalyticsTracker;
import co.melvono.datinglibrary.util.AppPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MainFragment_MembersInjector implements MembersInjector<MainFragment> {
    private final Provider<AnalyticsTracker> analyticsProvider;
    private final Provider<MatchModel> matchModelProvider;
    private final Provider<AppPreferences> preferencesProvider;
    private final Provider<Profile> profileProvider;

    public MainFragment_MembersInjector(Provider<AnalyticsTracker> analyticsProvider, Provider<MatchModel> matchModelProvider, Provider<AppPreferences> preferencesProvider, Provider<Profile> profileProvider) {
        // These asserts check the providers only when Java assertions are enabled; otherwise a
        // null provider is stored as is.
        assert analyticsProvider != null;
        this.analyticsProvider = analyticsProvider;
        assert matchModelProvider != null;
        this.matchModelProvider = matchModelProvider;
        assert preferencesProvider != null;
        this.preferencesProvider = preferencesProvider;
        assert profileProvider != null;
        this.profileProvider = profileProvider;
    }

    public static MembersInjector<MainFragment> create(Provider<AnalyticsTracker> analyticsProvider, Provider<MatchModel> matchModelProvider, Provider<AppPreferences> preferencesProvider, Provider<Profile> profileProvider) {
        return new MainFragment_MembersInjector(analyticsProvider, matchModelProvider, preferencesProvider, profileProvider);
    }

    @Override
    public void injectMembers(MainFragment instance) {
        // A null target fails with an explicit message before any provider is asked for a value.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            // The fields are package-private in MainFragment so this class, in the same package,
            // can assign them.
            instance.analytics = this.analyticsProvider.get();
            instance.matchModel = this.matchModelProvider.get();
            instance.preferences = this.preferencesProvider.get();
            instance.profile = this.profileProvider.get();
        }
    }
}
