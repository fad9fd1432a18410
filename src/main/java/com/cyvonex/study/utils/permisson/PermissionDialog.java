/*
 * Shows a fixed-size, non-cancelable dialog that says which permissions are missing. One button
 * closes it, and also the owning activity if asked; the other opens the app's system settings
 * page. The constructor stores its arguments and builds the whole view at once, so the message and
 * shouldCloseAct must be passed in rather than set afterwards.
 */
package com.cyvonex.study.utils.permisson;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.cyvonex.study.utils.OnClickAudioListener;
import com.cyvonex.study.utils.module_study_utils.R;

public class PermissionDialog extends Dialog {

    public String content;
    public int height;
    public Activity activity;
    public boolean shouldCloseAct;
    public PermissionDialog(Activity context, String content, boolean shouldCloseAct) {
        super(context, R.style.BaseCommonDialogTheme);
        this.activity = context;
        this.content = content;
        this.shouldCloseAct = shouldCloseAct;
        initView();
    }


    public void initView() {
        View dialogView = View.inflate(getContext(), R.layout.permission_dialog, null);
        TextView content = (TextView) dialogView.findViewById(R.id.permission_content);
        TextView leftBtn = (TextView) dialogView.findViewById(R.id.dialog_left_btn);
        TextView rightBtn = (TextView) dialogView.findViewById(R.id.dialog_right_btn);

        // An empty or null message leaves whatever text the layout itself supplies.
        if(!TextUtils.isEmpty(this.content))
            content.setText(this.content);

        leftBtn.setOnClickListener(new OnClickAudioListener() {
            @Override
            public void click(View view) {
                dismiss();
                // Only with shouldCloseAct is the host activity also finished; otherwise the user
                // goes back to it with the permission still missing.
                if(shouldCloseAct) {
                    activity.finish();
                }
            }
        });

        rightBtn.setOnClickListener(new OnClickAudioListener() {
            @Override
            public void click(View view) {
                dismiss();
                SysPermissionUtils.getAppDetailSettingIntent(activity);
            }
        });

        setContentView(dialogView);
        // Back press and outside taps are both disabled, so the two buttons are the only way to
        // close the dialog.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        Window w = getWindow();
        // Without a window, the size and gravity stay at the theme's defaults.
        if (w == null) {
            return;
        }
        WindowManager.LayoutParams wlp = w.getAttributes();
        wlp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
        wlp.width = (int) getContext().getResources().getDimensionPixelOffset(R.dimen.utils_dialog_width) ;
        wlp.height = (int) getContext().getResources().getDimensionPixelOffset(R.dimen.utils_dialog_height);
        w.setAttributes(wlp);
    }

    @Override
    public void show() {
        try {
            // Showing is skipped for a missing or finishing activity, and any exception from
            // super.show() is printed rather than thrown.
            if (activity != null && !activity.isFinishing()) {
                super.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
