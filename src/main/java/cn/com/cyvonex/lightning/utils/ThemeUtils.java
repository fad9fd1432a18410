/*
 * Keeps the current theme in a global static field and picks the reset-loading drawable from it.
 */
package cn.com.cyvonex.lightning.utils;

import cn.com.cyvonex.lightning.R;

public class ThemeUtils {

    public static final int THEME_DK = 0;
    public static final int THEME_PARENT = 1;
    /**
     * Any value other than THEME_PARENT, including unknown ones, selects the default loading
     * drawable.
     */
    public static int sThemeStyle = THEME_DK;

    public static void settTheme(int themeType) {
        sThemeStyle = themeType;
    }

    public static int getResetLoadingRes() {
        if (sThemeStyle == THEME_PARENT) {
            return R.drawable.vk_lighting_theme_parent_reset;
        } else {
            return R.drawable.gif_reset_loading;
        }
    }
}
