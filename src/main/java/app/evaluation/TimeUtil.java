/*
 * Formats the current time to the millisecond; a new formatter on each call avoids sharing
 * SimpleDateFormat, which is not thread-safe, and Locale.US keeps the digits ASCII.
 */
package app.evaluation;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Local time stamps for the evaluation logs.
 */
public final class TimeUtil {

    private TimeUtil() {
    }

    public static String getLocalTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
    }
}
