// Stand-in for the Helpshift SDK internals: what a conversation screen offers its view model.
package com.helpshift.conversation.core;

/**
 * Positions index the message list with its date headers. Error types: 0 a failed request,
 * 1 no network, 2 a failed inbox poll.
 */
public interface ConversationView {
    void onItemsInserted(int positionStart, int itemCount);

    void onItemsChanged(int positionStart, int itemCount);

    void onItemsRemoved(int positionStart, int itemCount);

    void onDataChanged();

    void onMessageListRefreshed();

    void setFooterVisible(boolean visible);

    void resetReplyInput();

    void showErrorView(int errorType);

    void hideErrorView();

    void showInputError(String errorText);

    void hideInputError();

    void onMessageRetried();
}
