/*
 * Captures the app's version code, version name and last-update time from the package manager
 * once, at construction. Only the version code has a getter here, while the protected fields stay
 * reachable from subclasses and same-package code.
 */
package co.melvono.datinglibrary.util2;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.Date;

public class AppVersionInfo {

    protected int versionCode;
    protected String versionName;
    protected Date lastUpdated;

    public AppVersionInfo(Context context) {
        // A null context and an unknown package both give the same fallback: code 0, an empty name
        // and a fixed fallback timestamp.
        if (context == null) {
            versionCode = 0;
            versionName = "";
            lastUpdated = new Date(1420070400000L);
        } else {
            try {
                PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                versionCode = info.versionCode;
                versionName = info.versionName;
                lastUpdated = new Date(info.lastUpdateTime);
            } catch (PackageManager.NameNotFoundException e) {
                versionCode = 0;
                versionName = "";
                lastUpdated = new Date(1420070400000L);
            }
        }
    }

    public int getVersionCode() {
        return versionCode;
    }

}
