// Stand-in for Firebase Auth's FirebaseAuth: signing in with a credential signs in the local
// account (its uid is derived from the first credential), one per process.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;

import java.nio.charset.Charset;
import java.util.UUID;

public class FirebaseAuth {

    private static final FirebaseAuth instance = new FirebaseAuth();

    private FirebaseUser currentUser;

    private FirebaseAuth() {
    }

    public static FirebaseAuth getInstance() {
        return instance;
    }

    public static FirebaseAuth getInstance(FirebaseApp app) {
        return instance;
    }

    static boolean isValid(AuthCredential credential) {
        return credential != null && credential.token != null && !credential.token.isEmpty();
    }

    /** Fails for a credential without a token; otherwise the credential's account is signed in. */
    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        if (!isValid(credential)) {
            return Task.forException(new IllegalArgumentException("The credential has no token"));
        }
        String key = credential.provider + ":" + credential.token;
        String uid = UUID.nameUUIDFromBytes(key.getBytes(Charset.forName("UTF-8"))).toString().replace("-", "").substring(0, 28);
        FirebaseUser user;
        synchronized (this) {
            if (currentUser == null || !currentUser.h().equals(uid)) {
                currentUser = new FirebaseUser(this, uid, credential.provider);
            }
            user = currentUser;
        }
        return Task.forResult(new AuthResult(user));
    }

    /** getCurrentUser: null when no one is signed in. */
    public synchronized FirebaseUser a() {
        return currentUser;
    }

    synchronized void signOutUser(FirebaseUser user) {
        if (currentUser == user) {
            currentUser = null;
        }
    }
}
