// Stand-in for the Helpshift SDK internals: what the footer below a conversation offers.
package com.helpshift.conversation.core.message;

public enum ConversationFooterState {
    NONE,
    START_NEW_CONVERSATION,
    ARCHIVAL_MESSAGE
}
