/*
 * Both methods first truncate to whole seconds. format lets minutes run past 59 (3,725,042 ms
 * gives "62:05.042"), while formatTime carries them into hours ("01:02:05").
 */
package app.playback.log;

import java.util.Locale;

/**
 * Playback positions (ms) as text for the playback log: {@link #format} "mm:ss.SSS",
 * {@link #formatTime} "hh:mm:ss".
 */
public class TimeFormat {

    public static String format(long ms) {
        long s = ms / 1000;
        return String.format(Locale.US, "%02d:%02d.%03d", s / 60, s % 60, ms % 1000);
    }

    public static String formatTime(long ms) {
        long s = ms / 1000;
        return String.format(Locale.US, "%02d:%02d:%02d", s / 3600, s / 60 % 60, s % 60);
    }
}
