/*
 * Realtime blur view whose source is a dialog's window: getActivityDecorView returns the decor
 * view of the dialog passed to setDialog, or null while none is set.
 */
package com.cyvonex.app.uicomponents.view;

import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.github.mmin18.widget.RealtimeBlurView;

public class BlurView extends RealtimeBlurView {

    private Dialog mDialog;

    public BlurView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDialog(Dialog dialog) {
        mDialog = dialog;
    }

    @Override
    public View getActivityDecorView() {
        return mDialog == null ? null : mDialog.getWindow().getDecorView();
    }
}
