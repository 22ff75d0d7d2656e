/*
 * Fills InstallationId's two @Inject fields from providers. It assigns them directly, which works
 * because the fields are package-private and this class is in the same package.
 */
package co.melvono.datinglibrary.util2;

import android.content.Context;

import co.melvono.datinglibrary.util.AppPreferences;
import dagger.MembersInjector;

import javax.inject.Provider;

public final class InstallationIdMembersInjector implements MembersInjector<InstallationId> {
    private final Provider<AppPreferences> preferenceStoreProvider;
    private final Provider<Context> contextProvider;

    public InstallationIdMembersInjector(Provider<AppPreferences> preferenceStoreProvider, Provider<Context> contextProvider) {
        super();

        // These null checks only take effect when assertions are enabled in the VM.
        assert preferenceStoreProvider != null;
        this.preferenceStoreProvider = preferenceStoreProvider;

        assert contextProvider != null;
        this.contextProvider = contextProvider;
    }

    public static MembersInjector<InstallationId> create(Provider<AppPreferences> preferenceStoreProvider, Provider<Context> contextProvider) {
        return new InstallationIdMembersInjector(preferenceStoreProvider, contextProvider);
    }

    @Override
    public void injectMembers(InstallationId instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            // Each call asks the providers again, so whether instances are shared depends on how
            // each provider supplies them.
            instance.preferenceStore = this.preferenceStoreProvider.get();
            instance.context = this.contextProvider.get();
            return;
        }
    }
}
