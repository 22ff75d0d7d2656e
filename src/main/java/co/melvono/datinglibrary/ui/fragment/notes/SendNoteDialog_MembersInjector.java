/*
 * Dagger members injector that fills SendNoteDialog's injected fields from six providers. create
 * builds it, and then each injectMembers or injectDialog call pulls one value from every provider
 * and assigns it to the dialog.
 */
package co.melvono.datinglibrary.ui.fragment.notes;

import co.melvono.datinglibrary.util.AnalyticsTracker;
import co.melvono.datinglibrary.util.AppPreferences;
import co.melvono.datinglibrary.data.greendao.Profile;
import co.melvono.datinglibrary.data.model.PotentialMatchModel;
import co.melvono.datinglibrary.data.model.UserModel;
import co.melvono.datinglibrary.data.model.VariablesModel;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Implements the raw MembersInjector, so injectMembers casts its argument and throws
 * ClassCastException for anything other than a SendNoteDialog.
 */
public final class SendNoteDialog_MembersInjector implements MembersInjector {

    @Override
    public void injectMembers(Object instance) {
        injectDialog((SendNoteDialog) instance);
    }

    public SendNoteDialog_MembersInjector(Provider<Profile> profileProvider, Provider<UserModel> userProvider, Provider<VariablesModel> variablesProvider, Provider<PotentialMatchModel> potentialMatchProvider, Provider<AnalyticsTracker> trackerProvider, Provider<AppPreferences> eventBusProvider) {
        // These asserts run only with assertions enabled. Otherwise a null provider is stored and
        // fails at the first injection.
        assert profileProvider != null;
        this.profileProvider = profileProvider;
        assert userProvider != null;
        this.userProvider = userProvider;
        assert variablesProvider != null;
        this.variablesProvider = variablesProvider;
        assert potentialMatchProvider != null;
        this.potentialMatchProvider = potentialMatchProvider;
        assert trackerProvider != null;
        this.trackerProvider = trackerProvider;
        assert eventBusProvider != null;
        this.eventBusProvider = eventBusProvider;
    }

    /**
     * Takes the same arguments, in the same order, as the constructor.
     */
    public static MembersInjector<SendNoteDialog> create(Provider<Profile> profileProvider, Provider<UserModel> userProvider, Provider<VariablesModel> variablesProvider, Provider<PotentialMatchModel> potentialMatchProvider, Provider<AnalyticsTracker> trackerProvider, Provider<AppPreferences> eventBusProvider) {
        return new SendNoteDialog_MembersInjector(profileProvider, userProvider, variablesProvider, potentialMatchProvider, trackerProvider, eventBusProvider);
    }

    public void injectDialog(SendNoteDialog instance) {
        if (instance == null) {
            // Null is rejected before any provider is called.
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            // get() is called on every injection, so whether instances are shared depends on each
            // provider.
            instance.profile = profileProvider.get();
            instance.userModel = userProvider.get();
            instance.variablesModel = variablesProvider.get();
            instance.potentialMatchModel = potentialMatchProvider.get();
            instance.tracker = trackerProvider.get();
            // The provider named eventBusProvider supplies an AppPreferences, which is assigned to
            // the presenter field.
            instance.presenter = eventBusProvider.get();
        }
    }

    private final Provider<Profile> profileProvider;

    private final Provider<UserModel> userProvider;
    private final Provider<PotentialMatchModel> potentialMatchProvider;
    private final Provider<AnalyticsTracker> trackerProvider;
    private final Provider<AppPreferences> eventBusProvider;
    private final Provider<VariablesModel> variablesProvider;
}
