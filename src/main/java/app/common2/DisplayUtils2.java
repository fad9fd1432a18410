/*
 * Converts between dp and pixels and reports the screen size from DisplayMetrics. Every method
 * goes through metrics(), which uses the given context or else AppConfig's app context. With
 * neither, it uses a fresh DisplayMetrics whose fields are all zero, so sizes come out 0 and
 * density is 0.
 */
package app.common2;

import android.content.Context;
import android.util.DisplayMetrics;

/** Screen sizes and dp/px conversion. */
public class DisplayUtils2 {

    private static DisplayMetrics metrics(Context context) {
        Context c = context != null ? context : AppConfig.getAppContext();
        return c == null ? new DisplayMetrics() : c.getResources().getDisplayMetrics();
    }

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel: 10dp at density 2.75 gives
        // 27.5 + 0.5 = 28px.
        return (int) (dp * metrics(context).density + 0.5f);
    }

    public static int dpToPx(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int px2dp(Context context, float px) {
        float density = metrics(context).density;
        // A zero density (no context) returns the pixels unchanged instead of dividing by zero;
        // otherwise 28px at density 2.75 gives 10.18 + 0.5, cast to 10dp.
        return density == 0 ? (int) px : (int) (px / density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return metrics(context).widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return metrics(context).heightPixels;
    }

    public static int width(Context context) {
        return getScreenWidth(context);
    }

    public static int height(Context context) {
        return getScreenHeight(context);
    }

    /** Whether the screen is so short (landscape tablets under 600dp high) that the navigation bar is hidden. */
    public static boolean shouldHideNavigationBar() {
        DisplayMetrics m = metrics(null);
        // The shorter side in dp decides, whatever the orientation. 1080x2340 at density 3 gives
        // 360dp, so true; 1600x2560 at density 2 gives 800dp, so false. A zero density returns
        // false.
        return m.density > 0 && Math.min(m.widthPixels, m.heightPixels) / m.density < 600;
    }
}
