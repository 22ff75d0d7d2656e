/*
 * Fills a PotentialMatchModel's six dependency fields from six providers, with one get() per field
 * on every injectMembers call. The constructor and create take the providers in the same order and
 * keep them. Each static helper sets a single field from a provider given at the call site,
 * without needing an injector instance.
 */
package co.melvono.datinglibrary.data.model;

import dagger.MembersInjector;

import co.melvono.datinglibrary.cloud.AuthenticatedApiService;
import co.melvono.datinglibrary.data.greendao.DataStore;

import javax.inject.Provider;

public final class PotentialMatchModel_MembersInjector implements MembersInjector<PotentialMatchModel> {
  private final Provider<AuthenticatedApiService> apiServiceProvider;

  private final Provider<DataStore> dataStoreProvider;

  private final Provider<MatchModel> matchModelProvider;

  private final Provider<MessageModel> messageModelProvider;

  private final Provider<UserModel> userModelProvider;

  private final Provider<DecisionModel> decisionModelProvider;

  public PotentialMatchModel_MembersInjector(
      Provider<AuthenticatedApiService> apiServiceProvider,
      Provider<DataStore> dataStoreProvider,
      Provider<MatchModel> matchModelProvider,
      Provider<MessageModel> messageModelProvider,
      Provider<UserModel> userModelProvider,
      Provider<DecisionModel> decisionModelProvider) {
    // These checks run only when Java assertions are enabled; otherwise a null provider is stored
    // and fails later at get().
    assert apiServiceProvider != null;
    this.apiServiceProvider = apiServiceProvider;
    assert dataStoreProvider != null;
    this.dataStoreProvider = dataStoreProvider;
    assert matchModelProvider != null;
    this.matchModelProvider = matchModelProvider;
    assert messageModelProvider != null;
    this.messageModelProvider = messageModelProvider;
    assert userModelProvider != null;
    this.userModelProvider = userModelProvider;
    assert decisionModelProvider != null;
    this.decisionModelProvider = decisionModelProvider;
  }

  @Override
  public void injectMembers(PotentialMatchModel instance) {
    // A null target fails at once with a message rather than at the first field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each field takes a fresh get(), so whether the model shares objects with other classes
    // depends on each provider's scope; calling injectMembers again replaces all six fields.
    instance.apiService = apiServiceProvider.get();
    instance.dataStore = dataStoreProvider.get();
    instance.matchModel = matchModelProvider.get();
    instance.messageModel = messageModelProvider.get();
    instance.userModel = userModelProvider.get();
    instance.decisionModel = decisionModelProvider.get();
  }

  /**
   * Static entry point that does the same as the constructor.
   */
  public static MembersInjector<PotentialMatchModel> create(
      Provider<AuthenticatedApiService> apiServiceProvider,
      Provider<DataStore> dataStoreProvider,
      Provider<MatchModel> matchModelProvider,
      Provider<MessageModel> messageModelProvider,
      Provider<UserModel> userModelProvider,
      Provider<DecisionModel> decisionModelProvider) {
    return new PotentialMatchModel_MembersInjector(
        apiServiceProvider,
        dataStoreProvider,
        matchModelProvider,
        messageModelProvider,
        userModelProvider,
        decisionModelProvider);
  }

  /**
   * Sets only dataStore and leaves the other fields untouched, so one dependency can be replaced
   * at a time.
   */
  public static void injectDataStore(PotentialMatchModel instance, Provider<DataStore> dataStoreProvider) {
    instance.dataStore = dataStoreProvider.get();
  }

  public static void injectMatchModel(PotentialMatchModel instance, Provider<MatchModel> matchModelProvider) {
    instance.matchModel = matchModelProvider.get();
  }

  public static void injectMessageModel(PotentialMatchModel instance, Provider<MessageModel> messageModelProvider) {
    instance.messageModel = messageModelProvider.get();
  }

  public static void injectUserModel(PotentialMatchModel instance, Provider<UserModel> userModelProvider) {
    instance.userModel = userModelProvider.get();
  }

  public static void injectDecisionModel(PotentialMatchModel instance, Provider<DecisionModel> decisionModelProvider) {
    instance.decisionModel = decisionModelProvider.get();
  }
}
