/*
 * Static helpers that show dates compactly, load a downscaled bitmap from a file, hide the soft
 * keyboard and resolve a content URI to a file path. The formatting methods share static formatter
 * and calendar fields that persist between calls, and formatDateOrTime uses isBeforeToday to
 * choose between the date and time formatters. The bitmap and path helpers are independent of
 * these, and each returns null on the failures it handles.
 */
package co.melvono.datinglibrary.util2;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateMediaUtils {

    /**
     * Both formatters use Locale.US whatever the device locale is, so the order and symbols of the
     * output stay fixed.
     */
    private static DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.SHORT, Locale.US);
    private static DateFormat timeFormat = DateFormat.getTimeInstance(DateFormat.SHORT, Locale.US);
    private static SimpleDateFormat dateTimeFormat;
    private static Calendar calendar = Calendar.getInstance();

    public static String formatDateOrTime(Date date) {
        if (date == null) {
            return "";
        }
        // A date earlier than local midnight today shows only the short date. Anything from
        // midnight onward, including future dates, shows only the short time.
        if (isBeforeToday(date)) {
            if (dateFormat == null) {
                dateFormat = DateFormat.getDateInstance(DateFormat.SHORT, Locale.US);
            }
            return dateFormat.format(date);
        } else {
            if (timeFormat == null) {
                timeFormat = DateFormat.getTimeInstance(DateFormat.SHORT, Locale.US);
            }
            return timeFormat.format(date);
        }
    }

    public static String formatDateTime(Date date, boolean longFormat) {
        String pattern = longFormat ? "EEE, MMMM d\nhh:mm a" : "hh:mm a";
        // Only one SimpleDateFormat is cached, and it is rebuilt whenever the requested pattern
        // differs from the cached one, so alternating long and short calls create a new formatter
        // each time. The long pattern gives the abbreviated weekday, the full month name and day,
        // a line break, then a 12-hour time with AM/PM. The short pattern gives just that time.
        if (dateTimeFormat == null || !dateTimeFormat.toPattern().equals(pattern)) {
            dateTimeFormat = new SimpleDateFormat(pattern, Locale.ENGLISH);
            dateTimeFormat.setTimeZone(TimeZone.getDefault());
        }

        return dateTimeFormat.format(date);
    }

    private static boolean isBeforeToday(Date day) {
        // The calendar is rebuilt on each call so "today" follows the current clock, and zeroing
        // the time fields gives the start of the day in the default time zone. Date.before is
        // strict, so a date exactly at midnight counts as today.
        calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        Date today = calendar.getTime();
        return day.before(today);
    }

    public static Bitmap decodeSampledBitmap(File file) {

        Bitmap bitmap = null;
        FileInputStream stream = null;

        try {

            //get the width and height of the image
            final BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass decodes only the bounds, filling outWidth and outHeight without
            // allocating pixels. That stream is then closed because the real decode needs a fresh
            // stream from the start of the file.
            options.inJustDecodeBounds = true;
            stream = new FileInputStream(file);
            BitmapFactory.decodeStream(stream, null, options);
            stream.close();

            int sampleSize = 1;

            final int REQ_DIMENSION = 600;

            // The sample size doubles while halving again would keep both sides at least 600 px.
            // For a 4000x3000 image it goes 1 to 2 (2000 and 1500 are at least 600), then 2 to 4
            // (1000 and 750), then stops because 4000/4/2 = 500, so the decode comes out near
            // 1000x750. An image under 1200 px on either side keeps a sample size of 1.
            while (options.outWidth / sampleSize / 2 >= REQ_DIMENSION
                    && options.outHeight / sampleSize / 2 >= REQ_DIMENSION) {
                sampleSize *= 2;
            }

            //create a new bitmap
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inSampleSize = sampleSize;

            // use the sample size
            stream = new FileInputStream(file);
            bitmap = BitmapFactory.decodeStream(stream, null, opts);

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        } finally {
            // Closes whichever stream is still referenced: the second stream on success, or the
            // first one if an error struck before it was replaced.
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return bitmap;
    }

    public static void hideKeyboard(Context context, TextView textView) {
        try {
            // A null context or view surfaces here as a NullPointerException, which is logged and
            // ignored instead of reaching the caller.
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(textView.getWindowToken(), 0);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    public static String getFilePath(Uri contentUri, Activity activity) {

        String filePath = null;

        if (contentUri != null) {

            // Asks the content resolver for the MediaStore DATA column and reads it from the first
            // row only, so a query with no rows leaves the result null.
            String[] proj = { MediaStore.Images.Media.DATA };
            Cursor cursor = activity.getContentResolver().query(contentUri, proj, null, null, null);

            if (cursor != null) {
                // If the column is absent, getColumnIndexOrThrow throws to the caller, but the
                // finally block still closes the cursor.
                try {
                    int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    if (cursor.moveToFirst()) {
                        filePath = cursor.getString(column_index);
                    }
                } finally {
                    cursor.close();
                }
            } else {
                // When the resolver returns no cursor, the URI's own path is used instead. A null
                // URI skips all of this and returns null.
                filePath = contentUri.getPath();
            }
        }

        return filePath;
    }

}
