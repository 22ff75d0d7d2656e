// Stand-in for the Helpshift SDK internals: a message the user sends (plain text or a reply to a prompt).
package com.helpshift.conversation.core.message;

import com.helpshift.common.util.DateUtil;

public class UserMessage extends Message {
    public UserMessageState state = UserMessageState.SENDING;

    /** messageType is USER_TEXT, USER_RESP_FOR_TEXT_INPUT or USER_RESP_FOR_OPTION_INPUT. */
    public UserMessage(String body, String createdAt, MessageType messageType) {
        super("", body, DateUtil.toEpochTime(createdAt), null, messageType);
    }
}
