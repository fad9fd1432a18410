/*
 * Shows Android toasts: a long one at the system's default position, or a short one centred on
 * screen with no x or y offset.
 */
package app.playback;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

/**
 * The open-class playback's short notices.
 */
public class PlaybackToast {

    public static void showLongToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_LONG).show();
    }

    public static void showCenteredToast(Context context, String text) {
        Toast toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
