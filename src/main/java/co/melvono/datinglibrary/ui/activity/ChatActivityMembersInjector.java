/*
 * Copies eight dependencies into a ChatActivity's fields. The constructor stores one javax.inject
 * Provider per dependency, and the static create factory simply forwards to it. Later,
 * injectMembers calls get() on each provider and writes the result into the matching activity
 * field. The providers are kept for the injector's lifetime, so each injectMembers call asks them
 * again; whether that yields a fresh or shared object depends on the bindings behind each
 * Provider.
 */
package co.melvono.datinglibrary.ui.activity;

import co.melvono.datinglibrary.util.AnalyticsTracker;
import co.melvono.datinglibrary.util.AppPreferences;
import co.melvono.datinglibrary.data.model.DecisionModel;
import co.melvono.datinglibrary.data.model.MatchModel;
import co.melvono.datinglibrary.data.model.MessageModel;
import co.melvono.datinglibrary.data.model.PotentialMatchModel;
import co.melvono.datinglibrary.data.model.UserModel;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class ChatActivityMembersInjector implements MembersInjector<ChatActivity> {
  /**
   * Provider fields are final and set once in the constructor. In injectMembers, each one feeds
   * exactly one field of the activity.
   */
  private final Provider<UserModel> userModelProvider;

  private final Provider<AppPreferences> dataManagerProvider;

  private final Provider<MessageModel> messageModelProvider;

  private final Provider<MatchModel> matchModelProvider;

  private final Provider<PotentialMatchModel> potentialMatchModelProvider;

  private final Provider<DecisionModel> decisionModelProvider;

  private final Provider<AnalyticsTracker> analyticsProvider;

  private final Provider<com.google.firebase.database.FirebaseDatabase> firebaseDatabaseProvider;

  public ChatActivityMembersInjector(
      Provider<UserModel> userModelProvider,
      Provider<AppPreferences> dataManagerProvider,
      Provider<MessageModel> messageModelProvider,
      Provider<MatchModel> matchModelProvider,
      Provider<PotentialMatchModel> potentialMatchModelProvider,
      Provider<DecisionModel> decisionModelProvider,
      Provider<AnalyticsTracker> analyticsProvider,
      Provider<com.google.firebase.database.FirebaseDatabase> firebaseDatabaseProvider) {
    // These assert checks run only when Java assertions are enabled. Without them, a null provider
    // is stored and only fails at its get() call inside injectMembers.
    assert userModelProvider != null;
    this.userModelProvider = userModelProvider;
    assert dataManagerProvider != null;
    this.dataManagerProvider = dataManagerProvider;
    assert messageModelProvider != null;
    this.messageModelProvider = messageModelProvider;
    assert matchModelProvider != null;
    this.matchModelProvider = matchModelProvider;
    assert potentialMatchModelProvider != null;
    this.potentialMatchModelProvider = potentialMatchModelProvider;
    assert decisionModelProvider != null;
    this.decisionModelProvider = decisionModelProvider;
    assert analyticsProvider != null;
    this.analyticsProvider = analyticsProvider;
    assert firebaseDatabaseProvider != null;
    this.firebaseDatabaseProvider = firebaseDatabaseProvider;
  }

  /**
   * Static factory taking the providers in the same order as the constructor. It returns the
   * injector typed as MembersInjector<ChatActivity>.
   */
  public static MembersInjector<ChatActivity> create(
      Provider<UserModel> userModelProvider,
      Provider<AppPreferences> dataManagerProvider,
      Provider<MessageModel> messageModelProvider,
      Provider<MatchModel> matchModelProvider,
      Provider<PotentialMatchModel> potentialMatchModelProvider,
      Provider<DecisionModel> decisionModelProvider,
      Provider<AnalyticsTracker> analyticsProvider,
      Provider<com.google.firebase.database.FirebaseDatabase> firebaseDatabaseProvider) {
    return new ChatActivityMembersInjector(
        userModelProvider,
        dataManagerProvider,
        messageModelProvider,
        matchModelProvider,
        potentialMatchModelProvider,
        decisionModelProvider,
        analyticsProvider,
        firebaseDatabaseProvider);
  }

  @Override
  public void injectMembers(ChatActivity instance) {
    // A null target fails fast with NullPointerException before any provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fields are filled top to bottom. If one provider's get() throws, the fields assigned below
    // it keep whatever values they already held.
    instance.currentUser = userModelProvider.get();
    // The provider named dataManagerProvider supplies the AppPreferences that lands in the
    // activity's userPreferences field.
    instance.userPreferences = dataManagerProvider.get();
    instance.messageModel = messageModelProvider.get();
    instance.matchModel = matchModelProvider.get();
    instance.potentialMatchModel = potentialMatchModelProvider.get();
    instance.decisionModel = decisionModelProvider.get();
    instance.analytics = analyticsProvider.get();
    instance.firebase = firebaseDatabaseProvider.get();
  }
}
