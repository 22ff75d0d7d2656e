/*
 * Callbacks that report inserted, changed or fully replaced list rows.
 */
package com.helpshift.conversation.view;

interface MessageListListener {
    void onItemsInserted(int positionStart, int itemCount);
    void onItemsChanged(int positionStart, int itemCount);
    void onDataChanged();
}
