/*
 * Supplies SettingsFragment's preferenceHelper from a provider. Each injectMembers call takes a
 * value from the provider, so whether instances are shared depends on how the provider is scoped.
 */
package co.melvono.datinglibrary.ui.fragment.settings2;

import co.melvono.datinglibrary.util.AppPreferences;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class SettingsFragment_MembersInjector implements MembersInjector<SettingsFragment> {
    private final Provider<AppPreferences> helperProvider;

    public SettingsFragment_MembersInjector(Provider<AppPreferences> helperProvider) {
        assert helperProvider != null;
        this.helperProvider = helperProvider;
    }

    public static MembersInjector<SettingsFragment> create(Provider<AppPreferences> helperProvider) {
        return new SettingsFragment_MembersInjector(helperProvider);
    }

    @Override
    public void injectMembers(SettingsFragment instance) {
        if (instance == null) {
            // A null target fails at once with a NullPointerException instead of failing on the
            // field write.
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.preferenceHelper = helperProvider.get();
    }
}
