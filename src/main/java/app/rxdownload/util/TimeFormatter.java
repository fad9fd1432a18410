/*
 * Turns a millisecond count into zero-padded clock text and drops any leftover milliseconds.
 */
package app.rxdownload.util;

public class TimeFormatter {

    public static String formatHourMinuteSecond(int mm) {
        int second = mm / 1000;
        int minute = second / 60;
        int hour = minute / 60;

        // Hours are not wrapped: 3725000 ms gives hour 1, minute 62 reduced to 2, second 5, which
        // formats as "01:02:05".
        minute = minute % 60;

        second = second % 60;

        String time = "";

        if (hour >= 10) {
            time += hour + ":";
        } else {
            time += "0" + hour + ":";
        }

        if (minute >= 10) {
            time += minute + ":";
        } else {
            time += "0" + minute + ":";
        }

        if (second >= 10) {
            time += second;
        } else {
            time += "0" + second;
        }

        return time;
    }

    public static String formatMinuteSecond(int mm) {
        int second = mm / 1000;
        // Minutes are not wrapped at 60 here, so 3725000 ms formats as "62:05".
        int minute = second / 60;

        second = second % 60;

        String time = "";

        if (minute >= 10) {
            time += minute + ":";
        } else {
            time += "0" + minute + ":";
        }

        if (second >= 10) {
            time += second;
        } else {
            time += "0" + second;
        }

        return time;
    }
}
