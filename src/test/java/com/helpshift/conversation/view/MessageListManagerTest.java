/*
 * Checks how MessageListManager orders conversation messages, puts a date header before each day,
 * reports changes to its listener and groups sent replies. The default time zone is set to UTC
 * before each test and restored after it, so that the day boundaries of the ISO timestamps fall
 * where the expected header positions assume. The events list records every listener call as a
 * string, so a single list comparison also checks the order and kind of the notifications.
 */
package com.helpshift.conversation.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.helpshift.common.domain.TaskDispatcher;
import com.helpshift.common.platform.Platform;
import com.helpshift.conversation.core.message.AdminMessage;
import com.helpshift.conversation.core.message.DateHeaderMessage;
import com.helpshift.conversation.core.message.Message;
import com.helpshift.conversation.core.message.MessageType;
import com.helpshift.conversation.core.message.UserMessage;
import com.helpshift.conversation.core.message.UserMessageState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.TimeZone;

/** A support conversation shows its messages in time order, one date header per day, replies grouped. */
public class MessageListManagerTest {
    private TimeZone savedZone;
    /**
     * Only inserts and full data changes are recorded; item changes are ignored.
     */
    private final List<String> events = new ArrayList<>();

    @Before
    public void useUtc() {
        savedZone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
    }

    @After
    public void restoreZone() {
        TimeZone.setDefault(savedZone);
    }

    /**
     * Deriving serverId from createdAt gives each reply its own id. The SENT state makes these
     * replies the kind whose grouping the test checks.
     */
    private static Message sentReply(String createdAt) {
        UserMessage reply = new UserMessage("hi", createdAt, MessageType.USER_TEXT);
        reply.serverId = "id" + createdAt;
        reply.state = UserMessageState.SENT;
        return reply;
    }

    @Test
    public void sortsMessagesUnderDayHeadersAndGroupsSentRepliesOfOneMinute() {
        MessageListManager list = new MessageListManager(new Platform(), new TaskDispatcher());
        Message late = new AdminMessage("a1", "late", "2020-01-02T09:00:00.000Z", "Agent");
        Message early = new AdminMessage("a2", "early", "2020-01-01T10:00:00.000Z", "Agent");
        Message morning = new AdminMessage("a3", "morning", "2020-01-02T08:00:00.000Z", "Agent");
        list.setMessages(Arrays.asList(late, early, morning), new MessageListListener() {
            public void onItemsInserted(int positionStart, int itemCount) {
                events.add("inserted " + positionStart + " " + itemCount);
            }

            public void onItemsChanged(int positionStart, int itemCount) {
            }

            public void onDataChanged() {
                events.add("data");
            }
        });
        // The same list reference is read again after each addMessages, so the test relies on
        // getMessages returning the manager's live list.
        List<Message> messages = list.getMessages();
        // The input order is late, early, morning; the expected result is header(Jan 1), early,
        // header(Jan 2), morning, late, which is 5 items.
        assertEquals(5, messages.size());
        assertTrue(messages.get(0) instanceof DateHeaderMessage);
        assertSame(early, messages.get(1));
        assertTrue(messages.get(2) instanceof DateHeaderMessage);
        assertEquals(Arrays.asList(morning, late), messages.subList(3, 5));

        // Older than the tail: inserted inside its day, which already has a header.
        Message noon = new AdminMessage("a4", "noon", "2020-01-01T12:00:00.000Z", "Agent");
        // Noon is older than the tail (late), so it goes after early inside Jan 1 and no new
        // header is added. The Jan 2 header moves from index 2 to index 3.
        list.addMessages(Collections.singletonList(noon));
        assertSame(noon, messages.get(2));
        assertTrue(messages.get(3) instanceof DateHeaderMessage);
        // Up to this point the listener has heard one full data change and no insert.
        assertEquals(Collections.singletonList("data"), events);

        // Newer than the tail: appended after a new day's header, the two sent replies grouped.
        Message first = sentReply("2020-01-03T10:00:05.000Z");
        Message second = sentReply("2020-01-03T10:00:40.000Z");
        // The two replies are given out of order and for a new day. The tail grows from index 6: a
        // Jan 3 header, then first and second, which is one insert of 3 items.
        list.addMessages(Arrays.asList(second, first));
        assertEquals("inserted 6 3", events.get(1));
        assertTrue(messages.get(6) instanceof DateHeaderMessage);
        assertEquals(Arrays.asList(first, second), messages.subList(7, 9));
        // The replies are 35 seconds apart within 10:00, so only the later one hides its
        // timestamp.
        assertFalse(first.getUiViewState().isHideTimestamp());
        assertTrue(second.getUiViewState().isHideTimestamp());
    }
}
