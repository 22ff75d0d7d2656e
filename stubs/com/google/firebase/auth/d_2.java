// Stand-in for Firebase Auth's GetTokenResult (its obfuscated name): an ID token of the user.
package com.google.firebase.auth;

public class d_2 {

    private final String token;

    d_2(String token) {
        this.token = token;
    }

    /** getToken */
    public String a() {
        return token;
    }
}
