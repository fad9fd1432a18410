package dialoghelper;

import android.content.Intent;

import com.cyvonex.app.utils.ui.dialog.ActivityDialog;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps the dialogs shown as activities (ActivityDialog) until their activity goes away: the
 * activity's intent carries the dialog's key (ActivityDialog.FLAG), and unregister() with that intent
 * dismisses the dialog, so the dialog queue moves on.
 */
public class TipsManager {
    private static final Map<String, ActivityDialog> DIALOGS = new ConcurrentHashMap<>();

    public static void register(ActivityDialog dialog) {
        if (dialog != null) {
            DIALOGS.put(dialog.toString(), dialog);
        }
    }

    public static void unregister(Intent intent) {
        String key = intent == null ? null : intent.getStringExtra(ActivityDialog.FLAG);
        if (key == null) {
            return;
        }
        ActivityDialog dialog = DIALOGS.remove(key);
        if (dialog != null) {
            dialog.doDismiss();
        }
    }
}
