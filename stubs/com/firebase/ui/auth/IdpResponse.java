// Stand-in for FirebaseUI Auth's IdpResponse: the outcome of a sign-in, read from the result
// intent's extras "phoneNumber" and "idpSecret". FirebaseUI signs the account in to Firebase Auth
// before it answers; here the answer comes from the host, so reading a response with a phone
// number signs that phone account in when no one is signed in.
package com.firebase.ui.auth;

import android.content.Intent;

import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.FirebaseAuth;

public class IdpResponse {

    private final String phoneNumber;
    private final String idpSecret;

    private IdpResponse(String phoneNumber, String idpSecret) {
        this.phoneNumber = phoneNumber;
        this.idpSecret = idpSecret;
    }

    /** fromResultIntent: null when there is no result (the sign-in was cancelled). */
    public static IdpResponse a(Intent resultIntent) {
        if (resultIntent == null || resultIntent.getExtras() == null) {
            return null;
        }
        IdpResponse response = new IdpResponse(resultIntent.getStringExtra("phoneNumber"), resultIntent.getStringExtra("idpSecret"));
        if (response.phoneNumber != null && FirebaseAuth.getInstance().a() == null) {
            FirebaseAuth.getInstance().signInWithCredential(new AuthCredential("phone", response.phoneNumber));
        }
        return response;
    }

    /** getPhoneNumber */
    public String d() {
        return phoneNumber;
    }

    /** getIdpSecret */
    public String f() {
        return idpSecret;
    }
}
