package com.linkedin.platform.errors;

/**
 * Stand-in for the LinkedIn SDK's API error, handed to ApiListener.onApiError.
 */
public class LIApiError extends Exception {

    public LIApiError(String message) {
        super(message);
    }
}
