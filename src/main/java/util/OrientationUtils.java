/*
 * Reports whether the context's current configuration is landscape; any other orientation value
 * returns false.
 */
package util;

import android.content.Context;
import android.content.res.Configuration;

public class OrientationUtils {
    public static boolean isLandscape(Context context) {
        Configuration mConfiguration = context.getResources().getConfiguration(); //获取设置的配置信息
        int ori = mConfiguration.orientation; //获取屏幕方向
        return ori == Configuration.ORIENTATION_LANDSCAPE; //横屏
    }
}
