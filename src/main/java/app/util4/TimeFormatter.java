/*
 * Turns epoch milliseconds into a local-time string in PATTERN form; a zero or negative time gives
 * an empty string instead of a 1970 date.
 */
package app.util4;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Formats record times (epoch milliseconds) for the history lists, e.g. "2024-05-01 18:30".
 */
public class TimeFormatter {

    public static final String PATTERN = "yyyy-MM-dd HH:mm";

    public static String format(long timeMillis) {
        if (timeMillis <= 0) {
            return "";
        }
        // A new SimpleDateFormat is made on each call because that class is not thread-safe to
        // share.
        return new SimpleDateFormat(PATTERN, Locale.getDefault()).format(new Date(timeMillis));
    }
}
