/*
 * Converts a time string such as 1:30,250 into milliseconds. Colon-separated fields are weighted
 * by powers of 60 seconds, and the part after a comma is added as raw milliseconds.
 */
package util;

import android.text.TextUtils;

import app.util3.Logger;

public class TimeConvertUtils {
    public static final String TAG = "TimeConvertUtils";


    public static long parseSeekTime(String time) {
        if (TextUtils.isEmpty(time)) {
            return 0;
        }
        long mills = 0;
        long milliSeconds = 0;
        long total = 0;
        String[] millsArr = time.split(",");
        if (time.split(":").length <= 0) return 0;

        try {
            // The fraction is used only when exactly one comma is present; a bad number leaves it
            // at 0.
            if (2 == millsArr.length) {
                milliSeconds = Long.parseLong(millsArr[1]);
            }
        } catch (Exception e) {

        }

        try {
            if (millsArr.length >= 1) {
                String[] arr = millsArr[0].split(":");
                for (int i = 0; i < arr.length; i++) {
                    // Example: 1:30 gives 1*1000*60 + 30*1000 = 90000, and ,250 adds 250 for
                    // 90250. A field that fails to parse stops the loop, keeping the sum of the
                    // earlier fields.
                    mills = (long) (mills + Long.parseLong(arr[i]) * 1000L * Math.pow(60, arr.length - i - 1));
                }
            }
        } catch (Exception e) {

        }
        total = milliSeconds + mills;
        Logger.log(TAG, "seekTime:" + total);
        return total;
    }
}
