// Stand-in for the Baidu wallet SDK (com.baidu.wallet.livenessdetect.widget): the dialog when the face check timed out: retry or cancel.
package com.baidu.wallet.livenessdetect.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class TimeOutDialog extends AlertDialog {
    public interface TimeOutDialogListener {
        void onRetry();

        void onCancel();
    }

    public TimeOutDialog(Context context) {
        super(context);
        setMessage("识别超时");
        setCancelable(false);
    }

    public void setOnDialogRetryListener(final TimeOutDialogListener listener) {
        setButton(BUTTON_POSITIVE, "重试", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.onRetry();
            }
        });
        setButton(BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.onCancel();
            }
        });
    }
}
