// Stand-in for the Helpshift SDK internals: the view state of a conversation (its footer).
package com.helpshift.conversation.view;

import com.helpshift.common.domain.TaskDispatcher;
import com.helpshift.conversation.core.message.ConversationFooterState;

public class ConversationState {
    private volatile ConversationFooterState footerState = ConversationFooterState.NONE;

    /** The dispatcher is taken as the SDK's state classes take it; this state needs none. */
    public ConversationState(TaskDispatcher dispatcher) {
    }

    public ConversationFooterState getFooterState() {
        return footerState;
    }

    public void setFooterState(ConversationFooterState footerState) {
        this.footerState = footerState;
    }
}
