// Stand-in for the Helpshift SDK internals: the day header between messages of different days.
package com.helpshift.conversation.core.message;

import com.helpshift.common.util.DateUtil;

import java.text.ParseException;

public class DateHeaderMessage extends Message {
    /**
     * readableDate is a day in DateUtil.DISPLAY_DATE_FORMAT; the header's time is the start of that
     * day, so it sorts before the day's messages.
     */
    public DateHeaderMessage(String readableDate) {
        super(null, readableDate, startOfDay(readableDate), null, MessageType.DATE_HEADER);
    }

    private static long startOfDay(String readableDate) {
        try {
            return DateUtil.DISPLAY_DATE_FORMAT.parse(readableDate).getTime();
        } catch (ParseException e) {
            throw new IllegalArgumentException("Not a display date: " + readableDate, e);
        }
    }
}
