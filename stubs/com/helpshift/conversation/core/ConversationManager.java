// Stand-in for the Helpshift SDK internals: one conversation, its messages and the user's replies.
package com.helpshift.conversation.core;

import com.helpshift.common.TextUtil;
import com.helpshift.common.platform.Platform;
import com.helpshift.common.util.DateUtil;
import com.helpshift.conversation.controller.ConversationController;
import com.helpshift.conversation.core.message.DateHeaderMessage;
import com.helpshift.conversation.core.message.Message;
import com.helpshift.conversation.core.message.MessageType;
import com.helpshift.conversation.core.message.OptionInputMessage;
import com.helpshift.conversation.core.message.ScreenshotMessage;
import com.helpshift.conversation.core.message.TextInputMessage;
import com.helpshift.conversation.core.message.UserMessage;
import com.helpshift.conversation.core.message.input.OptionInput;
import com.helpshift.conversation.states.IssueState;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Kept in memory. Replies go through the controller first; a reply it rejects is not added and its
 * RootAPIException reaches the caller.
 */
public class ConversationManager {
    /** The issue's id; empty until an issue is filed. */
    public String serverId;
    /** The pre-issue's id; empty until the controller creates the pre-issue. */
    public String preIssueId;
    /** The text the user last tried to send; cleared once a reply is sent. */
    public String replyText;
    public IssueState status = IssueState.NEW;
    private final boolean preIssue;
    private final Platform platform;
    private final ConversationController controller;
    private final List<Message> messages = new ArrayList<>();
    private ConversationController.Listener listener;
    private boolean agentTyping;

    /** A conversation opened without an issue id starts as a pre-issue (bot) conversation. */
    public ConversationManager(Platform platform, ConversationController controller, String serverId) {
        this.platform = platform;
        this.controller = controller;
        this.serverId = serverId;
        this.preIssue = TextUtil.isEmpty(serverId);
    }

    public void setListener(ConversationController.Listener listener) {
        this.listener = listener;
    }

    public boolean isInPreIssueMode() {
        return preIssue;
    }

    public boolean isActive() {
        return status != IssueState.RESOLUTION_ACCEPTED && status != IssueState.COMPLETED_ISSUE_CREATED;
    }

    public boolean isAgentTyping() {
        return agentTyping;
    }

    public synchronized List<Message> getMessages() {
        return new ArrayList<>(messages);
    }

    public void addMessage(Message message) {
        synchronized (this) {
            messages.add(message);
        }
        if (listener != null) {
            listener.onItemAdded(message);
        }
    }

    /** Messages fetched for this conversation (the SDK's poll), reported as one batch. */
    public void loadMessages(Collection<? extends Message> loaded) {
        synchronized (this) {
            messages.addAll(loaded);
        }
        if (listener != null) {
            listener.onMessagesLoaded(loaded);
        }
    }

    public void sendTextMessage(String text) {
        send(text, MessageType.USER_TEXT);
    }

    /** The answer to a text prompt; isRetry resends the prompt's last answer. */
    public void sendTextInputReply(String text, TextInputMessage prompt, boolean isRetry) {
        if (!isRetry) {
            prompt.input.lastInputText = text;
        }
        send(text, MessageType.USER_RESP_FOR_TEXT_INPUT);
    }

    /** The picked option's title is sent as the reply; the controller keeps no flag for isSecond. */
    public void sendOptionReply(OptionInputMessage prompt, OptionInput.Option option, boolean isSecond) {
        send(option.title, MessageType.USER_RESP_FOR_OPTION_INPUT);
    }

    private void send(String text, MessageType type) {
        UserMessage reply = new UserMessage(text, DateUtil.getCurrentTimestamp(platform), type);
        controller.send(reply);
        addMessage(reply);
    }

    public void sendMetadata(String hiddenPilotChat, String unstructuredEnquiry, String anonymousEmail) {
        Map<String, String> metadata = new LinkedHashMap<>();
        metadata.put("hiddenPilotChat", hiddenPilotChat);
        metadata.put("unstructuredEnquiry", unstructuredEnquiry);
        metadata.put("anonymousEmail", anonymousEmail);
        controller.sendMetadata(metadata);
    }

    /**
     * Newest first, skipping date headers: a user message or screenshot means the user waits for an
     * answer, any other message means not; with neither, wasWaiting is kept.
     */
    public boolean computeWaitingForResponse(List<Message> batch, boolean wasWaiting) {
        for (int i = batch.size() - 1; i >= 0; i--) {
            Message message = batch.get(i);
            if (!(message instanceof DateHeaderMessage)) {
                return message instanceof UserMessage || message instanceof ScreenshotMessage;
            }
        }
        return wasWaiting;
    }
}
