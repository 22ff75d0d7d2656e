/*
 * Keeps the visible messages of a chat sorted by epoch time, adds a DateHeaderMessage row at each
 * day boundary, and keeps each message's UIViewState in step with its neighbours. Days and minutes
 * are bucketed after shifting times by the device offset. setMessages builds the list and must run
 * before addMessages or removeMessage, because messages starts null. Those two methods change the
 * list on the UI thread, and refreshRange then recomputes the showDP and hideTimestamp flags
 * around the change. The changed rows are reported through MessageListListener as exact ranges
 * where possible, or as onDataChanged otherwise.
 */
package com.helpshift.conversation.view;

import com.helpshift.common.TextUtil;
import com.helpshift.common.domain.DispatchedTask;
import com.helpshift.common.domain.TaskDispatcher;
import com.helpshift.common.platform.Platform;
import com.helpshift.common.util.DateUtil;
import com.helpshift.conversation.core.message.DateHeaderMessage;
import com.helpshift.conversation.core.message.Message;
import com.helpshift.conversation.core.message.MessageType;
import com.helpshift.conversation.core.message.ScreenshotMessage;
import com.helpshift.conversation.core.message.UIViewState;
import com.helpshift.conversation.core.message.UserMessage;
import com.helpshift.conversation.core.message.UserMessageState;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class MessageListManager {
    /**
     * Holds date header rows between the messages, so indices here are row positions, not message
     * counts.
     */
    protected List<Message> messages;
    protected final Platform storage;
    protected final TaskDispatcher dispatcher;
    protected MessageListListener listener;
    /**
     * Added to both epoch times before the day and minute buckets are compared.
     */
    private long utcOffset = 0;

    public MessageListManager(Platform storage, TaskDispatcher dispatcher) {
        this.storage = storage;
        this.dispatcher = dispatcher;
        utcOffset = this.storage.getDevice().getTimeZoneOffset();
    }

    public void setMessages(List<Message> messages, MessageListListener listener) {
        // Flags are computed before the listener is attached, so the first build sends no
        // callbacks.
        this.messages = insertDateHeaders(sortedVisible(messages), null);
        refreshRange(0, this.messages.size() - 1);
        this.listener = listener;
    }

    private List<Message> filterVisible(Collection<? extends Message> messages) {
        List<Message> visibleMessages = new ArrayList<>();
        if (messages != null) {
            for (Message message : messages) {
                if (message.isVisible()) {
                    visibleMessages.add(message);
                }
            }
        }
        return visibleMessages;
    }

    /**
     * A header goes before the first message, unless previousDate is given and falls on the same
     * day, and before each message that starts a new day. Example: day1 10:00, day1 11:00, day2
     * 09:00 with no previousDate gives [H, m1, m2, H, m3].
     */
    private List<Message> insertDateHeaders(List<Message> diff, Date previousDate) {
        List<Message> messages = new ArrayList<>();
        long prevTime = previousDate != null ? previousDate.getTime() : -1;
        for (Message message : diff) {
            Date date = getMessageDate(message);
            if (prevTime == -1 || isDifferentDay(prevTime, message.getEpochTime())) {
                messages.add(createDateHeader(date));
            }
            messages.add(message);
            prevTime = message.getEpochTime();
        }
        return messages;
    }

    private DateHeaderMessage createDateHeader(Date date) {
        // Copy the date so the parameter is not mutated.
        Date datePart = new Date(date.getTime());
        datePart.setHours(0);
        datePart.setMinutes(0);
        datePart.setSeconds(0);
        String readableDate = DateUtil.DISPLAY_DATE_FORMAT.format(datePart);
        DateHeaderMessage dateHeader = new DateHeaderMessage(readableDate);
        dateHeader.setDependencies(dispatcher, storage);
        return dateHeader;
    }

    private Date getMessageDate(Message message) {
        return message == null ? null : new Date(message.getEpochTime());
    }

    private boolean isDateHeader(Message message) {
        return message instanceof DateHeaderMessage;
    }

    /**
     * Shifted times are divided into 86,400,000 ms buckets. Example: offset 19,800,000 with times
     * 0 and 70,000,000 gives buckets 0 and 1, so the days differ.
     */
    private boolean isDifferentDay(long time1, long time2) {
        time1 += utcOffset;
        time2 += utcOffset;
        return time1 / (24 * 3600 * 1000) != time2 / (24 * 3600 * 1000);
    }

    private boolean isDifferentMinute(long time1, long time2) {
        time1 += utcOffset;
        time2 += utcOffset;
        return time1 / 60000 != time2 / 60000;
    }

    /**
     * Both bounds are inclusive row indices.
     */
    class IndexRange {
        final int start;
        final int end;
        public IndexRange(int start, int end) {
            this.start = start;
            this.end = end;
        }
    }

    /**
     * Sorts ascending by epoch time; Collections.sort is stable, so equal times keep their input
     * order.
     */
    private Comparator<Message> getMessageComparator() {
        return new Comparator<Message>() {
            @Override
            public int compare(Message lhs, Message rhs) {
                return compareMessages(lhs, rhs);
            }

            public int compareMessages(Message lhs, Message rhs) {
                long lhsTime = lhs.getEpochTime();
                long rhsTime = rhs.getEpochTime();
                return lhsTime > rhsTime ? 1 : lhsTime < rhsTime ? -1 : 0;
            }
        };
    }

    protected List<Message> sortedVisible(Collection<? extends Message> messages) {
        final List<Message> visible = filterVisible(messages);
        Collections.sort(visible, getMessageComparator());
        return visible;
    }

    /**
     * Filtering and sorting run on the calling thread, and the list changes only on the UI thread.
     * An empty or all-hidden batch does nothing.
     */
    public void addMessages(final Collection<? extends Message> messages) {
        final List<Message> sorted = sortedVisible(messages);

        if (sorted.size() > 0) {
            dispatcher.runOnUi(new DispatchedTask() {
                @Override
                public void run() {
                    // Append directly unless the tail is newer than the first new message
                    Message tail = getMessageAt(MessageListManager.this.messages.size() - 1);
                    // If the current last row is newer than the oldest new message, each message
                    // must be merged into place; otherwise the batch can simply be appended.
                    if (tail != null && tail.getEpochTime() > sorted.get(0).getEpochTime()) {
                        prependMessages(sorted);
                    } else {
                        appendMessages(sorted);
                    }

                    onListChanged();
                }
            });
        }
    }

    /**
     * Hook for subclasses, called after each UI-thread change; it does nothing here.
     */
    protected void onListChanged() {

    }

    private void appendMessages(List<Message> sorted) {
        int originalSize = messages.size();
        // Seeded with the old last row's date, so a header is added only when the batch starts on
        // a new day.
        List<Message> messageList = insertDateHeaders(sorted, getMessageDate(getMessageAt(originalSize - 1)));
        messages.addAll(messageList);
        // Starts at the old last row because its flags depend on the row after it, which is now
        // new.
        IndexRange changed = refreshRange(originalSize - 1, messages.size() - 1);
        if (listener != null) {
            listener.onItemsInserted(originalSize, messageList.size());
            // Only rows that already existed are reported as changed; the new rows are covered by
            // the insert. Example: old size 5 and changed 3..7 give insert(5, n) and changed(3,
            // 2).
            if (changed != null && changed.start < originalSize) {
                listener.onItemsChanged(changed.start, originalSize - changed.start);
            }
        }
    }

    private void prependMessages(List<Message> sorted) {
        // Each message is inserted and regrouped on its own, so the change is reported as a full
        // data refresh.
        for (Message message : sorted) {
            insertMessage(message);
        }
        notifyDataChanged();
    }

    void insertMessage(Message message) {
        // ensureDateHeader may put a header at insertPoint, which pushes the message one row down;
        // the refresh window of one row on each side covers both rows.
        int insertPoint = findInsertIndex(message);
        messages.add(insertPoint, message);
        ensureDateHeader(insertPoint);
        refreshRange(insertPoint - 1, insertPoint + 1);
    }

    /**
     * Despite the name, a message that is still in order stays in the list and only its header and
     * neighbours are rechecked. An out-of-order message is taken out and inserted again at its
     * sorted place. Hidden messages and messages not in the list are ignored.
     */
    public void removeMessage(final Message message) {
        if (message.isVisible()) {
            dispatcher.runOnUi(new DispatchedTask() {
                @Override
                public void run() {
                    int index = messages.indexOf(message);
                    if (index != -1) {
                        if (isMessageInOrder(index)) {
                            // No re-position required.
                            boolean headerRemoved = ensureDateHeader(index);
                            IndexRange mutated = refreshRange(index - 1, index + 1);
                            if (headerRemoved) {
                                notifyDataChanged();
                            } else {
                                int messageRemoved = index;
                                if (mutated != null) {
                                    // Widens the reported span to the message plus every row
                                    // refreshRange changed. Example: index 6 and mutated 5..7 give
                                    // onItemsChanged(5, 3).
                                    messageRemoved = Math.min(messageRemoved, mutated.start);
                                    index = Math.max(index, mutated.end);
                                }
                                if (listener != null && messageRemoved <= index && index < messages.size()) {
                                    listener.onItemsChanged(messageRemoved, index - messageRemoved + 1);
                                }
                            }
                        } else {
                            // Remove the message and add it again to get correct position.
                            messages.remove(index);
                            // The row before the removed message may now be a header with no
                            // message after it, and this removes it.
                            ensureDateHeader(index - 1);
                            refreshRange(index - 1, index + 1);
                            insertMessage(message);
                            notifyDataChanged();
                        }

                        onListChanged();
                    }
                }
            });
        }
    }

    void notifyDataChanged() {
        if (listener != null) {
            listener.onDataChanged();
        }
    }

    /**
     * First removes a header at index that is followed by the end of the list or by another
     * header. Then it adds a header before the message now at index if that message is the first
     * row or starts a new day. Example: after m1 is taken from [H1, m1, H2, m2], calling it with 0
     * removes H1 and returns true.
     */
    boolean ensureDateHeader(int index) {
        boolean messagesMutated = false;
        Message message = getMessageAt(index);
        Message nextMessage = getMessageAt(index + 1);

        if (!isDateHeader(message) || (nextMessage != null && !isDateHeader(nextMessage))) {
            // header is needed
        } else { // there is a header. Lets consolidate
            messages.remove(index);
            index--;
            messagesMutated = true;
        }

        message = getMessageAt(index);
        Message prevMessage = getMessageAt(index - 1);
        if (message == null || isDateHeader(message)) {
            // header is not needed
        } else if (prevMessage == null ||  isDifferentDay(prevMessage.getEpochTime(), message.getEpochTime())) {
            // there is no header. lets create one.
            DateHeaderMessage header = createDateHeader(new Date(message.getEpochTime()));
            messages.add(index, header);
            messagesMutated = true;
        }
        return messagesMutated;
    }

    /**
     * Returns null outside 0..size-1, which lets callers probe neighbours at -1 or at size.
     */
    private Message getMessageAt(int messageIndex) {
        if (0 <= messageIndex && messageIndex < messages.size()) {
            return messages.get(messageIndex);
        }
        return null;
    }

    /**
     * Searches every row, headers included, by epoch time. On an empty list the message goes at 0,
     * and a result past the end is capped at size.
     */
    private int findInsertIndex(Message message) {
        int searchStart = 0;
        int searchEnd = messages.size();
        int insertPoint = 0;
        if (searchEnd == 0) {
            insertPoint = 0;
        } else {
            int index = binarySearchIndex(message.getEpochTime(), searchStart, searchEnd - 1);
            if (index < 0) {
                insertPoint = 0;
            } else {
                if (index > searchEnd) {
                    index = searchEnd;
                }
                insertPoint = index;
            }
        }
        return insertPoint;
    }

    /**
     * Recursive search that narrows until high is at most low + 1. It then places the key before
     * low, between the two rows, or after high. Equal times go after existing rows: for times [10,
     * 20, 30] and key 20 the result is 2.
     */
    private int binarySearchIndex(long key, int low, int high) {
        int mid = low + (high - low) / 2;
        if (low == mid) {
            long lowKey = messages.get(low).getEpochTime();
            long highKey = messages.get(high).getEpochTime();

            if (key < lowKey) {
                return low;
            } else if (key < highKey) {
                return high;
            } else {
                return high + 1;
            }
        } else {
            long midKey = messages.get(mid).getEpochTime();

            if (midKey <= key) {
                return binarySearchIndex(key, mid, high);
            } else {
                return binarySearchIndex(key, low, mid);
            }
        }
    }

    private boolean isRegularMessage(Message message) {
        return !isStarred(message) && !isDateHeader(message);
    }

    private boolean isStarred(Message message) {
        return message.starred;
    }

    /**
     * Only user text, text or option responses and screenshots can count as sent, and only in SENT
     * state; the casts assume those types are UserMessage or ScreenshotMessage.
     */
    private boolean isSentMessage(Message message) {
        boolean isSent = false;
        if (message != null) {
            if (message.messageType == MessageType.USER_TEXT ||
                    message.messageType == MessageType.USER_RESP_FOR_TEXT_INPUT || message.messageType == MessageType.USER_RESP_FOR_OPTION_INPUT) {
                isSent = ((UserMessage) message).state == UserMessageState.SENT;
            } else if (message.messageType == MessageType.SCREENSHOT) {
                isSent = ((ScreenshotMessage)message).state == UserMessageState.SENT;
            }
        }
        return isSent;
    }

    /**
     * Two adjacent messages are grouped when the second has a server id, both are regular or both
     * are starred, and they fall in the same shifted minute. Regular messages must also both be
     * sent, and starred messages must have equal author names, where two nulls count as equal.
     */
    private boolean isSameMessage(Message message1, Message message2) {
        if (message1 == null || message2 == null) {
            return false;
        }

        boolean isSame = !TextUtil.isEmpty(message2.serverId);
        isSame = isSame &&
                ((isRegularMessage(message1) && isRegularMessage(message2)) ||
                (isStarred(message1) && isStarred(message2)));

        isSame = isSame && !isDifferentMinute(message1.getEpochTime(), message2.getEpochTime());

        if (isSame) {
            if (isRegularMessage(message1)) {
                isSame = isSentMessage(message1) && isSentMessage(message2);
            } else {
                String con1 = message1.getAuthorName();
                String con2 = message2.getAuthorName();

                isSame = con1 == null ? con2 == null : (con2 != null && con1.equals(con2));
            }
        }
        return isSame;
    }

    /**
     * The existing state is updated in place only when it differs, and the return value tells
     * refreshRange whether the row must be reported as changed.
     */
    private boolean updateMessageState(Message message, boolean showDP, boolean hideTimestamp) {
        UIViewState newState;
        UIViewState existingState = message.getUiViewState();

        if (showDP) {
            if (hideTimestamp) {
                newState = new UIViewState(true, false);
            } else {
                newState = new UIViewState(false, isRegularMessage(message));
            }
        } else {
            if (hideTimestamp) {
                newState = new UIViewState(true, isStarred(message));
            } else {
                newState = new UIViewState(false, true);
            }
        }

        boolean changed;
        if (existingState.isSame(newState)) {
            changed = false;
        } else {
            existingState.updateFrom(newState);
            changed = true;
        }

        return changed;
    }

    /**
     * Despite the name, this returns whether the row starts a new group: true at 0, false for
     * negative positions, otherwise true when it is not grouped with the row before it.
     */
    boolean needsDateHeader(int position) {
        boolean needsDateHeader = false;

        if (position >= 0) {
            if (position == 0) {
                needsDateHeader = true;
            } else {
                Message current = messages.get(position);
                Message previous = messages.get(position - 1);
                needsDateHeader = !isSameMessage(previous, current);
            }
        }

        return needsDateHeader;
    }

    /**
     * Syncs the DP and timestamp state for this range
     * @param start start index of the range (inclusive)
     * @param end end index of the range (inclusive)
     * @return range of messages for which data has changed, null if nothing has changed
     */
    IndexRange refreshRange(int start, int end) {
        // Clamps the window to the list and returns null when nothing is left to check, for
        // example on an empty list.
        int size = messages.size();

        start = Math.max(start, 0);
        end = Math.min(end, size - 1);

        if (end < start) {
            return null;
        }

        int changedStart = -1;
        int changedEnd = -1;

        boolean showDP = true;
        // The row before start is updated as well, because whether it is grouped with the row at
        // start decides its flags and whether start begins a group.
        if (start > 0) {
            int prevPosition = start - 1;
            Message prevMessage = messages.get(prevPosition);
            boolean prevShowDp = needsDateHeader(prevPosition);
            boolean prevHideTimestamp = !isSameMessage(prevMessage, messages.get(start));
            boolean changed = updateMessageState(prevMessage, prevShowDp, prevHideTimestamp);
            if (changed) {
                changedStart = prevPosition;
                changedEnd = prevPosition;
            }
            showDP = prevHideTimestamp;
        }

        for (int i = start; i <= end; i++) {
            Message message = messages.get(i);
            boolean hideTimestamp;
            boolean changed;

            // Every row gets hideTimestamp false when grouped with the row after it, true
            // otherwise, and the last row always gets true. showDP is true only for the first row
            // of a group. Example: three grouped rows at the end get (true, false), (false, false)
            // and (false, true).
            if (i == size - 1) { // last message
                hideTimestamp = true;
                changed = updateMessageState(message, showDP, hideTimestamp);
            } else {
                Message nextMessage = messages.get(i + 1);
                boolean isSame = isSameMessage(message, nextMessage);
                if (isSame) {
                    hideTimestamp = false;
                    changed = updateMessageState(message, showDP, hideTimestamp);
                    showDP = false;
                } else {
                    hideTimestamp = true;
                    changed = updateMessageState(message, showDP, hideTimestamp);
                    showDP = true;
                }
            }

            if (changed) {
                changedStart = changedStart == -1 ? i : changedStart;
                changedEnd = i;
            }
        }

        IndexRange changedRange = null;
        if (changedStart != -1) {
            changedRange = new IndexRange(changedStart, changedEnd);
        }
        return changedRange;
    }

    /**
     * A missing row counts as in order; otherwise the row must not be older than the one before it
     * or newer than the one after it, with headers included.
     */
    boolean isMessageInOrder(int index) {
        boolean isInOrder = true;
        Message message = getMessageAt(index);
        if (message != null) {
            Message prev = getMessageAt(index - 1);
            if (prev != null && message.getEpochTime() < prev.getEpochTime()) {
                isInOrder = false;
            } else {
                Message next = getMessageAt(index + 1);
                if (next != null && message.getEpochTime() > next.getEpochTime()) {
                    isInOrder = false;
                }
            }
        }
        return isInOrder;
    }

    public void detachListener() {
        // After detaching, changes are no longer reported until setMessages attaches a listener
        // again.
        listener = null;
    }

    /**
     * Returns the live list with its header rows, so a caller that changes it directly must notify
     * the view itself.
     */
    public List<Message> getMessages() {
        return messages;
    }
}
