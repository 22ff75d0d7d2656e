// Stand-in for the Helpshift SDK internals: the base of a conversation screen's view model.
package com.helpshift.conversation.view;

import com.helpshift.adapter.ConversationAdapter;
import com.helpshift.common.domain.DispatchedTask;
import com.helpshift.common.domain.TaskDispatcher;
import com.helpshift.common.platform.Platform;
import com.helpshift.conversation.controller.ConversationController;
import com.helpshift.conversation.core.ConversationManager;
import com.helpshift.conversation.core.ConversationView;
import com.helpshift.conversation.core.message.ConversationFooterState;
import com.helpshift.conversation.core.message.Message;
import com.helpshift.conversation.states.IssueState;

import java.util.Collection;
import java.util.Collections;

/**
 * Builds the state, adapter and message list (in that order, from the constructor), then listens to
 * the conversation. List changes are passed on to the view.
 */
public abstract class BaseConversationViewModel implements ConversationController.Listener, MessageListListener {
    protected final Platform user;
    protected final TaskDispatcher dispatcher;
    protected final ConversationController preIssueController;
    protected final ConversationManager conversation;
    protected final Platform.Config config;
    protected final boolean isConversationArchivalEnabled;
    /** The reply box. */
    protected final Widget inputState = new Widget();
    protected final Widget loadingIndicator = new Widget();
    protected ConversationView view;
    protected ConversationState preIssueState;
    protected MessageListManager messageList;
    protected ConversationAdapter adapter;

    public BaseConversationViewModel(Platform storage, TaskDispatcher dispatcher, ConversationController conversationServer, ConversationManager conversationManager, ConversationView view, boolean isConversationArchivalEnabled) {
        this.user = storage;
        this.dispatcher = dispatcher;
        this.preIssueController = conversationServer;
        this.conversation = conversationManager;
        this.view = view;
        this.isConversationArchivalEnabled = isConversationArchivalEnabled;
        this.config = storage.getConfig();
        preIssueState = createConversationState(dispatcher);
        initAdapter();
        initMessageList();
        conversationManager.setListener(this);
    }

    protected abstract void initAdapter();

    protected abstract ConversationState createConversationState(TaskDispatcher dispatcher);

    protected abstract MessageListManager createMessageListManager();

    public abstract void appendMessage(Message message);

    public abstract void retryFailedMessage();

    public abstract void refreshConversation();

    /** Builds a new list from the conversation's messages; the old list stops reporting. */
    protected void initMessageList() {
        if (messageList != null) {
            messageList.detachListener();
        }
        messageList = createMessageListManager();
        messageList.setMessages(conversation.getMessages(), this);
    }

    public void onRetry() {
        hideErrorView();
    }

    /** Keeps the text as the conversation's replyText until the send succeeds. */
    protected void sendTextMessage(String message) {
        conversation.replyText = message;
        conversation.sendTextMessage(message);
        onReplySent();
        dispatcher.runOnUi(new DispatchedTask() {
            @Override
            public void run() {
                if (view != null) {
                    view.resetReplyInput();
                }
            }
        });
    }

    protected void onReplySent() {
        conversation.replyText = null;
    }

    /** Clears the footer and the error view before a send. */
    protected void resetState() {
        preIssueState.setFooterState(ConversationFooterState.NONE);
        hideErrorView();
    }

    /** The reply box shows while the conversation is open and the footer offers nothing else. */
    protected void updateInputView() {
        inputState.setVisible(conversation.isActive() && preIssueState.getFooterState() == ConversationFooterState.NONE);
    }

    public void onMessagesLoaded(Collection<? extends Message> messages) {
        messageList.addMessages(messages);
    }

    public void onMessageInserted(Message message) {
        messageList.addMessages(Collections.singletonList(message));
    }

    @Override
    public void onStatusChanged(IssueState status) {
        ConversationFooterState footerState = ConversationFooterState.NONE;
        if (status == IssueState.RESOLUTION_ACCEPTED || status == IssueState.COMPLETED_ISSUE_CREATED) {
            footerState = isConversationArchivalEnabled ? ConversationFooterState.ARCHIVAL_MESSAGE : ConversationFooterState.START_NEW_CONVERSATION;
        }
        preIssueState.setFooterState(footerState);
        updateInputView();
    }

    private void hideErrorView() {
        dispatcher.runOnUi(new DispatchedTask() {
            @Override
            public void run() {
                if (view != null) {
                    view.hideErrorView();
                }
            }
        });
    }

    @Override
    public void onItemsInserted(int positionStart, int itemCount) {
        if (view != null) {
            view.onItemsInserted(positionStart, itemCount);
        }
    }

    @Override
    public void onItemsChanged(int positionStart, int itemCount) {
        if (view != null) {
            view.onItemsChanged(positionStart, itemCount);
        }
    }

    @Override
    public void onDataChanged() {
        if (view != null) {
            view.onDataChanged();
        }
    }

    /** A view part the view model shows or hides; the view reads it. */
    public static class Widget {
        private volatile boolean visible = true;

        public boolean isVisible() {
            return visible;
        }

        public void setVisible(boolean visible) {
            this.visible = visible;
        }
    }
}
