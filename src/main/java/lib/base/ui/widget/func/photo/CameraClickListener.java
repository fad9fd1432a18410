/*
 * Click handler for the camera option: it dismisses the dialog, then calls
 * requestCameraPermission. Because it dismisses rather than cancels, the dialog's cancel listener
 * does not run for this choice.
 */
package lib.base.ui.widget.func.photo;

import android.app.Dialog;
import android.view.View;

import cn.com.cyvonex.widget.func.photo.PhotoChooseUtils;

/**
 * Closes the pick dialog and goes on with PhotoChooseUtils.requestCameraPermission().
 */
public class CameraClickListener implements View.OnClickListener {

    public final PhotoChooseUtils photoChooseUtils;
    public final Dialog dialog;

    public CameraClickListener(PhotoChooseUtils photoChooseUtils, Dialog dialog) {
        this.photoChooseUtils = photoChooseUtils;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        photoChooseUtils.requestCameraPermission();
    }
}
