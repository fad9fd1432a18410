/*
 * Turns a link's query parameters into a dialog with one or two buttons. Title and message come
 * from the URL, with "content" read when "message" is absent. Each button's optional link is
 * opened through the router when its callback fires. With no negative label, only one button is
 * shown.
 */
package app.router2;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import app.nav.RouterManager;
import app.ui2.DialogHelper;

/**
 * Shows the app dialog that a "/common/vkalert" link describes: title, message and up to two
 * buttons; a button with a link opens it.
 */
public class DialogRouter {

    public static void showDialog(String url, Activity activity) {
        if (TextUtils.isEmpty(url) || activity == null) {
            return;
        }
        Uri uri = Uri.parse(url);
        String title = uri.getQueryParameter("title");
        String message = uri.getQueryParameter("message");
        // A link that carries only "content" still shows its text; "message" wins when both are
        // present.
        if (message == null) {
            message = uri.getQueryParameter("content");
        }
        String positive = uri.getQueryParameter("positiveText");
        final String positiveUrl = uri.getQueryParameter("positiveUrl");
        String negative = uri.getQueryParameter("negativeText");
        final String negativeUrl = uri.getQueryParameter("negativeUrl");
        // An empty or missing negativeText picks the one-button form, and negativeUrl is then
        // ignored. For example, ?title=A&positiveText=Go&positiveUrl=/x shows one "Go" button
        // whose callback opens /x.
        if (TextUtils.isEmpty(negative)) {
            DialogHelper.showDialogWithDismiss(activity, title, message,
                    TextUtils.isEmpty(positive) ? "确定" : positive,
                    dialog -> open(positiveUrl, activity));
            return;
        }
        DialogHelper.showConfirmDialogWithTitle(activity, title, message,
                TextUtils.isEmpty(positive) ? "确定" : positive, (dialog, which) -> open(positiveUrl, activity),
                negative, (dialog, which) -> open(negativeUrl, activity), null);
    }

    /**
     * A button without a link navigates nowhere; its callback does nothing here.
     */
    private static void open(String url, Activity activity) {
        if (!TextUtils.isEmpty(url)) {
            RouterManager.getInstance().buildPostcard(url).navigation(activity);
        }
    }
}
