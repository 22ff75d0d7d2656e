// Stand-in for the Helpshift SDK internals: a message from the support side (agent or bot).
package com.helpshift.conversation.core.message;

import com.helpshift.common.util.DateUtil;

public class AdminMessage extends Message {
    /** createdAt is a UTC timestamp as DateUtil.getCurrentTimestamp gives it. */
    public AdminMessage(String serverId, String body, String createdAt, String authorName) {
        this(serverId, body, createdAt, authorName, MessageType.ADMIN_TEXT);
    }

    protected AdminMessage(String serverId, String body, String createdAt, String authorName, MessageType messageType) {
        super(serverId, body, DateUtil.toEpochTime(createdAt), authorName, messageType);
    }
}
