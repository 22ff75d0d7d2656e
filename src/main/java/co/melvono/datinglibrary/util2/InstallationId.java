/*
 * Provides a per-install identifier stored in AppPreferences. A fresh random UUID is issued on
 * first run and again whenever the app's version code goes up. The constructor does all the work.
 * Injection comes first, since the context and preference fields are null until then. After that
 * it compares versions and resets stored message state when the ID changes.
 */
package co.melvono.datinglibrary.util2;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import co.melvono.datinglibrary.di.ComponentHolder;
import co.melvono.datinglibrary.util.AppPreferences;

import java.util.UUID;

import javax.inject.Inject;

public class InstallationId {

    @Inject
    AppPreferences preferenceStore;
    @Inject
    Context context;

    protected String installationId;

    public InstallationId() {
        // This fallback version code is used only if the package lookup fails.
        int currentVersionCode = 2017030610;
        ComponentHolder.getComponent().inject(this);

        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            currentVersionCode = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        int previousVersionCode = preferenceStore.getPreviousVersionCode();
        installationId = preferenceStore.getGuid();

        // An upgrade is flagged only when an ID already existed and the version rose, so a first
        // install is not reported as an upgrade.
        if (installationId != null && currentVersionCode > previousVersionCode) {
            preferenceStore.setUpgrade(true);
        }

        // A missing ID or a higher version both replace the ID, record the current version and
        // clear the stored last-message and last-read markers. With an equal or lower version, the
        // stored ID is kept as it is.
        if (installationId == null || (currentVersionCode > previousVersionCode)) {
            installationId = UUID.randomUUID().toString();
            preferenceStore.setPreviousVersionCode(currentVersionCode);
            preferenceStore.setGuid(installationId);
            preferenceStore.clearLastMessageId();
            preferenceStore.clearLastReadOutgoing();
        }
    }

    public String getInstallationId() {
        return installationId;
    }

}
