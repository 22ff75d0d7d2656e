/*
 * A Dagger members injector that fills the profile, message model and match model fields of a
 * MessageListAdapter, each taken from its own provider on every injection. Whether repeated
 * injections share instances depends on how each provider is scoped.
 */
package co.melvono.datinglibrary.ui.adapter;

import co.melvono.datinglibrary.data.greendao.Profile;
import co.melvono.datinglibrary.data.model.MatchModel;
import co.melvono.datinglibrary.data.model.MessageModel;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class MessageListMembersInjector implements MembersInjector<MessageListAdapter> {
  private final Provider<Profile> profileProvider;
  private final Provider<MessageModel> messageModelProvider;
  private final Provider<MatchModel> matchModelProvider;

  public MessageListMembersInjector(
      Provider<Profile> profileProvider,
      Provider<MessageModel> messageModelProvider,
      Provider<MatchModel> matchModelProvider) {
    // These asserts check the providers only when the JVM runs with assertions enabled.
    assert profileProvider != null;
    this.profileProvider = profileProvider;
    assert messageModelProvider != null;
    this.messageModelProvider = messageModelProvider;
    assert matchModelProvider != null;
    this.matchModelProvider = matchModelProvider;
  }

  /**
   * A static factory that constructs the injector from the three providers.
   */
  public static MembersInjector<MessageListAdapter> create(
      Provider<Profile> profileProvider,
      Provider<MessageModel> messageModelProvider,
      Provider<MatchModel> matchModelProvider) {
    return new MessageListMembersInjector(profileProvider, messageModelProvider, matchModelProvider);
  }

  @Override
  public void injectMembers(MessageListAdapter instance) {
    injectFields(instance);
  }

  /**
   * A null adapter is rejected at once with a NullPointerException. Otherwise each provider's get
   * is called once and its result is assigned.
   */
  public void injectFields(MessageListAdapter instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.profile = profileProvider.get();
    instance.messageModel = messageModelProvider.get();
    instance.matchModel = matchModelProvider.get();
  }
}
