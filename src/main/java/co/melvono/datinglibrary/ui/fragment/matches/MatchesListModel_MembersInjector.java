/*
 * Fills a MatchesListModel's match model, message model and profile fields, each from its own
 * provider. create builds the injector from the three providers, and injectMembers does the
 * assignment on a given instance.
 */
package co.melvono.datinglibrary.ui.fragment.matches;

import co.melvono.datinglibrary.data.greendao.Profile;
import co.melvono.datinglibrary.data.model.MatchModel;
import co.melvono.datinglibrary.data.model.MessageModel;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class MatchesListModel_MembersInjector
        implements MembersInjector<MatchesListModel> {
    private final Provider<MatchModel> matchModelProvider;
    private final Provider<MessageModel> messageModelProvider;
    private final Provider<Profile> profileProvider;

    public MatchesListModel_MembersInjector(
            Provider<MatchModel> matchModelProvider,
            Provider<MessageModel> messageModelProvider,
            Provider<Profile> profileProvider) {
        // These asserts run only when the JVM has assertions enabled; otherwise a null provider is
        // stored and fails later at get().
        assert matchModelProvider != null;
        this.matchModelProvider = matchModelProvider;
        assert messageModelProvider != null;
        this.messageModelProvider = messageModelProvider;
        assert profileProvider != null;
        this.profileProvider = profileProvider;
    }

    @Override
    public void injectMembers(MatchesListModel instance) {
        // Rejects a null target before any provider is queried.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Each provider is asked once per injection, in field order; whether repeated injections
        // share instances depends on the providers.
        instance.matchModel = matchModelProvider.get();
        instance.messageModel = messageModelProvider.get();
        instance.profile = profileProvider.get();
    }

    public static MembersInjector<MatchesListModel> create(
            Provider<MatchModel> matchModelProvider,
            Provider<MessageModel> messageModelProvider,
            Provider<Profile> profileProvider) {
        return new MatchesListModel_MembersInjector(
                matchModelProvider, messageModelProvider, profileProvider);
    }
}
