package com.helpshift.support;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.util.Map;

/**
 * Stand-in for Helpshift's Support API (obfuscated name): c() is the API handed to Core, a(delegate)
 * sets the delegate, a(activity, config) shows the FAQs and b(activity, config) the conversation.
 * There is no Helpshift service or screen here: showing either one is a support session that
 * begins and, with nothing to show, ends at once; the delegate hears a() (session began) and then
 * b() (session ended) on the main thread.
 */
public final class o {

    /**
     * The delegate (Support.Delegate): a() a support session began, b() it ended; the other
     * callbacks are conversation events, which never occur here.
     */
    public interface a_2 {

        void a();

        void b();

        void a(String message);

        void c();

        void b(String message);

        void a(int value, String message);

        void a(File file);

        void a(int count);

        void a(com.helpshift.d_2 user, com.helpshift.l.a_2 reason);
    }

    /** When the contact-us button shows (EnableContactUs). */
    public enum b_2 {
        c
    }

    private static final o INSTANCE = new o();
    private static a_2 delegate;

    private o() {
    }

    public static o c() {
        return INSTANCE;
    }

    public static synchronized void a(a_2 supportDelegate) {
        delegate = supportDelegate;
    }

    /** Shows the FAQs, set up by the config map. */
    public static void a(Activity activity, Map<String, Object> config) {
        runSession();
    }

    /** Shows the FAQs. */
    public static void a(Activity activity, com.helpshift.support.b_2 config) {
        runSession();
    }

    /** Shows the conversation. */
    public static void b(Activity activity, com.helpshift.support.b_2 config) {
        runSession();
    }

    private static synchronized void runSession() {
        final a_2 listener = delegate;
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.a();
                listener.b();
            }
        });
    }
}
