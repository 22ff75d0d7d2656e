package com.linkedin.platform;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Stand-in for the LinkedIn SDK's session manager (obfuscated LISessionManager). Signing in
 * (a(activity, scope, listener, showDialog)) needs no LinkedIn app: it signs in the local member
 * ({@link LocalMember}). As with the SDK's sign-in screen, the result comes back to the activity's
 * onActivityResult (posted on the main thread, request code {@link #SIGN_IN_REQUEST_CODE}), which
 * hands it to a(activity, requestCode, resultCode, data); that opens the session and calls the
 * listener. The session's token is kept in the app's shared preferences, like the SDK does.
 */
public class d_2 {

    public static final int SIGN_IN_REQUEST_CODE = 0x11A1;
    private static final String PREFERENCES = "com.linkedin.platform.stand_in.session";

    private static d_2 instance;

    private Context context;
    private com.linkedin.platform.b.c_2 pendingListener;

    private d_2() {
    }

    public static synchronized d_2 a(Context context) {
        if (instance == null) {
            instance = new d_2();
        }
        instance.context = context.getApplicationContext();
        return instance;
    }

    private SharedPreferences preferences() {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    public LISession a() {
        String token = preferences().getString("accessToken", null);
        return new LISession(token != null ? new AccessToken(token) : null);
    }

    public void a(final Activity activity, com.linkedin.platform.c.a_2 scope,
            com.linkedin.platform.b.c_2 listener, boolean showGoToAppStoreDialog) {
        synchronized (this) {
            pendingListener = listener;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!activity.isFinishing()) {
                    deliverActivityResult(activity, SIGN_IN_REQUEST_CODE, Activity.RESULT_OK, new Intent());
                }
            }
        });
    }

    public void a(Activity activity, int requestCode, int resultCode, Intent data) {
        com.linkedin.platform.b.c_2 listener;
        synchronized (this) {
            if (requestCode != SIGN_IN_REQUEST_CODE || pendingListener == null) {
                return;
            }
            listener = pendingListener;
            pendingListener = null;
        }
        if (resultCode == Activity.RESULT_OK) {
            preferences().edit().putString("accessToken", LocalMember.ACCESS_TOKEN).apply();
            listener.a();
        } else {
            listener.a(new com.linkedin.platform.errors.c_2("sign-in cancelled"));
        }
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
