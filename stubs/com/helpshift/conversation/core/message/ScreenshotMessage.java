// Stand-in for the Helpshift SDK internals: a screenshot the user attaches.
package com.helpshift.conversation.core.message;

import com.helpshift.common.util.DateUtil;

public class ScreenshotMessage extends Message {
    public UserMessageState state = UserMessageState.SENDING;

    public ScreenshotMessage(String filePath, String createdAt) {
        super("", filePath, DateUtil.toEpochTime(createdAt), null, MessageType.SCREENSHOT);
    }
}
