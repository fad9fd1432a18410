package theme;

/**
 * Short name of ThemeUtils: ThemeAttrs.get(context, attr, defaultResId).
 */
public class ThemeAttrs extends ThemeUtils {
}
