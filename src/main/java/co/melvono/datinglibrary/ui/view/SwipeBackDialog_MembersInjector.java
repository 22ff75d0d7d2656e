/*
 * Dagger members injector for SwipeBackDialog. It keeps one provider per injected field, and
 * injectMembers asks each provider for a value and assigns it straight to the dialog's field.
 * Instances come from the static create factory. The dialog must already exist, since only its
 * fields are filled and its constructor is never involved.
 */
package co.melvono.datinglibrary.ui.view;

import co.melvono.datinglibrary.util.AnalyticsTracker;
import co.melvono.datinglibrary.util.AppPreferences;
import co.melvono.datinglibrary.data.greendao.Profile;
import co.melvono.datinglibrary.data.model.PotentialMatchModel;
import co.melvono.datinglibrary.data.model.UserModel;
import co.melvono.datinglibrary.data.model.VariablesModel;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Dagger injector that fills SwipeBackDialog's injected fields from six providers. Every dialog
 * injected through inject(SwipeBackDialog) gets these fields and no others.
 */
public final class SwipeBackDialog_MembersInjector implements MembersInjector<SwipeBackDialog> {

    /**
     * Only stores the providers. No value is fetched until injectMembers runs.
     */
    public SwipeBackDialog_MembersInjector(Provider<Profile> profileProvider, Provider<UserModel> userProvider, Provider<VariablesModel> variablesProvider, Provider<PotentialMatchModel> potentialMatchProvider, Provider<AnalyticsTracker> trackerProvider, Provider<AppPreferences> preferencesProvider) {
        this.profileProvider = profileProvider;
        this.userProvider = userProvider;
        this.variablesProvider = variablesProvider;
        this.potentialMatchProvider = potentialMatchProvider;
        this.trackerProvider = trackerProvider;
        this.preferencesProvider = preferencesProvider;
    }

    /**
     * Factory the generated component calls. It simply wraps the six providers in a new injector.
     */
    public static MembersInjector<SwipeBackDialog> create(Provider<Profile> profileProvider, Provider<UserModel> userProvider, Provider<VariablesModel> variablesProvider, Provider<PotentialMatchModel> potentialMatchProvider, Provider<AnalyticsTracker> trackerProvider, Provider<AppPreferences> preferencesProvider) {
        return new SwipeBackDialog_MembersInjector(profileProvider, userProvider, variablesProvider, potentialMatchProvider, trackerProvider, preferencesProvider);
    }

    /**
     * A null instance throws NullPointerException. The AppPreferences go into the presenter field.
     */
    @Override
    public void injectMembers(SwipeBackDialog instance) {
        // The null check comes before any provider is asked, so a null dialog leaves every
        // provider untouched.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Fields are written by direct assignment, so they must be visible from this class in the
        // same package. The providers are asked in this order, profile first and preferences last.
        instance.profile = profileProvider.get();
        instance.userModel = userProvider.get();
        instance.variablesModel = variablesProvider.get();
        instance.potentialMatchModel = potentialMatchProvider.get();
        instance.tracker = trackerProvider.get();
        instance.presenter = preferencesProvider.get();
    }

    /**
     * Providers are held rather than their values, so every injectMembers call asks them again.
     */
    private final Provider<Profile> profileProvider;
    private final Provider<UserModel> userProvider;
    private final Provider<VariablesModel> variablesProvider;
    private final Provider<PotentialMatchModel> potentialMatchProvider;
    private final Provider<AnalyticsTracker> trackerProvider;
    private final Provider<AppPreferences> preferencesProvider;
}
