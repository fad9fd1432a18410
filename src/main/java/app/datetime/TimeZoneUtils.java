package app.datetime;

import android.annotation.SuppressLint;
import android.icu.util.TimeZone;

import java.util.Locale;

/**
 * 时区处理工具类
 */
public class TimeZoneUtils {

    /**
     * 获取当前系统默认时区的显示名称（夏令时、LONG_GMT 样式、Locale.ROOT）
     *
     * @return 设备默认时区的显示名称字符串
     */
    @SuppressLint("NewApi")
    public static String getTimeZoneName() {
        // android.icu.util.TimeZone 需要 Android 7.0(24) 及以上
       return TimeZone.getDefault().getDisplayName(true, TimeZone.LONG_GMT, Locale.ROOT);
    }
}
