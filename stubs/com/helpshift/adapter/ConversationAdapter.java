// Stand-in for the Helpshift SDK internals: the adapter a conversation view model builds.
package com.helpshift.adapter;

import com.helpshift.common.platform.Platform;
import com.helpshift.conversation.controller.ConversationController;
import com.helpshift.conversation.core.ConversationManager;

/** Holds what it is built from; nothing here reads it. */
public class ConversationAdapter {
    private final Platform.Config config;
    private final ConversationManager conversation;
    private final ConversationController controller;

    public ConversationAdapter(Platform.Config config, ConversationManager conversation, ConversationController controller) {
        this.config = config;
        this.conversation = conversation;
        this.controller = controller;
    }
}
