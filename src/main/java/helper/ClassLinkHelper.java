package helper;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import app.nav.RouterManager;

/**
 * Opens a course card's class link that needs a password (a "watchLive" button with a
 * password): the password goes to the clipboard, a toast says so, then the link opens through the
 * router so that the user can paste the password on the page it opens.
 */
public class ClassLinkHelper {

    public static void openWithPassword(Context context, String password, String action) {
        if (context == null) {
            return;
        }
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            clipboard.setPrimaryClip(ClipData.newPlainText("password", password));
        }
        Toast.makeText(context, "密码已复制：" + password, Toast.LENGTH_LONG).show();
        if (!TextUtils.isEmpty(action)) {
            RouterManager.getInstance().buildPostcard(action).withTransition(0, 0).navigation(context);
        }
    }
}
