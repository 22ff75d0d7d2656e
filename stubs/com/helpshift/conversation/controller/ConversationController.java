// Stand-in for the Helpshift SDK internals: the conversation controller that talks to the support server.
package com.helpshift.conversation.controller;

import com.helpshift.common.exception.NetworkException;
import com.helpshift.common.exception.RootAPIException;
import com.helpshift.common.platform.Platform;
import com.helpshift.conversation.core.ConversationManager;
import com.helpshift.conversation.core.message.Message;
import com.helpshift.conversation.core.message.UserMessage;
import com.helpshift.conversation.core.message.UserMessageState;
import com.helpshift.conversation.states.IssueState;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * No server: while the platform is online a request succeeds at once and is recorded here; while it
 * is offline it fails with NetworkException.NO_CONNECTION.
 */
public class ConversationController {
    private final Platform platform;
    private final List<Message> sentMessages = Collections.synchronizedList(new ArrayList<Message>());

    public ConversationController(Platform platform) {
        this.platform = platform;
    }

    /** Gives the conversation a pre-issue id, or reports the failure to the listener. */
    public void createPreIssue(ConversationManager conversation, Listener listener) {
        if (platform.isOnline()) {
            conversation.preIssueId = UUID.randomUUID().toString();
        } else {
            listener.handlePreIssueError(noConnection());
        }
    }

    /** Marks the message SENT with a server id, or UNSENT and throws. */
    public void send(UserMessage message) {
        if (!platform.isOnline()) {
            message.state = UserMessageState.UNSENT;
            throw noConnection();
        }
        message.serverId = UUID.randomUUID().toString();
        message.state = UserMessageState.SENT;
        sentMessages.add(message);
    }

    public void sendMetadata(Map<String, String> metadata) {
        if (!platform.isOnline()) {
            throw noConnection();
        }
    }

    public List<Message> getSentMessages() {
        return new ArrayList<>(sentMessages);
    }

    private RootAPIException noConnection() {
        return new RootAPIException("No internet connection.", NetworkException.NO_CONNECTION);
    }

    /** What a conversation reports to its view model. */
    public interface Listener {
        /** A message was added to the conversation; item is a Message. */
        void onItemAdded(Object item);

        void onMessagesLoaded(Collection<? extends Message> messages);

        void onStatusChanged(IssueState status);

        void onInboxPollFailed();

        void onInboxPollRecovered();

        void onRefresh(long issueId);

        void handlePreIssueError(Exception ex);
    }
}
