/*
 * One shared instance stores the configured font name and style. It builds typefaces on demand and
 * reuses each one by name and style, so repeated lookups return the same object.
 */
package l1;

import android.graphics.Typeface;

/**
 * The app's custom font: its family name and style as configured (none by default), and the
 * typefaces made from them, cached by name and style.
 */
public class FontsTypefaceFactory {
    private static final FontsTypefaceFactory INSTANCE = new FontsTypefaceFactory();

    /**
     * Touched only inside the synchronized getTypeface, which guards it.
     */
    private final java.util.Map<String, Typeface> cache = new java.util.HashMap<>();
    private String fontName;
    private int fontStyle = Typeface.NORMAL;

    public static FontsTypefaceFactory getInstance() {
        return INSTANCE;
    }

    public String getFontName() {
        return fontName;
    }

    public int getFontStyle() {
        return fontStyle;
    }

    public void setFont(String name, int style) {
        // Only records the values; a caller passes them to getTypeface to get a typeface.
        fontName = name;
        fontStyle = style;
    }

    /** null when no font name is set. */
    public synchronized Typeface getTypeface(String name, int style) {
        if (name == null || name.isEmpty()) {
            return null;
        }
        // The key joins name and style, so serif with BOLD (1) gives serif#1 and each style is
        // cached apart.
        String key = name + "#" + style;
        Typeface typeface = cache.get(key);
        if (typeface == null) {
            // For a family Android does not know, Typeface.create falls back to a default
            // typeface, and that result is cached too.
            typeface = Typeface.create(name, style);
            cache.put(key, typeface);
        }
        return typeface;
    }
}
