package com.linkedin.platform.errors;

/**
 * Stand-in for the LinkedIn SDK's sign-in error (the SDK's obfuscated LIAuthError), handed to the
 * sign-in listener com.linkedin.platform.b.c_2.
 */
public class c_2 {

    private final String message;

    public c_2(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return message;
    }
}
