// Stand-in for the Helpshift SDK internals: a support message that asks the user to pick an option.
package com.helpshift.conversation.core.message;

import com.helpshift.conversation.core.message.input.OptionInput;

public class OptionInputMessage extends AdminMessage {
    public final OptionInput input;

    /** messageType is ADMIN_TEXT_WITH_OPTION_INPUT, FAQ_LIST_WITH_OPTION_INPUT or OPTION_INPUT. */
    public OptionInputMessage(String serverId, String body, String createdAt, String authorName, MessageType messageType, OptionInput input) {
        super(serverId, body, createdAt, authorName, messageType);
        this.input = input;
    }
}
