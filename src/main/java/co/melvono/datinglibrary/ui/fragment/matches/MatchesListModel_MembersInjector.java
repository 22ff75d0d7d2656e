package co.melvono.datinglibrary.ui.fragment.matches;

import co.melvono.datinglibrary.data.greendao.Profile;
import co.melvono.datinglibrary.data.model.MatchModel;
import co.melvono.datinglibrary.data.model.MessageModel;

/**
 * Fills the matchModel, messageModel and profile fields of a MatchesListModel from the given
 * providers, calling get() once per field on each injection.
 */
public final class MatchesListModel_MembersInjector
        implements b.a_2<MatchesListModel> {
    private final javax.a.a_2<MatchModel> matchModelProvider;
    private final javax.a.a_2<MessageModel> messageModelProvider;
    private final javax.a.a_2<Profile> profileProvider;

    public MatchesListModel_MembersInjector(
            javax.a.a_2<MatchModel> matchModelProvider,
            javax.a.a_2<MessageModel> messageModelProvider,
            javax.a.a_2<Profile> profileProvider) {
        // These null checks run only when assertions are enabled. Otherwise a null provider fails
        // later, inside injectMembers.
        assert matchModelProvider != null;
        this.matchModelProvider = matchModelProvider;
        assert messageModelProvider != null;
        this.messageModelProvider = messageModelProvider;
        assert profileProvider != null;
        this.profileProvider = profileProvider;
    }

    @Override
    public void injectMembers(MatchesListModel instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // The fields are package-private so this class, in the same package, can assign them
        // directly.
        instance.matchModel = matchModelProvider.get();
        instance.messageModel = messageModelProvider.get();
        instance.profile = profileProvider.get();
    }

    public static b.a_2<MatchesListModel> create(
            javax.a.a_2<MatchModel> matchModelProvider,
            javax.a.a_2<MessageModel> messageModelProvider,
            javax.a.a_2<Profile> profileProvider) {
        return new MatchesListModel_MembersInjector(
                matchModelProvider, messageModelProvider, profileProvider);
    }
}
