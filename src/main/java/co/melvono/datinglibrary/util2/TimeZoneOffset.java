/*
 * Shifts a millisecond timestamp by the difference between the offset of the device's default time
 * zone and UTC's offset. Both offsets are taken at that instant, so daylight saving is applied.
 */
package co.melvono.datinglibrary.util2;

import java.util.TimeZone;

public class TimeZoneOffset {

    private static final TimeZone utc = TimeZone.getTimeZone("UTC");

    /**
     * In effect subtracts the default zone's offset: in a UTC+2 zone 7,200,000 ms is subtracted,
     * and in a UTC−5 zone 18,000,000 ms is added.
     */
    public static long adjustToUtc(long timeInMillis) {
        return adjustOffset(timeInMillis, TimeZone.getDefault(), utc);
    }

    private static long adjustOffset(long timeInMillis, TimeZone sourceTimeZone, TimeZone targetTimeZone) {
        long offset = offsetDifference(timeInMillis, sourceTimeZone, targetTimeZone);
        return timeInMillis + offset;
    }

    /**
     * All four branches reduce to targetOffset − sourceOffset. For example, a source of +3,600,000
     * and a target of −18,000,000 give −(3,600,000 + 18,000,000) = −21,600,000.
     */
    private static long offsetDifference(long timeInMillis, TimeZone sourceTimeZone, TimeZone targetTimeZone) {
        int sourceOffset = sourceTimeZone.getOffset(timeInMillis);
        int targetOffset = targetTimeZone.getOffset(timeInMillis);
        if (sourceOffset >= 0) {
            if (targetOffset > 0) {
                targetOffset *= -1;
            } else {
                targetOffset = Math.abs(targetOffset);
            }

            return ((sourceOffset + targetOffset) * -1);
        } else {
            if (targetOffset > 0) {
                return (Math.abs(sourceOffset) + targetOffset);
            } else {
                targetOffset = Math.abs(targetOffset);
                targetOffset *= -1;
                return (Math.abs(sourceOffset) + targetOffset);
            }
        }
    }

}
