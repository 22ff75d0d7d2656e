// Stand-in for the Helpshift SDK internals: a support message that asks the user to type an answer.
package com.helpshift.conversation.core.message;

import com.helpshift.conversation.core.message.input.TextInput;

public class TextInputMessage extends AdminMessage {
    public final TextInput input;

    public TextInputMessage(String serverId, String body, String createdAt, String authorName, TextInput input) {
        super(serverId, body, createdAt, authorName, MessageType.ADMIN_TEXT_WITH_TEXT_INPUT);
        this.input = input;
    }
}
