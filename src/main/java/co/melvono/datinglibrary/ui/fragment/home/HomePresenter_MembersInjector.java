/*
 * Fills the injectable fields of a HomePresenter from eleven Providers given at construction.
 * create is a static factory that only forwards them to the constructor. injectMembers calls get()
 * on each provider and assigns the result to the matching presenter field. Several provider names
 * differ from their types: sessionManagerProvider yields the AnalyticsTracker stored in session,
 * configManagerProvider the AppPreferences stored in settings, and analyticsTrackerProvider the
 * AppConfig stored in handler.
 */
package co.melvono.datinglibrary.ui.fragment.home;

import co.melvono.datinglibrary.util.AnalyticsTracker;
import co.melvono.datinglibrary.util.AppPreferences;
import co.melvono.datinglibrary.util2.AppConfig;
import co.melvono.datinglibrary.data.greendao.DataStore;
import co.melvono.datinglibrary.data.model.DecisionModel;
import co.melvono.datinglibrary.data.model.EventsModel;
import co.melvono.datinglibrary.data.model.MatchModel;
import co.melvono.datinglibrary.data.model.PotentialMatchModel;
import co.melvono.datinglibrary.data.model.UserModel;
import co.melvono.datinglibrary.data.model.VariablesModel;
import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Holds one Provider per injected field; the providers are final and kept, so the same injector
 * can fill any number of presenters.
 */
public final class HomePresenter_MembersInjector implements MembersInjector<HomePresenter> {
  private final Provider<UserModel> userModelProvider;
  private final Provider<AnalyticsTracker> sessionManagerProvider;
  private final Provider<AppPreferences> configManagerProvider;
  private final Provider<MatchModel> matchModelProvider;
  private final Provider<PotentialMatchModel> potentialMatchModelProvider;
  private final Provider<DataStore> dataStoreProvider;
  private final Provider<DecisionModel> decisionModelProvider;
  private final Provider<VariablesModel> variablesModelProvider;
  /**
   * Supplies the Firebase Realtime Database client that injectMembers writes into the presenter's
   * database field.
   */
  private final Provider<com.google.firebase.database.FirebaseDatabase> firebaseDatabaseProvider;
  private final Provider<EventsModel> eventsModelProvider;
  private final Provider<AppConfig> analyticsTrackerProvider;

  public HomePresenter_MembersInjector(Provider<UserModel> userModelProvider,
      Provider<AnalyticsTracker> sessionManagerProvider,
      Provider<AppPreferences> configManagerProvider,
      Provider<MatchModel> matchModelProvider,
      Provider<PotentialMatchModel> potentialMatchModelProvider,
      Provider<DataStore> dataStoreProvider,
      Provider<DecisionModel> decisionModelProvider,
      Provider<VariablesModel> variablesModelProvider,
      Provider<com.google.firebase.database.FirebaseDatabase> firebaseDatabaseProvider,
      Provider<EventsModel> eventsModelProvider,
      Provider<AppConfig> analyticsTrackerProvider) {  
    // These null checks run only when Java assertions are enabled; otherwise a null provider is
    // accepted here and fails with a NullPointerException once injectMembers calls get() on it.
    assert userModelProvider != null;
    this.userModelProvider = userModelProvider;  
    assert sessionManagerProvider != null;
    this.sessionManagerProvider = sessionManagerProvider;  
    assert configManagerProvider != null;
    this.configManagerProvider = configManagerProvider;  
    assert matchModelProvider != null;
    this.matchModelProvider = matchModelProvider;  
    assert potentialMatchModelProvider != null;
    this.potentialMatchModelProvider = potentialMatchModelProvider;  
    assert dataStoreProvider != null;
    this.dataStoreProvider = dataStoreProvider;  
    assert decisionModelProvider != null;
    this.decisionModelProvider = decisionModelProvider;  
    assert variablesModelProvider != null;
    this.variablesModelProvider = variablesModelProvider;  
    assert firebaseDatabaseProvider != null;
    this.firebaseDatabaseProvider = firebaseDatabaseProvider;  
    assert eventsModelProvider != null;
    this.eventsModelProvider = eventsModelProvider;  
    assert analyticsTrackerProvider != null;
    this.analyticsTrackerProvider = analyticsTrackerProvider;
  }

  /**
   * Arguments must come in the constructor's order, which is also the order the fields are
   * declared in.
   */
  public static MembersInjector<HomePresenter> create(
      Provider<UserModel> userModelProvider,
      Provider<AnalyticsTracker> sessionManagerProvider,
      Provider<AppPreferences> configManagerProvider,
      Provider<MatchModel> matchModelProvider,
      Provider<PotentialMatchModel> potentialMatchModelProvider,
      Provider<DataStore> dataStoreProvider,
      Provider<DecisionModel> decisionModelProvider,
      Provider<VariablesModel> variablesModelProvider,
      Provider<com.google.firebase.database.FirebaseDatabase> firebaseDatabaseProvider,
      Provider<EventsModel> eventsModelProvider,
      Provider<AppConfig> analyticsTrackerProvider) {  
      return new HomePresenter_MembersInjector(userModelProvider, sessionManagerProvider, configManagerProvider, matchModelProvider, potentialMatchModelProvider, dataStoreProvider, decisionModelProvider, variablesModelProvider, firebaseDatabaseProvider, eventsModelProvider, analyticsTrackerProvider);
  }

  @Override
  public void injectMembers(HomePresenter instance) {
    // A null presenter is rejected with a NullPointerException before any provider is asked for a
    // value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Providers are queried in field-declaration order; whether each get() returns a new or a
    // shared object depends on how the provider was bound, not on this class.
    instance.user = userModelProvider.get();  
    instance.session = sessionManagerProvider.get();  
    instance.settings = configManagerProvider.get();  
    instance.match = matchModelProvider.get();  
    instance.potentialMatch = potentialMatchModelProvider.get();  
    instance.dataStore = dataStoreProvider.get();  
    instance.decision = decisionModelProvider.get();  
    instance.variables = variablesModelProvider.get();  
    instance.database = firebaseDatabaseProvider.get();  
    instance.events = eventsModelProvider.get();  
    // The AppConfig from analyticsTrackerProvider goes into the presenter's handler field.
    instance.handler = analyticsTrackerProvider.get();
  }
}
