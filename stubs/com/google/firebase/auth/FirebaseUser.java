// Stand-in for Firebase Auth's FirebaseUser: the local account signed in on this device.
package com.google.firebase.auth;

import android.util.Base64;

import com.google.android.gms.tasks.Task;

import java.nio.charset.Charset;
import java.util.LinkedHashSet;
import java.util.Set;

public class FirebaseUser {

    private final FirebaseAuth auth;
    private final String uid;
    private final Set<String> providers = new LinkedHashSet<>();
    private String idToken;

    FirebaseUser(FirebaseAuth auth, String uid, String provider) {
        this.auth = auth;
        this.uid = uid;
        providers.add(provider);
    }

    /** linkWithCredential: adds the credential's provider to this account. */
    public Task<AuthResult> a(AuthCredential credential) {
        if (!FirebaseAuth.isValid(credential)) {
            return Task.forException(new IllegalArgumentException("The credential has no token"));
        }
        synchronized (this) {
            providers.add(credential.provider);
        }
        return Task.forResult(new AuthResult(this));
    }

    /** getToken(forceRefresh): the cached ID token, or a new one when forced or none is cached. */
    public synchronized Task<d_2> b(boolean forceRefresh) {
        if (auth.a() != this) {
            return Task.forException(new IllegalStateException("The user is signed out"));
        }
        if (forceRefresh || idToken == null) {
            String claims = uid + ":" + providers + ":" + System.currentTimeMillis();
            idToken = Base64.encodeToString(claims.getBytes(Charset.forName("UTF-8")),
                    Base64.NO_WRAP | Base64.URL_SAFE | Base64.NO_PADDING);
        }
        return Task.forResult(new d_2(idToken));
    }

    /** getUid */
    public String h() {
        return uid;
    }

    /** delete: the account is dropped from this device, which signs it out. */
    public Task<Void> o() {
        auth.signOutUser(this);
        return Task.forResult(null);
    }
}
