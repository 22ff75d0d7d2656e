package com.facebook;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the Facebook SDK's access token. The current token is the one the last sign-in of
 * the local account ({@link LocalAccount}) gave; like the SDK, it is kept in the app's shared
 * preferences, so it outlives the process until logOut.
 */
public final class AccessToken {

    private static final String PREFERENCES = "com.facebook.stand_in.access_token";

    private static AccessToken current;

    private final String token;
    private final String userId;
    private final Set<String> permissions;

    public AccessToken(String token, String userId, Set<String> permissions) {
        this.token = token;
        this.userId = userId;
        this.permissions = Collections.unmodifiableSet(new HashSet<>(permissions));
    }

    public static synchronized AccessToken getCurrentAccessToken() {
        return current;
    }

    public static synchronized void setCurrentAccessToken(AccessToken accessToken) {
        current = accessToken;
        Context context = FacebookSdk.getApplicationContext();
        if (context == null) {
            return;
        }
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit();
        if (accessToken == null) {
            editor.clear();
        } else {
            editor.putString("token", accessToken.token)
                    .putString("userId", accessToken.userId)
                    .putStringSet("permissions", accessToken.permissions);
        }
        editor.apply();
    }

    static synchronized void loadCurrentAccessToken(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        String token = preferences.getString("token", null);
        current = token == null ? null : new AccessToken(token, preferences.getString("userId", null),
                preferences.getStringSet("permissions", Collections.<String>emptySet()));
    }

    /** The local account's token does not expire, so there is nothing to refresh. */
    public static void refreshCurrentAccessTokenAsync() {
    }

    public String getToken() {
        return token;
    }

    String getUserId() {
        return userId;
    }

    boolean hasPermission(String permission) {
        return permissions.contains(permission);
    }
}
