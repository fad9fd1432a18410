/*
 * Reads the default display's size in pixels through the WindowManager service. Both methods
 * return 0 when that service is unavailable. The figures follow the display's current orientation,
 * so width and height swap when the device turns.
 */
package app.qrcode;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class DisplayUtil {



    public static int getScreenHeight(Context context) {
        int height = 0;
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm == null) {
            return 0;
        }
        DisplayMetrics displayMetrics = new DisplayMetrics();
        (wm.getDefaultDisplay()).getMetrics(displayMetrics);
        height = displayMetrics.heightPixels;
        return height;
    }

    public static int getScreenWidth(Context context) {
        int width = 0;
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm == null) {
            return 0;
        }
        DisplayMetrics displayMetrics = new DisplayMetrics();
        (wm.getDefaultDisplay()).getMetrics(displayMetrics);
        width = displayMetrics.widthPixels;
        return width;
    }

}
