/*
 * Turns a millisecond count into zero-padded clock text, either hours:minutes:seconds or
 * minutes:seconds, dropping any leftover milliseconds.
 */
package com.cyvonex.showtimeparent.utils;

public class TimeFormatUtils {
    /**
     * 默认格式化 有时分秒 01:26:30
     */
    public static String formatMillisec(int totalMilliseconds) {
        String totalTimeStr = "";
        int totalSeconds = totalMilliseconds / 1000;

        // Example: 5190000 ms gives 5190 s, 86 minutes, 1 hour, 26 leftover minutes and 30
        // seconds, so "01:26:30"; hours are not capped, so 100 hours prints "100:".
        int minutes = totalSeconds / 60;

        int hours = minutes / 60;

        int seconds = totalSeconds % 60;

        int minutesInt = minutes % 60;

        if (hours >= 10) {
            totalTimeStr = "" + hours + ":";
        } else {
            totalTimeStr = "" + "0" + hours + ":";
        }


        if (minutesInt >= 10) {
            totalTimeStr += minutesInt + ":";
        } else {
            totalTimeStr += "0" + minutesInt + ":";
        }


        if (seconds >= 10) {
            totalTimeStr += seconds;

        } else {
            totalTimeStr += "0" + seconds;

        }

        return totalTimeStr;
    }


    /**
     * 格式化不带小时的播放时间，格式为 02:20
     */
    public static String formatMillisecWithoutHours(int totalMilliseconds) {
        String totalTimeStr = "";
        int totalSeconds = totalMilliseconds / 1000;
        // Minutes don't wrap at 60 here: 3750000 ms gives 3750 s, so "62:30".
        int minutes = totalSeconds / 60;
        int seconds = totalSeconds % 60;


        if (minutes >= 10) {
            totalTimeStr = "" + minutes + ":";
        } else {
            totalTimeStr = "" + "0" + minutes + ":";
        }


        if (seconds >= 10) {
            totalTimeStr += seconds;
        } else {
            totalTimeStr += "0" + seconds;
        }

        return totalTimeStr;
    }

}
