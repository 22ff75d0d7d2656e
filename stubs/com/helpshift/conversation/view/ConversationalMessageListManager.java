// Stand-in for the Helpshift SDK internals: the message list of a bot-driven (conversational) conversation.
package com.helpshift.conversation.view;

import com.helpshift.common.domain.TaskDispatcher;
import com.helpshift.common.platform.Platform;
import com.helpshift.conversation.core.message.DateHeaderMessage;
import com.helpshift.conversation.core.message.Message;

public class ConversationalMessageListManager extends MessageListManager {

    /** The state is taken as the SDK's list takes it; this list needs nothing from it. */
    public ConversationalMessageListManager(TaskDispatcher dispatcher, Platform platform, ConversationalState state) {
        super(platform, dispatcher);
    }

    /** The newest message in the list (date headers skipped), or null when there is none. */
    public Message getLastMessage() {
        if (messages != null) {
            for (int i = messages.size() - 1; i >= 0; i--) {
                if (!(messages.get(i) instanceof DateHeaderMessage)) {
                    return messages.get(i);
                }
            }
        }
        return null;
    }
}
