/*
 * Builds a profile share link from the share_link string resource and passes it straight to the
 * callback.
 */
package co.melvono.datinglibrary.util;

import android.content.Context;

import co.melvono.datinglibrary.AppResources;
import co.melvono.datinglibrary.data.greendao.Profile;

public class ShareLinkHelper {

    public interface ShareLinkCallback {
        void onLinkReady(String link);
    }

    public static void shareProfile(final Context context, final Profile profile, final ShareLinkCallback callback) {
        // The callback runs synchronously on the caller's thread, with the profile identifier
        // appended as adjust_label.
        callback.onLinkReady(context.getResources().getString(AppResources.StringResources.share_link) + "&adjust_label=" + profile.getIdentifier());
    }
}
