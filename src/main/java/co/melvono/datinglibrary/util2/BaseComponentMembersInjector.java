/*
 * Fills the eleven public fields of a BaseComponent, using one javax.inject Provider per field, in
 * the shape of a Dagger MembersInjector. The providers are passed once, through create or the
 * constructor, and kept in final fields. Each injectMembers or injectFields call asks every
 * provider again, so the provider's own scoping decides whether components share instances.
 * injectMembers accepts any Object and casts it, so an argument that is not a BaseComponent throws
 * ClassCastException.
 */
package co.melvono.datinglibrary.util2;

import co.melvono.datinglibrary.data.greendao.DataStore;
import co.melvono.datinglibrary.data.model.DecisionModel;
import co.melvono.datinglibrary.data.model.EventsModel;
import co.melvono.datinglibrary.data.model.MatchModel;
import co.melvono.datinglibrary.data.model.PotentialMatchModel;
import co.melvono.datinglibrary.data.model.UserModel;
import co.melvono.datinglibrary.data.model.VariablesModel;
import co.melvono.datinglibrary.util.AnalyticsTracker;
import co.melvono.datinglibrary.util.AppPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseComponentMembersInjector implements MembersInjector {

    /**
     * Each provider is named after the BaseComponent field it fills; for example, sessionProvider
     * feeds the field named session, which has type AnalyticsTracker.
     */
    private final Provider<UserModel> userProvider;

    private final Provider<AnalyticsTracker> sessionProvider;

    private final Provider<AppPreferences> settingsProvider;

    private final Provider<MatchModel> matchProvider;

    private final Provider<PotentialMatchModel> potentialMatchProvider;

    private final Provider<DataStore> dataStoreProvider;

    private final Provider<DecisionModel> decisionProvider;

    private final Provider<VariablesModel> variablesProvider;

    private final Provider<com.google.firebase.database.FirebaseDatabase> databaseProvider;

    private final Provider<EventsModel> eventsProvider;

    private final Provider<AppConfig> handlerProvider;

    @Override
    public void injectMembers(Object instance) {
        // The class implements the raw MembersInjector, so this parameter is a plain Object; a
        // null passes the cast and is rejected in injectFields.
        injectFields((BaseComponent) instance);
    }

    public BaseComponentMembersInjector(Provider<UserModel> userProvider, Provider<AnalyticsTracker> sessionProvider, Provider<AppPreferences> settingsProvider, Provider<MatchModel> matchProvider, Provider<PotentialMatchModel> potentialMatchProvider, Provider<DataStore> dataStoreProvider, Provider<DecisionModel> decisionProvider, Provider<VariablesModel> variablesProvider, Provider<com.google.firebase.database.FirebaseDatabase> databaseProvider, Provider<EventsModel> eventsProvider, Provider<AppConfig> handlerProvider) {
        // These asserts run only when the JVM has assertions enabled. Otherwise a null provider is
        // stored, and the first injectFields call fails with NullPointerException when it calls
        // get on it.
        assert userProvider != null;
        this.userProvider = userProvider;
        assert sessionProvider != null;
        this.sessionProvider = sessionProvider;
        assert settingsProvider != null;
        this.settingsProvider = settingsProvider;
        assert matchProvider != null;
        this.matchProvider = matchProvider;
        assert potentialMatchProvider != null;
        this.potentialMatchProvider = potentialMatchProvider;
        assert dataStoreProvider != null;
        this.dataStoreProvider = dataStoreProvider;
        assert decisionProvider != null;
        this.decisionProvider = decisionProvider;
        assert variablesProvider != null;
        this.variablesProvider = variablesProvider;
        assert databaseProvider != null;
        this.databaseProvider = databaseProvider;
        assert eventsProvider != null;
        this.eventsProvider = eventsProvider;
        assert handlerProvider != null;
        this.handlerProvider = handlerProvider;
    }

    /**
     * Takes the providers in the same order as the constructor; the raw instance is returned as
     * MembersInjector<BaseComponent> through an unchecked conversion.
     */
    public static MembersInjector<BaseComponent> create(Provider<UserModel> userProvider, Provider<AnalyticsTracker> sessionProvider, Provider<AppPreferences> settingsProvider, Provider<MatchModel> matchProvider, Provider<PotentialMatchModel> potentialMatchProvider, Provider<DataStore> dataStoreProvider, Provider<DecisionModel> decisionProvider, Provider<VariablesModel> variablesProvider, Provider<com.google.firebase.database.FirebaseDatabase> databaseProvider, Provider<EventsModel> eventsProvider, Provider<AppConfig> handlerProvider) {
        return new BaseComponentMembersInjector(userProvider, sessionProvider, settingsProvider, matchProvider, potentialMatchProvider, dataStoreProvider, decisionProvider, variablesProvider, databaseProvider, eventsProvider, handlerProvider);
    }

    /**
     * Fields are assigned in this fixed order, which differs from their declaration order. If a
     * provider throws, the fields before it in this sequence are already set, and the later ones
     * keep their previous values.
     */
    public void injectFields(BaseComponent instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.user = userProvider.get();
        instance.session = sessionProvider.get();
        instance.settings = settingsProvider.get();
        instance.match = matchProvider.get();
        instance.potentialMatch = potentialMatchProvider.get();
        instance.dataStore = dataStoreProvider.get();
        instance.decision = decisionProvider.get();
        instance.variables = variablesProvider.get();
        instance.database = databaseProvider.get();
        instance.events = eventsProvider.get();
        instance.handler = handlerProvider.get();
    }
}
