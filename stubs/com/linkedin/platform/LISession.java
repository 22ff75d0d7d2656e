package com.linkedin.platform;

/**
 * Stand-in for the LinkedIn SDK's session; a() is its access token, null while signed out.
 */
public class LISession {

    private final AccessToken accessToken;

    LISession(AccessToken accessToken) {
        this.accessToken = accessToken;
    }

    public AccessToken a() {
        return accessToken;
    }
}
