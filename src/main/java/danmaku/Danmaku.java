/*
 * Holds one danmaku entry as styled text with an integer size, which stays 24 unless the
 * two-argument constructor supplies another.
 */
package danmaku;

import android.text.SpannableStringBuilder;

public class Danmaku {
    public static final String COLOR_DEFAULT = "#00ffffff";
    public SpannableStringBuilder text;
    public int size = 24;

    public Danmaku(SpannableStringBuilder text) {
        this.text = text;
    }

    public Danmaku(SpannableStringBuilder text, int size) {
        this.text = text;
        this.size = size;
    }

    @Override
    public String toString() {
        // Both fields are wrapped in quotes in the output, including size.
        return "Danmaku{" +
                "text='" + text + '\'' +
                ", size='" + size + '\'' +
                '}';
    }
}
