package com.facebook.login;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the result of a Facebook sign-in: the requested permissions the account declined.
 */
public class LoginResult {

    private final Set<String> recentlyDeniedPermissions;

    LoginResult(Set<String> recentlyDeniedPermissions) {
        this.recentlyDeniedPermissions = Collections.unmodifiableSet(new HashSet<>(recentlyDeniedPermissions));
    }

    public Set<String> getRecentlyDeniedPermissions() {
        return recentlyDeniedPermissions;
    }
}
