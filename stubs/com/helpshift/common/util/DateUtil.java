// Stand-in for the Helpshift SDK internals: its date formats.
package com.helpshift.common.util;

import com.helpshift.common.platform.Platform;

import java.text.DateFormat;
import java.text.FieldPosition;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Message times are stored as UTC timestamps ("2020-01-31T09:30:00.000Z"); date headers show a
 * day with DISPLAY_DATE_FORMAT, which also parses them back.
 */
public final class DateUtil {
    public static final DateFormat DISPLAY_DATE_FORMAT = new DisplayDateFormat();

    private DateUtil() {
    }

    /** The platform's server-clock correction is not rebuilt; the device clock is used. */
    public static String getCurrentTimestamp(Platform platform) {
        return storageFormat().format(new Date());
    }

    public static long toEpochTime(String timestamp) {
        try {
            return storageFormat().parse(timestamp).getTime();
        } catch (ParseException e) {
            throw new IllegalArgumentException("Not a message timestamp: " + timestamp, e);
        }
    }

    private static DateFormat storageFormat() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format;
    }

    /** Formats and parses in the JVM default time zone as it is at each call; safe across threads. */
    private static class DisplayDateFormat extends SimpleDateFormat {
        DisplayDateFormat() {
            super("EEEE, MMMM dd, yyyy", Locale.getDefault());
        }

        @Override
        public synchronized StringBuffer format(Date date, StringBuffer toAppendTo, FieldPosition position) {
            setTimeZone(TimeZone.getDefault());
            return super.format(date, toAppendTo, position);
        }

        @Override
        public synchronized Date parse(String text, ParsePosition position) {
            setTimeZone(TimeZone.getDefault());
            return super.parse(text, position);
        }
    }
}
