/*
 * Fills the dependency fields of a MainActivity from eleven providers captured at construction.
 * The static create method passes its arguments straight to the constructor. injectMembers
 * delegates to injectActivity, which rejects a null activity and then calls get() on each provider
 * in a fixed order, assigning each result to the matching activity field. Providers are asked
 * again on every injection, so whether two activities share an instance depends on each provider's
 * own scoping.
 */
package co.melvono.datinglibrary.ui.activity.main;

import dagger.MembersInjector;

import javax.inject.Provider;

import co.melvono.datinglibrary.data.greendao.DataStore;
import co.melvono.datinglibrary.data.model.DecisionModel;
import co.melvono.datinglibrary.data.model.EventsModel;
import co.melvono.datinglibrary.data.model.IAPModel;
import co.melvono.datinglibrary.data.model.MatchModel;
import co.melvono.datinglibrary.data.model.MessageModel;
import co.melvono.datinglibrary.data.model.PotentialMatchModel;
import co.melvono.datinglibrary.data.model.UserModel;
import co.melvono.datinglibrary.util.AnalyticsTracker;
import co.melvono.datinglibrary.util.AppPreferences;
import co.melvono.datinglibrary.util2.AppConfig;

/**
 * Each field keeps one provider for the whole life of the injector, and every field is read on
 * each injection.
 */
public final class MainActivityMembersInjector implements MembersInjector<MainActivity> {
	/**
	 * The field names do not follow their types: presenterProvider supplies the AppPreferences
	 * written to activity.preferences, configProvider supplies analytics, and helperProvider
	 * supplies vipConfig.
	 */
	private final Provider<AppPreferences> presenterProvider;
	private final Provider<AnalyticsTracker> configProvider;
	private final Provider<AppConfig> helperProvider;
	private final Provider<PotentialMatchModel> potentialMatchModelProvider;
	private final Provider<UserModel> userModelProvider;
	private final Provider<DataStore> dataStoreProvider;
	private final Provider<DecisionModel> decisionModelProvider;
	private final Provider<IAPModel> iapModelProvider;
	private final Provider<EventsModel> eventsModelProvider;
	private final Provider<MatchModel> matchModelProvider;
	private final Provider<MessageModel> messageModelProvider;

	public MainActivityMembersInjector(Provider<AppPreferences> presenterProvider,
									   Provider<AnalyticsTracker> configProvider, Provider<AppConfig> helperProvider,
									   Provider<PotentialMatchModel> potentialMatchModelProvider,
									   Provider<UserModel> userModelProvider,
									   Provider<DataStore> dataStoreProvider,
									   Provider<DecisionModel> decisionModelProvider,
									   Provider<IAPModel> iapModelProvider,
									   Provider<EventsModel> eventsModelProvider,
									   Provider<MatchModel> matchModelProvider, Provider<MessageModel> messageModelProvider) {
		// The asserts only check when Java assertions are enabled. Otherwise a null provider is
		// stored and only fails later, with a NullPointerException inside injectActivity.
		assert presenterProvider != null;
		this.presenterProvider = presenterProvider;
		assert configProvider != null;
		this.configProvider = configProvider;
		assert helperProvider != null;
		this.helperProvider = helperProvider;
		assert potentialMatchModelProvider != null;
		this.potentialMatchModelProvider = potentialMatchModelProvider;
		assert userModelProvider != null;
		this.userModelProvider = userModelProvider;
		assert dataStoreProvider != null;
		this.dataStoreProvider = dataStoreProvider;
		assert decisionModelProvider != null;
		this.decisionModelProvider = decisionModelProvider;
		assert iapModelProvider != null;
		this.iapModelProvider = iapModelProvider;
		assert eventsModelProvider != null;
		this.eventsModelProvider = eventsModelProvider;
		assert matchModelProvider != null;
		this.matchModelProvider = matchModelProvider;
		assert messageModelProvider != null;
		this.messageModelProvider = messageModelProvider;
	}

	/**
	 * Takes the same eleven providers in the same order as the constructor. A caller swapping two
	 * providers of different types gets a compile error rather than a wrong injection.
	 */
	public static MembersInjector<MainActivity> create(
			Provider<AppPreferences> presenterProvider,
			Provider<AnalyticsTracker> configProvider, Provider<AppConfig> helperProvider,
			Provider<PotentialMatchModel> potentialMatchModelProvider,
			Provider<UserModel> userModelProvider,
			Provider<DataStore> dataStoreProvider,
			Provider<DecisionModel> decisionModelProvider,
			Provider<IAPModel> iapModelProvider,
			Provider<EventsModel> eventsModelProvider,
			Provider<MatchModel> matchModelProvider, Provider<MessageModel> messageModelProvider) {
		return new MainActivityMembersInjector(presenterProvider, configProvider, helperProvider, potentialMatchModelProvider,
				userModelProvider, dataStoreProvider, decisionModelProvider, iapModelProvider, eventsModelProvider, matchModelProvider, messageModelProvider);
	}

	/**
	 * Delegates so that the framework entry point and direct callers share one code path.
	 */
	@Override
	public void injectMembers(MainActivity instance) {
		injectActivity(instance);
	}

	/**
	 * Checks for null before touching any provider, so a null activity fails without calling any
	 * get(). If a provider throws partway through, the fields assigned before it stay set and the
	 * rest keep their previous values.
	 */
	public void injectActivity(MainActivity activity) {
		if (activity == null) {
			throw new NullPointerException("Cannot inject members into a null reference");
		}
		// Each assignment calls get() once, so any lazy creation inside a provider happens here,
		// in this order.
		activity.preferences = presenterProvider.get();
		activity.analytics = configProvider.get();
		activity.vipConfig = helperProvider.get();
		activity.potentialMatchModel = potentialMatchModelProvider.get();
		activity.userModel = userModelProvider.get();
		activity.dataStore = dataStoreProvider.get();
		activity.decisionModel = decisionModelProvider.get();
		activity.iapModel = iapModelProvider.get();
		activity.eventsModel = eventsModelProvider.get();
		activity.matchModel = matchModelProvider.get();
		activity.messageModel = messageModelProvider.get();
	}
}
