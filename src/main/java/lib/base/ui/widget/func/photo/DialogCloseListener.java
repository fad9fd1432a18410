/*
 * Click handler for the close button. cancel() runs the dialog's cancel listener and then
 * dismisses it, so only closing counts as a cancel, unlike the album and camera clicks.
 */
package lib.base.ui.widget.func.photo;

import android.app.Dialog;
import android.view.View;

import cn.com.cyvonex.widget.func.photo.PhotoChooseUtils;

/**
 * Closes the pick dialog as a cancel, so its cancel listener reports it.
 */
public class DialogCloseListener implements View.OnClickListener {

    public final PhotoChooseUtils photoChooseUtils;
    public final Dialog dialog;

    public DialogCloseListener(PhotoChooseUtils photoChooseUtils, Dialog dialog) {
        this.photoChooseUtils = photoChooseUtils;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.cancel();
    }
}
