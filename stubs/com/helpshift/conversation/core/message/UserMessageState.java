// Stand-in for the Helpshift SDK internals: the delivery state of a message the user sends.
package com.helpshift.conversation.core.message;

public enum UserMessageState {
    SENDING,
    SENT,
    UNSENT
}
