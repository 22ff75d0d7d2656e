// Stand-in for the Helpshift SDK internals: the status of a conversation.
package com.helpshift.conversation.states;

public enum IssueState {
    /** Open: the user can write and the support side answers. */
    NEW,
    /** The user accepted the resolution; the conversation is closed. */
    RESOLUTION_ACCEPTED,
    /** A pre-issue (bot) conversation ended by filing an issue; it is closed. */
    COMPLETED_ISSUE_CREATED
}
