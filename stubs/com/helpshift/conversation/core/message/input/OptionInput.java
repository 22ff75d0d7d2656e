// Stand-in for the Helpshift SDK internals: the options of an option prompt.
package com.helpshift.conversation.core.message.input;

import java.util.Collections;
import java.util.List;

public class OptionInput {
    public final List<Option> options;

    public OptionInput(List<Option> options) {
        this.options = Collections.unmodifiableList(options);
    }

    public static class Option {
        /** Shown to the user and sent as the reply's text. */
        public final String title;
        public final String payload;

        public Option(String title, String payload) {
            this.title = title;
            this.payload = payload;
        }
    }
}
