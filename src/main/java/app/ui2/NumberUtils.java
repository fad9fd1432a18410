/*
 * Parses trimmed decimal text into an int or a long. Null, non-numeric or out-of-range text gives
 * a default instead of an exception: 0, unless the int overload is given another.
 */
package app.ui2;

/**
 * Lenient number parsing: text that is not a number reads as 0.
 */
public final class NumberUtils {

    private NumberUtils() {
    }

    public static int parseInt(String text) {
        return parseInt(text, 0);
    }

    public static int parseInt(String text, int defaultValue) {
        if (text == null) {
            return defaultValue;
        }
        try {
            // For example, " 42 " gives 42, while "4.2" or "99999999999" gives the default.
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static long parseLong(String text) {
        if (text == null) {
            return 0L;
        }
        try {
            return Long.parseLong(text.trim());
        } catch (NumberFormatException e) {
            return 0L;
        }
    }
}
