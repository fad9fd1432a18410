/*
 * Shows a short centred toast through app.ui2.ToastUtils, converting the text to a String first.
 */
package ui;

import android.content.Context;

/**
 * Short centred toast; shows through app.ui2.ToastUtils, which keeps one toast view for the app.
 */
public class ToastUtils {

    protected ToastUtils() {
    }

    public static void show(Context context, CharSequence text) {
        // A null context or null text shows nothing.
        if (context == null || text == null) {
            return;
        }
        app.ui2.ToastUtils.showToastCenter(context, text.toString());
    }

    public static void showToast(Context context, CharSequence text) {
        show(context, text);
    }
}
