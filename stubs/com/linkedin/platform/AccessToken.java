package com.linkedin.platform;

/**
 * Stand-in for the LinkedIn SDK's access token of a session; a() is its value.
 */
public class AccessToken {

    private final String value;

    AccessToken(String value) {
        this.value = value;
    }

    public String a() {
        return value;
    }
}
