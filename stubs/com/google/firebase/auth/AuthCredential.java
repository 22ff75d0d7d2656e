// Stand-in for Firebase Auth's AuthCredential: a sign-in provider and the token it issued.
package com.google.firebase.auth;

public class AuthCredential {

    final String provider;
    final String token;

    /** For the stand-ins that make credentials (providers, FirebaseUI). */
    public AuthCredential(String provider, String token) {
        this.provider = provider;
        this.token = token;
    }
}
