/*
 * Runs the chat screen for a conversational flow. It tracks whether a reply is awaited, whether an
 * input prompt is still unanswered, whether the network is up and whether a poll failure is on
 * screen. Loaded or inserted messages recompute these flags through updateInputFlags, which calls
 * updateSendingStatus and then updateFooterState, and every view change is posted with
 * dispatcher.runOnUi. Replies to input prompts go through the conversation on the serial queue; on
 * failure handleSendFailure may show an error view and the exception is rethrown. When both
 * serverId and preIssueId are empty, retrying or regaining the network files a pre-issue through
 * submitPreIssue.
 */
package com.helpshift.conversation.view;

import com.helpshift.adapter.ConversationAdapter;
import com.helpshift.common.TextUtil;
import com.helpshift.common.domain.DispatchedTask;
import com.helpshift.common.domain.TaskDispatcher;
import com.helpshift.common.exception.NetworkException;
import com.helpshift.common.exception.RootAPIException;
import com.helpshift.common.platform.Platform;
import com.helpshift.common.util.DateUtil;
import com.helpshift.conversation.controller.ConversationController;
import com.helpshift.conversation.core.ConversationManager;
import com.helpshift.conversation.core.ConversationView;
import com.helpshift.conversation.core.message.AdminMessage;
import com.helpshift.conversation.core.message.ConversationFooterState;
import com.helpshift.conversation.core.message.Message;
import com.helpshift.conversation.core.message.MessageType;
import com.helpshift.conversation.core.message.OptionInputMessage;
import com.helpshift.conversation.core.message.TextInputMessage;
import com.helpshift.conversation.core.message.UserMessage;
import com.helpshift.conversation.core.message.UserMessageState;
import com.helpshift.conversation.core.message.input.OptionInput;
import com.helpshift.conversation.core.message.input.TextInput;
import com.helpshift.conversation.states.IssueState;
import com.helpshift.util.LogUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class ConversationViewModel extends BaseConversationViewModel implements ConversationController.Listener {
    /**
     * True while the conversation reports it is waiting for a response; recomputed from each
     * loaded or inserted batch, with the previous value passed in as the fallback.
     */
    boolean isWaitingForResponse;
    /**
     * Makes updateInputView run only once per waiting stretch; cleared as soon as a batch leaves
     * isWaitingForResponse false.
     */
    boolean hasRequestedRetry;
    /**
     * True when the newest decisive message is an input prompt the user has not answered yet;
     * while set, poll and network errors are not shown and the loading indicator is left alone.
     */
    boolean hasOptionInput;
    /**
     * Starts true; only onNetworkLost and onNetworkRestored change it, and it gates pre-issue
     * submission and appendMessage.
     */
    boolean isNetworkAvailable = true;
    /**
     * Set when onInboxPollFailed shows an error view, so that onInboxPollRecovered hides only an
     * error it raised.
     */
    boolean hasPendingPoll;

    /**
     * Any item that is not a Message makes this cast throw ClassCastException.
     */
    @Override
    public void onItemAdded(Object item) {
        onMessageInserted((Message) item);
    }

    public ConversationViewModel(Platform storage, TaskDispatcher dispatcher, ConversationController conversationServer, ConversationManager conversationManager, ConversationView view, boolean isConversationArchivalEnabled) {
        super(storage, dispatcher, conversationServer, conversationManager, view, isConversationArchivalEnabled);
    }

    @Override
    protected void initAdapter() {
        adapter = new ConversationAdapter(config, conversation, preIssueController);
    }

    /**
     * Casts the base class view field; callers that might run after the view is gone check for
     * null first.
     */
    ConversationView getConversationModel() {
        return (ConversationView) view;
    }

    private ConversationalState getPreIssueState() {
        return (ConversationalState) preIssueState;
    }

    private ConversationalMessageListManager getMessageListModel() {
        return (ConversationalMessageListManager)messageList;
    }

    @Override
    protected ConversationState createConversationState(TaskDispatcher dispatcher) {
        return new ConversationalState(dispatcher);
    }

    @Override
    protected MessageListManager createMessageListManager() {
        // The cast works because createConversationState in this class always builds a
        // ConversationalState.
        return new ConversationalMessageListManager(dispatcher, user, (ConversationalState)preIssueState);
    }

    @Override
    protected void initMessageList() {
        super.initMessageList();
        // Both ids empty means neither an issue nor a pre-issue exists yet, so a configured
        // greeting is added as an admin message stamped with the current time; an empty or missing
        // config text adds nothing.
        if (TextUtil.isEmpty(conversation.serverId) && TextUtil.isEmpty(conversation.preIssueId)) { // pre-issue
            String preFillText = config.getString("conversationGreetingMessage");
            if (!TextUtil.isEmpty(preFillText)) {
                String createdAt = DateUtil.getCurrentTimestamp(user);
                AdminMessage message = new AdminMessage("", preFillText, createdAt, "Bot");
                message.setDependencies(dispatcher, user);
                messageList.addMessages(Collections.<Message>singletonList(message));
            }
        }
        // Runs on every initMessageList call, including the one from refreshConversation, so the
        // state always points at the list model that is current then.
        getPreIssueState().messageListManager = getMessageListModel();
    }

    @Override
    public void onRetry() {
        super.onRetry();
        // Same pre-issue test as initMessageList: with no ids the pre-issue is filed again,
        // otherwise the stored replyText goes back through the overridden sendTextMessage.
        if (TextUtil.isEmpty(conversation.serverId) && TextUtil.isEmpty(conversation.preIssueId)) { // pre-issue
            submitPreIssue();
        } else { // Resend the message
            sendTextMessage(conversation.replyText);
        }
    }

    public void submitPreIssue() {
        // Offline submission sends no request and goes straight to handlePreIssueError, which
        // shows error view 1 because isNetworkAvailable is false.
        if (!isNetworkAvailable) {
            handlePreIssueError(new Exception("No internet connection."));
        } else {
            hideLoadingIndicator();
            updateFooterState(true);
            // The footer is shown optimistically before the request, and this view model is passed
            // in as the callback for the result.
            preIssueController.createPreIssue(conversation, this);
        }
    }

    /**
     * Conversation inbox poll fails, this method will inform the view.
     */
    @Override
    public void onInboxPollFailed() {
        LogUtil.debug("Helpshift_ConvsatnlVM", "On conversation inbox poll failure");
        updateFooterState(false);

        // An error view is raised only if the device is online, no prompt is pending, a response
        // is awaited or the pre-issue is open, and the conversation is active; offline cases are
        // left to onNetworkLost.
        if (user.isOnline() && !hasOptionInput && (isWaitingForResponse || conversation.isInPreIssueMode()) && conversation.isActive()) {
            dispatcher.runOnUi(new DispatchedTask() {
                @Override
                public void run() {
                    if(getConversationModel() != null) {
                        getConversationModel().showErrorView(2);
                    }
                }
            });
            hasPendingPoll = true;
        }
    }

    /**
     * Conversation inbox poll succeeds after a failure, this method will inform the view
     * and hide any visible error messages.
     */
    @Override
    public void onInboxPollRecovered() {
        if (hasPendingPoll) {
            dispatcher.runOnUi(new DispatchedTask() {
                @Override
                public void run() {
                    if (getConversationModel() != null) {
                        getConversationModel().hideErrorView();
                    }
                }
            });
            hasPendingPoll = false;
        }
    }

    /**
     * The footer is shown only when the conversation is active, in pre-issue mode or awaiting a
     * response, and then only if the agent is typing or the caller asks for an optimistic footer.
     * For example, an inactive conversation that is not waiting stays hidden even with
     * isOptimistic true.
     */
    void updateFooterState(final boolean isOptimistic) {
        dispatcher.runOnUi(new DispatchedTask() {

            @Override
            public void run() {
                if (view != null) {
                    if (conversation.isActive() || conversation.isInPreIssueMode() || isWaitingForResponse) {
                        view.setFooterVisible(conversation.isAgentTyping() || isOptimistic ? true : false);
                    } else {
                        view.setFooterVisible(false);
                    }
                }
            }
        });
    }

    @Override
    protected void sendTextMessage(String message) {
        // When the newest message is a text input prompt, the text is checked against that
        // prompt's validator; an invalid text sends nothing and leaves the reply field as it is,
        // so the user can correct it.
        resetState();

        Message latestMessage = getMessageListModel().getLastMessage();
        if (latestMessage != null && latestMessage instanceof TextInputMessage) {
            final TextInputMessage optionMessage = (TextInputMessage) latestMessage;
            final TextInput input = optionMessage.input;
            final boolean valid = optionMessage.input.validate(message);
            dispatcher.runOnUi(new DispatchedTask() {
                @Override
                public void run() {
                    if (getConversationModel() != null) {
                        if (valid) {
                            getConversationModel().hideInputError();
                        } else {
                            getConversationModel().showInputError(input.errorText);
                        }
                    }
                }
            });
            if (valid) {
                prepareForSend();
                onReplySent();
                try {
                    // The false flag marks a first send; retryFailedMessage passes true for the
                    // same call.
                    this.conversation.sendTextInputReply(message, optionMessage, false);
                } catch (RootAPIException rex) {
                    // The error view is shown before the exception is rethrown to the caller, and
                    // the optimistic footer update below is skipped.
                    handleSendFailure(rex);
                    throw rex;
                }
                updateFooterState(true);
            }
        } else {
            // Plain replies, with no text input prompt as the newest message, use the base class
            // send path.
            super.sendTextMessage(message);
        }
    }

    private void handleSendFailure(final RootAPIException rex) {
        // Error view 1 appears only for a network-type failure while the device reports offline;
        // other failures only propagate.
        if (rex.exceptionType instanceof NetworkException && !user.isOnline()) {
            dispatcher.runOnUi(new DispatchedTask() {
                @Override
                public void run() {
                    if (getConversationModel() != null) {
                        getConversationModel().showErrorView(1);
                    }
                }
            });
        }
    }

    @Override
    public void appendMessage(final Message message) {
        // While isNetworkAvailable is false the message is not added at all. Otherwise it is
        // handed from the async pool to the serial queue, so the add cannot overlap the serial
        // sends.
        if (isNetworkAvailable) {
            dispatcher.runAsync(new DispatchedTask() {
                @Override
                public void run() {
                    dispatcher.runSerial(new DispatchedTask() {
                        @Override
                        public void run() {
                            conversation.addMessage(message);
                            updateFooterState(isWaitingForResponse);
                        }
                    });
                }
            });
        }
    }

    @Override
    public void retryFailedMessage() {
        resetState();

        // Only a failed text input reply is resent, using the text stored on its prompt and the
        // retry flag true; the view still hears onMessageRetried for every other message type.
        final Message message = getMessageListModel().getLastMessage();
        if (message instanceof TextInputMessage) {
            updateInputView();
            prepareForSend();
            dispatcher.runSerial(new DispatchedTask() {
                @Override
                public void run() {
                    TextInputMessage optionMessage = (TextInputMessage) message;
                    try {
                        conversation.sendTextInputReply(optionMessage.input.lastInputText, optionMessage, true);
                    } catch (RootAPIException rex) {
                        handleSendFailure(rex);
                        throw rex;
                    }
                    updateFooterState(true);
                }
            });
        }
        getConversationModel().onMessageRetried();
    }

    public void resendMessage(final OptionInputMessage message, final OptionInput.Option option, final boolean isSecond) {
        // Expects a non-empty list whose last row is the failed reply. That row is dropped, and
        // the row before it is reported as changed because its grouping state depends on its
        // successor.
        final int lastIndex = messageList.getMessages().size() - 1;
        messageList.messages.remove(lastIndex);
        view.onItemsRemoved(lastIndex, 1);
        view.onItemsChanged(lastIndex - 1, 1);

        resetState();
        prepareForSend();
        dispatcher.runAsync(new DispatchedTask() {
            @Override
            public void run() {
                dispatcher.runSerial(new DispatchedTask() {
                    @Override
                    public void run() {
                        try {
                            conversation.sendOptionReply(message, option, isSecond);
                        } catch (RootAPIException rex) {
                            handleSendFailure(rex);
                            throw rex;
                        }
                        updateFooterState(true);
                    }
                });
            }
        });
    }

    /**
     * Clears the reply field and hides the input and loading views before each send.
     */
    private void prepareForSend() {
        view.resetReplyInput();
        inputState.setVisible(false);
        hideLoadingIndicator();
    }

    @Override
    public void onMessagesLoaded(Collection<? extends Message> messages) {
        // Flags are recomputed before the base class handles the batch, so it sees the current
        // waiting state.
        updateInputFlags(messages);

        if (isWaitingForResponse) {
            if (!hasRequestedRetry) {
                updateInputView();
                hasRequestedRetry = true;
            }
        } else {
            hasRequestedRetry = false;
        }

        super.onMessagesLoaded(messages);
    }

    @Override
    public void onMessageInserted(Message message) {
        // With a single message, computeOptionInput keeps its previous value unless that message
        // is a prompt or a user response.
        updateInputFlags(Collections.singletonList(message));
        super.onMessageInserted(message);
    }

    private void updateInputFlags(Collection<? extends Message> messages) {
        List<Message> orderedMessageList = new ArrayList<>(messages);
        isWaitingForResponse = conversation.computeWaitingForResponse(orderedMessageList, isWaitingForResponse);
        hasOptionInput = computeOptionInput(orderedMessageList, hasOptionInput);
        updateSendingStatus();
    }

    /**
     * Scans from newest to oldest and stops at the first prompt (true) or user response (false);
     * other types are skipped. If neither is found, the value passed in is returned. Example:
     * [OPTION_INPUT, USER_RESP_FOR_OPTION_INPUT, ADMIN_TEXT] skips ADMIN_TEXT and returns false.
     */
    private boolean computeOptionInput(List<Message> messages, boolean hasOptionInput) {
        for (int i = messages.size() - 1; i >= 0; i--) {
            MessageType type = messages.get(i).messageType;

            switch (type) {
                case ADMIN_TEXT_WITH_OPTION_INPUT:
                case FAQ_LIST_WITH_OPTION_INPUT:
                case ADMIN_TEXT_WITH_TEXT_INPUT:
                case OPTION_INPUT:
                    hasOptionInput = true;
                    break;
                case USER_RESP_FOR_OPTION_INPUT:
                case USER_RESP_FOR_TEXT_INPUT:
                    hasOptionInput = false;
                    break;
                default:
                    continue;
            }
            // Reached only from the prompt and response cases; the default case continues to the
            // next older message instead.
            break;
        }
        return hasOptionInput;
    }

    private void hideLoadingIndicator() {
        loadingIndicator.setVisible(false);
    }

    private void updateSendingStatus() {
        boolean isOptimistic = false;  // optimistic update when user sends a message
        // Resolved or completed conversations get no indicator change and a non-optimistic footer.
        if (conversation.status == IssueState.RESOLUTION_ACCEPTED ||
                conversation.status == IssueState.COMPLETED_ISSUE_CREATED) {
            // Don't show status updates when conversation is resolved
        } else if (isWaitingForResponse) {
            if (!hasOptionInput) {
                hideLoadingIndicator();

                // optimistic update when user sends a message
                if (getMessageListModel() != null) {
                    Message lastMessage = getMessageListModel().getLastMessage();
                    // The footer is optimistic only when the newest message is the user's own
                    // message already in SENT state; a null or non-user message gives false.
                    isOptimistic = lastMessage instanceof UserMessage && ((UserMessage) lastMessage).state == UserMessageState.SENT;
                }
            }
        } else {
            // for pre issue creation update footer optimistically
            if (conversation.isInPreIssueMode()) {
                hideLoadingIndicator();
                isOptimistic = true;
            }
        }
        updateFooterState(isOptimistic);
    }

    public void onNetworkRestored() {
        // The flag is set before submitPreIssue, which would otherwise fail at once through its
        // offline branch.
        isNetworkAvailable = true;
        if (TextUtil.isEmpty(conversation.serverId) && TextUtil.isEmpty(conversation.preIssueId)) { // pre-issue
            submitPreIssue();
        } else {
            updateSendingStatus();
        }
        getConversationModel().hideErrorView();
    }

    public void onNetworkLost() {
        isNetworkAvailable = false;
        updateFooterState(false);

        // Show error messages
        if ((conversation.isInPreIssueMode() && conversation.preIssueId == null) ||
                (!hasOptionInput && isWaitingForResponse)) {
            getConversationModel().showErrorView(1);
        }
    }

    @Override
    public void onStatusChanged(IssueState status) {
        // Once an issue exists, status handling is left to the base class; in pre-issue mode only
        // RESOLUTION_ACCEPTED has its own handling, clearing the pending prompt and offering a new
        // conversation.
        if (!conversation.isInPreIssueMode()) { // Has been issue created
            super.onStatusChanged(status);
        } else { // Pre-issue
            switch (status) {
                case RESOLUTION_ACCEPTED:
                    hasOptionInput = false;
                    preIssueState.setFooterState(ConversationFooterState.START_NEW_CONVERSATION);
            }
            updateSendingStatus();
        }
    }

    @Override
    public void onRefresh(long issueId) {
        // The issueId argument is ignored; the whole list is rebuilt.
        refreshConversation();
    }

    @Override
    public void refreshConversation() {
        // Rebuilds the list from scratch on the UI thread and then shows the footer
        // optimistically; nothing happens once the view is gone.
        dispatcher.runOnUi(new DispatchedTask() {
            @Override
            public void run() {
                if (view != null) {
                    initMessageList();
                    view.onMessageListRefreshed();
                    updateFooterState(true);
                    getConversationModel().hideErrorView();
                }
            }
        });
    }

    @Override
    public void handlePreIssueError(Exception ex) {
        LogUtil.debug("Helpshift_ConvsatnlVM", "Error filing a pre-issue", ex);
        dispatcher.runOnUi(new DispatchedTask() {
            @Override
            public void run() {
                updateFooterState(false);
                if (getConversationModel() != null) {
                    // Error type 1 is passed while the network flag is down, 0 for every other
                    // failure.
                    int errorType = !isNetworkAvailable ? 1 : 0;
                    getConversationModel().showErrorView(errorType);
                }
            }
        });
    }

    public void sendMessageWithMetadata(final String hiddenPilotChat,
                                        final String unstructuredEnquiry,
                                        final String anonymousEmail) {
        // Metadata is sent only when anonymousEmail is non-empty; the other two values are
        // forwarded as given, on the serial queue.
        if (!TextUtil.isEmpty(anonymousEmail)) {
            dispatcher.runSerial(new DispatchedTask() {
                @Override
                public void run() {
                    conversation.sendMetadata(hiddenPilotChat, unstructuredEnquiry, anonymousEmail);
                }
            });
        }
    }
}
