package guide;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * One-time guides of the downloaded-videos page: the long-press tip and the legal statement above
 * the list. Each shows until the page marks it done; kept in the app's preferences.
 */
public class GuideState {

    private static final String PREFS = "guide_state";
    private static final String KEY_LONG_PRESS_TIP = "video_download_long_press_tip";
    private static final String KEY_LEGAL_STATEMENT = "video_download_legal_statement";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static boolean shouldShowLongPressTip(Context context) {
        return prefs(context).getBoolean(KEY_LONG_PRESS_TIP, true);
    }

    /** false: the tip was shown and is not shown again. */
    public static void setLongPressTipPending(Context context, boolean pending) {
        prefs(context).edit().putBoolean(KEY_LONG_PRESS_TIP, pending).apply();
    }

    public static boolean shouldShowLegalStatement(Context context) {
        return prefs(context).getBoolean(KEY_LEGAL_STATEMENT, true);
    }

    /** false: the user closed the statement for good. */
    public static void setLegalStatementShown(Context context, boolean show) {
        prefs(context).edit().putBoolean(KEY_LEGAL_STATEMENT, show).apply();
    }
}
