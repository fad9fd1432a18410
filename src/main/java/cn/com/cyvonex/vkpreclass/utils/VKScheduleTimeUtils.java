/*
 * Turns a millisecond target timestamp into whole seconds remaining, and formats a seconds count
 * as a zero-padded minutes:seconds countdown.
 */
package cn.com.cyvonex.vkpreclass.utils;

import androidx.annotation.Keep;

@Keep
public class VKScheduleTimeUtils {

    /**
     * Pads to two digits only below 10, and minutes are not capped at 59 or 99, so 6000 seconds
     * gives the minute text 100.
     */
    private static String timeChangeString(int time, boolean isSecond) {
        String stringTime;
        if (isSecond) {
            int secondTime = time % 60;
            if (secondTime < 10) {
                stringTime = "0" + secondTime;
            } else {
                stringTime = "" + secondTime;
            }
        } else {
            int minuteTime = time / 60;
            if (minuteTime < 10) {
                stringTime = "0" + minuteTime;
            } else {
                stringTime = "" + minuteTime;
            }
        }
        return stringTime;
    }

    /**
     * 计算倒计时，格式为 分:秒
     * @param left 剩余秒数
     * @return 倒计时文本，剩余时间不大于0时为 00:00
     */
    public static String cumputeCountdown(int left){
        // Example: left = 125 gives minutes 125 / 60 = 2 and seconds 125 % 60 = 5, so the text is
        // 02:05.
        String tipString = "00:00";
        if (left > 0) {
            String minuteString = timeChangeString(left, false);
            String secondString = timeChangeString(left, true);
            tipString = minuteString + ":" + secondString;
        }
        return tipString;
    }

    /**
     * 距目标时间（毫秒时间戳）的剩余秒数
     */
    public static int getCountdownTime(long mCountDownTime) {
        // Both times are truncated to whole seconds before subtracting, so the result turns
        // negative once the target has passed; the int cast keeps only the low 32 bits of the
        // difference.
        int mincut = (int)(mCountDownTime/1000 - System.currentTimeMillis()/1000);
        return mincut;
    }
}
