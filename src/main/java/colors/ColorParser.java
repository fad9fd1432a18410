/*
 * Turns a colour string into an ARGB int, returning transparent instead of throwing on bad input.
 */
package colors;

import android.graphics.Color;
import android.text.TextUtils;

/**
 * Parses the colour strings that H5 pages send ("#RRGGBB", "#AARRGGBB", with or without '#').
 */
public class ColorParser {

    /**
     * Returns Color.TRANSPARENT for a null, empty or malformed string.
     */
    public static int parseColor(String color) {
        if (TextUtils.isEmpty(color)) {
            return Color.TRANSPARENT;
        }
        // Surrounding spaces are trimmed before the '#' check.
        String value = color.trim();
        if (!value.startsWith("#")) {
            // "FF0000" becomes "#FF0000", which parses to opaque red.
            value = "#" + value;
        }
        try {
            // Because '#' is always added, a name such as "red" becomes "#red", fails to parse and
            // gives TRANSPARENT.
            return Color.parseColor(value);
        } catch (IllegalArgumentException e) {
            return Color.TRANSPARENT;
        }
    }
}
