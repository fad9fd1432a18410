/*
 * Shows short toasts; every path ends in showTextInContext, which does nothing when the context or
 * the text is null.
 */
package app.common2;

import android.content.Context;
import android.widget.Toast;

/** Short toasts shown with the app context (or the given one). */
public class ToastUtils {

    public static void showText(String text) {
        showTextInContext(AppConfig.getAppContext(), text);
    }

    public static void showTextInContext(Context context, String text) {
        if (context == null || text == null) {
            return;
        }
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void showResource(int resId) {
        Context context = AppConfig.getAppContext();
        if (context != null) {
            // The id is resolved with the app context; an unknown id makes getString throw
            // Resources.NotFoundException.
            showTextInContext(context, context.getString(resId));
        }
    }
}
