package com.facebook.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.LocalAccount;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the Facebook login manager. Signing in needs no dialog: it signs in the local
 * account ({@link LocalAccount}), which grants the requested permissions it allows and declines
 * the others. As with the SDK's login screen, the result comes back to the calling activity's
 * onActivityResult (posted on the main thread, request code {@link #LOGIN_REQUEST_CODE}); when
 * the activity hands it to the registered CallbackManager, the token becomes current and the
 * callback gets onSuccess.
 */
public class LoginManager {

    public static final int LOGIN_REQUEST_CODE = 0xFB01;

    private static LoginManager instance;

    private AccessToken pendingToken;
    private Set<String> pendingDeclined;

    private LoginManager() {
    }

    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        callbackManager.registerCallback(LOGIN_REQUEST_CODE, new CallbackManager.Callback() {
            @Override
            public boolean onActivityResult(int resultCode, Intent data) {
                return finishLogin(resultCode, callback);
            }
        });
    }

    public void logInWithReadPermissions(final Activity activity, Collection<String> permissions) {
        Set<String> granted = new HashSet<>();
        Set<String> declined = new HashSet<>();
        for (String permission : permissions) {
            (LocalAccount.GRANTED_PERMISSIONS.contains(permission) ? granted : declined).add(permission);
        }
        synchronized (this) {
            pendingToken = new AccessToken(LocalAccount.TOKEN, LocalAccount.ID, granted);
            pendingDeclined = declined;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!activity.isFinishing()) {
                    deliverActivityResult(activity, LOGIN_REQUEST_CODE, Activity.RESULT_OK, new Intent());
                }
            }
        });
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }

    private boolean finishLogin(int resultCode, FacebookCallback<LoginResult> callback) {
        AccessToken token;
        Set<String> declined;
        synchronized (this) {
            token = pendingToken;
            declined = pendingDeclined;
            pendingToken = null;
            pendingDeclined = null;
        }
        if (token == null) {
            return false;
        }
        if (resultCode != Activity.RESULT_OK) {
            callback.onCancel();
            return true;
        }
        AccessToken.setCurrentAccessToken(token);
        callback.onSuccess(new LoginResult(declined));
        return true;
    }

    /** What the system does when a screen started for a result finishes. */
    private static void deliverActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        try {
            Method onActivityResult = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
            onActivityResult.setAccessible(true);
            onActivityResult.invoke(activity, requestCode, resultCode, data);
        } catch (InvocationTargetException e) {
            if (e.getCause() instanceof Error) {
                throw (Error) e.getCause();
            }
            throw e.getCause() instanceof RuntimeException ? (RuntimeException) e.getCause() : new RuntimeException(e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
