/*
 * Builds a notice dialog through CommonDialogUtils and keeps it, so that show and dismiss act on
 * the same dialog.
 */
package studycommon.widget;

import android.app.Activity;
import android.app.Dialog;

import com.cyvonex.appengine.entrace.bean.CommonDialogData;
import com.cyvonex.appengine.entrace.utils.CommonDialogUtils;

/**
 * The study pages' two-button notice dialog, built from a CommonDialogData.
 */
public class CommonDialog {

    public Dialog dialog;

    public void show(Activity activity, CommonDialogData data) {
        // A second show while the dialog is still visible does nothing. After it is dismissed, the
        // next call builds a new dialog.
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        dialog = new CommonDialogUtils().showCommonDialog(activity, data, true);
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
