// Stand-in for the Helpshift SDK internals: the view state of a bot-driven (conversational) conversation.
package com.helpshift.conversation.view;

import com.helpshift.common.domain.TaskDispatcher;

public class ConversationalState extends ConversationState {
    /** The view model's current message list, set each time it builds one. */
    ConversationalMessageListManager messageListManager;

    public ConversationalState(TaskDispatcher dispatcher) {
        super(dispatcher);
    }
}
