package com.helpshift.l;

/**
 * Stand-in for the reason Helpshift gives when a user's authentication fails (obfuscated
 * AuthenticationFailureReason). Users are not authenticated here, so no reason ever occurs.
 */
public enum a_2 {
}
