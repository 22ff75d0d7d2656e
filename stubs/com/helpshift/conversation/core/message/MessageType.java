// Stand-in for the Helpshift SDK internals: the kinds of conversation message.
package com.helpshift.conversation.core.message;

public enum MessageType {
    ADMIN_TEXT,
    ADMIN_TEXT_WITH_TEXT_INPUT,
    ADMIN_TEXT_WITH_OPTION_INPUT,
    FAQ_LIST_WITH_OPTION_INPUT,
    OPTION_INPUT,
    USER_TEXT,
    USER_RESP_FOR_TEXT_INPUT,
    USER_RESP_FOR_OPTION_INPUT,
    SCREENSHOT,
    DATE_HEADER
}
