package com.helpshift;

import android.app.Application;

import java.util.Map;

/**
 * Stand-in for Helpshift's Core (obfuscated name): install, user login / logout and name and
 * e-mail. There is no Helpshift service here, so these are taken and dropped.
 */
public final class a_2 {

    private a_2() {
    }

    /** Hands Core the support API (com.helpshift.support.o.c()). */
    public static void a(com.helpshift.support.o supportApi) {
    }

    public static void a(Application application, String apiKey, String domainName, String appId,
            Map<String, Object> config) {
    }

    public static void a(String name, String email) {
    }

    /** Logs the user in. */
    public static void a(d_2 user) {
    }

    /** Logs the current user out. */
    public static void a() {
    }
}
