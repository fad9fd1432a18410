/*
 * Tells whether a timestamp falls on an earlier calendar day than now by comparing yyyy-MM-dd
 * strings in the default time zone.
 */
package app.util2;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import java.text.SimpleDateFormat;

/**
 * 日期相关工具类
 */
public class DateUtils {
    /**
     * 判断给定时间和当前的时间是不是不在同一天
     * @param date           时间戳
     */
    @SuppressLint("SimpleDateFormat")
    public static boolean isDayChanged(long date) {
        long today = System.currentTimeMillis();
        // A zero or negative timestamp counts as a changed day.
        if (date <= 0) {
            return true;
        }

        if (today - date < 0) {
            //给定时间晚于当前时间
            return false;
        }

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String todayStr = sdf.format(today);
        String lastTimeStr = sdf.format(date);
        if (TextUtils.equals(lastTimeStr, todayStr)) {
            return false;
        }
        return true;
    }
}
