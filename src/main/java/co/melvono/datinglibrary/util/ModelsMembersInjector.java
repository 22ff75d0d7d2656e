/*
 * A Dagger members injector that fills an AnalyticsTracker's user, events, variables and
 * preferences fields from the providers given at construction.
 */
package co.melvono.datinglibrary.util;

import dagger.MembersInjector;

import javax.inject.Provider;

import co.melvono.datinglibrary.data.model.EventsModel;
import co.melvono.datinglibrary.data.model.UserModel;
import co.melvono.datinglibrary.data.model.VariablesModel;

public final class ModelsMembersInjector implements MembersInjector<AnalyticsTracker> {
    private final Provider<UserModel> userProvider;
    private final Provider<EventsModel> eventsProvider;
    private final Provider<VariablesModel> variablesProvider;
    private final Provider<AppPreferences> preferencesProvider;

    public ModelsMembersInjector(Provider<UserModel> userProvider, Provider<EventsModel> eventsProvider,
            Provider<VariablesModel> variablesProvider, Provider<AppPreferences> preferencesProvider) {
        // These assert statements run only when assertions are enabled; otherwise a null provider
        // is accepted here and fails later when injectMembers calls get() on it.
        assert userProvider != null;
        this.userProvider = userProvider;
        assert eventsProvider != null;
        this.eventsProvider = eventsProvider;
        assert variablesProvider != null;
        this.variablesProvider = variablesProvider;
        assert preferencesProvider != null;
        this.preferencesProvider = preferencesProvider;
    }

    public static MembersInjector<AnalyticsTracker> create(Provider<UserModel> userProvider,
            Provider<EventsModel> eventsProvider, Provider<VariablesModel> variablesProvider,
            Provider<AppPreferences> preferencesProvider) {
        return new ModelsMembersInjector(userProvider, eventsProvider, variablesProvider, preferencesProvider);
    }

    @Override
    public void injectMembers(AnalyticsTracker instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            // Each call asks every provider again, so whether the tracker gets new or shared
            // objects depends on each provider's scope. The AppPreferences instance goes into the
            // field named deviceIds.
            instance.userModel = userProvider.get();
            instance.eventsModel = eventsProvider.get();
            instance.variablesModel = variablesProvider.get();
            instance.deviceIds = preferencesProvider.get();
        }
    }
}
