package io.fabric.sdk.android;

import android.content.Context;

/**
 * Stand-in for Fabric (obfuscated name), which starts kits: a(context, kits) starts them. There
 * is no Fabric service here, so starting does nothing.
 */
public final class c_2 {

    private c_2() {
    }

    public static void a(Context context, Kit... kits) {
    }
}
