package theme;

/**
 * Short name of ThemeUtils: ThemeAttrUtils.resolveResourceId(context, attr, defaultResId).
 */
public class ThemeAttrUtils extends ThemeUtils {
}
