package com.facebook;

/**
 * Stand-in for the Facebook SDK's error type, handed to {@link FacebookCallback#onError}.
 */
public class FacebookException extends RuntimeException {

    public FacebookException(String message) {
        super(message);
    }
}
