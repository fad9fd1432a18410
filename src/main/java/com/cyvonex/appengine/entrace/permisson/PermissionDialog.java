/*
 * Dialog that asks the user to turn on refused permissions in system settings. The constructor
 * inflates the layout and wires both buttons: the left one dismisses and, when shouldCloseAct is
 * set, finishes the owning activity; the right one dismisses and opens the app's detail settings
 * page through SysPermissionUtils. show() is overridden and does not call Dialog.show, so the
 * window itself is not displayed; it shows a long toast with the content instead. Toasts are
 * throttled through the static SysPermissionUtils.timeSpace timestamp, which every instance
 * shares.
 */
package com.cyvonex.appengine.entrace.permisson;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.cyvonex.appengine.entrace.R;
import com.cyvonex.appengine.module_controller.utils.Vklogger;
import com.cyvonex.appengine.utils.ActivityHelper;

import app.common2.TrackedClickListener;

/**
 * 权限拒绝后，二次提醒弹框，设置需要的权限
 */
public class PermissionDialog extends Dialog {

    private Activity activity;
    private String content;
    private boolean shouldCloseAct;
    private int height;

    public PermissionDialog(Activity activity, String content, boolean shouldCloseAct) {
        super(activity, R.style.roomBaseCommonDialogTheme);
        this.activity = activity;
        this.content = content;
        this.shouldCloseAct = shouldCloseAct;
        initView();
    }

    public void initView() {
        View contentView = View.inflate(getContext(), R.layout.roompermission_dialog, null);
        TextView alertText = contentView.findViewById(R.id.permission_content);
        TextView left = contentView.findViewById(R.id.dialog_left_btn);
        TextView right = contentView.findViewById(R.id.dialog_right_btn);
        // An empty or null content keeps whatever text the layout defines.
        if (!TextUtils.isEmpty(content)) {
            alertText.setText(content);
        }

        left.setOnClickListener(new TrackedClickListener() {
            @Override
            public void click(View v) {
                PermissionDialog.this.dismiss();
                if (shouldCloseAct) {
                    activity.finish();
                }
            }
        });

        right.setOnClickListener(new TrackedClickListener() {
            @Override
            public void click(View v) {
                PermissionDialog.this.dismiss();
                SysPermissionUtils.getAppDetailSettingIntent(activity);
            }
        });

        setContentView(contentView);
        // Back press and outside touches are both disabled, so only the two buttons close the
        // dialog.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        Window window = getWindow();
        // Without a window the sizing below is skipped and the theme's default size applies.
        if (window == null) return;

        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.gravity = Gravity.CENTER;
        // Width and height come from dimension resources, so the dialog size is the same on every
        // screen using those values.
        attributes.width = getContext().getResources().getDimensionPixelOffset(R.dimen.utils_dialog_width);
        attributes.height = getContext().getResources().getDimensionPixelOffset(R.dimen.utils_dialog_height);
        window.setAttributes(attributes);
    }

    @Override
    public void show() {
        try {
            // diff is the time since the last prompt from any dialog; timeSpace starts at 0, so
            // the first call always passes, while a second call 1500 ms later fails the 2000 ms
            // check and is only logged.
            long diff = System.currentTimeMillis() - SysPermissionUtils.timeSpace;
            if (activity != null && !activity.isFinishing() && diff > 2000) {
                // The tip is a fixed prefix plus content, which already holds the settings path
                // and permission names built by getPermissonText.
                String tip = "为了保证您的正常上课，请" + content;
                Toast.makeText(ActivityHelper.topActivity(), tip, Toast.LENGTH_LONG).show();
                // Resetting the shared timestamp starts a new 2-second quiet window for all
                // dialogs.
                SysPermissionUtils.timeSpace = System.currentTimeMillis();
                Vklogger.e("时间不重合，权限弹框弹出" + diff);
            }else{
                Vklogger.e("时间重合，权限弹框不弹出" + diff);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
