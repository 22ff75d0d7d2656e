// Stand-in for the Helpshift SDK internals: its debug log, written to java.util.logging.
package com.helpshift.util;

import java.util.logging.Level;
import java.util.logging.Logger;

public final class LogUtil {
    private LogUtil() {
    }

    public static void debug(String tag, String message) {
        debug(tag, message, null);
    }

    public static void debug(String tag, String message, Throwable throwable) {
        Logger.getLogger(tag).log(Level.FINE, message, throwable);
    }
}
