/*
 * Turns text into a long after trimming spaces, so " 42 " gives 42. Because -1 is also the error
 * value, the input "-1" and an unparsable input give the same result.
 */
package numbers;

import android.text.TextUtils;

/**
 * Number parsing for request parameters.
 */
public class NumberUtils {
    /** The text as a long; -1 when it is empty or no number. */
    public static long toLong(String text) {
        if (TextUtils.isEmpty(text)) {
            return -1;
        }
        try {
            return Long.parseLong(text.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
