/*
 * Keeps a shared static list of open ActivityDialog objects so that one can later be found from an
 * Intent and dismissed.
 */
package app.dialog;

import android.content.Intent;
import android.text.TextUtils;

import com.cyvonex.app.utils.ui.dialog.ActivityDialog;

import java.util.LinkedList;
import java.util.List;

public class DialogStack {

    public static List<ActivityDialog> dialogs = new LinkedList<>();

    public static void push(ActivityDialog dialog) {
        dialogs.add(dialog);
    }

    /**
     * 通过intent来寻找并关闭dialog
     */
    public static void dismissFromIntent(Intent intent) {
        // The ActivityDialogHash extra is matched against each dialog's toString(); only the first
        // match is dismissed and removed, and returning right after removal stops the loop from
        // iterating the list it just changed.
        String hash = intent.getStringExtra("ActivityDialogHash");
        for(ActivityDialog dialog: dialogs) {
            if(TextUtils.equals(hash, dialog.toString())) {
                dialog.dismiss();
                remove(dialog);
                return;
            }
        }
    }

    public static void remove(ActivityDialog dialog) {
        dialogs.remove(dialog);
    }
}
