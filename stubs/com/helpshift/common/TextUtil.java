// Stand-in for the Helpshift SDK internals: its text helper.
package com.helpshift.common;

public final class TextUtil {
    private TextUtil() {
    }

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }
}
