/*
 * Returns the resource a theme attribute points to, or a given default. resolveDrawable and get do
 * the same lookup.
 */
package theme;

import android.content.Context;
import android.util.TypedValue;

/**
 * Reads resource ids from the current theme's attributes (the AI chat themes give each screen its
 * own art), with a default when the theme does not set the attribute.
 */
public class ThemeUtils {

    public static int resolveResourceId(Context context, int attr, int defaultResId) {
        if (context == null) {
            return defaultResId;
        }
        TypedValue value = new TypedValue();
        // References are followed to the final resource. An attribute set to a plain value rather
        // than a resource leaves resourceId at 0, so the default is returned.
        if (context.getTheme().resolveAttribute(attr, value, true) && value.resourceId != 0) {
            return value.resourceId;
        }
        return defaultResId;
    }

    public static int resolveDrawable(Context context, int attr, int defaultResId) {
        return resolveResourceId(context, attr, defaultResId);
    }

    public static int get(Context context, int attr, int defaultResId) {
        return resolveResourceId(context, attr, defaultResId);
    }
}
