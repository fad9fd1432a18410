/*
 * Explains a missing permission to the user. One button closes the prompt, and optionally its
 * activity; the other opens the app's system settings page. The view is built in the constructor,
 * and the dialog cannot be cancelled by the back key or by touching outside it. show() is
 * throttled through a static timestamp kept in SysPermissionUtils, so repeated calls within 2
 * seconds produce one message.
 */
package com.cyvonex.appengine.warmup.permisson;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cyvonex.appengine.utils.ActivityHelper;
import com.cyvonex.appengine.warmup.R;
import com.cyvonex.appengine.warmup.utils.Vklogger;

public class PermissionDialog extends Dialog {
    private Activity activity;
    private boolean shouldCloseAct;
    private String content;

    public PermissionDialog(Activity activity, String content, boolean shouldCloseAct) {
        super(activity, R.style.roomBaseCommonDialogTheme);
        this.activity = activity;
        this.content = content;
        this.shouldCloseAct = shouldCloseAct;
        // content must be set before initView runs, because initView reads it for the message
        // text.
        initView();
    }

    public void initView() {
        View view = View.inflate(getContext(), R.layout.roompermission_dialog, null);
        TextView permission_content = view.findViewById(R.id.permission_content);

        TextView btLeft = view.findViewById(R.id.dialog_left_btn);
        TextView btnRight = view.findViewById(R.id.dialog_right_btn);

        // When content is empty, the layout's own text stays.
        if (!TextUtils.isEmpty(content)) {
            permission_content.setText(content);
        }

        btLeft.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                dismiss();
                // The activity is finished only when shouldCloseAct was passed as true; the dialog
                // is dismissed first in either case.
                if (shouldCloseAct) {
                    activity.finish();
                }
                // Reports the click to the analytics SDK after the handler's own work.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        btnRight.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                dismiss();
                SysPermissionUtils.getAppDetailSettingIntent(activity);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        setContentView(view);
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        Window window = this.getWindow();

        // Without a window, the gravity and the size from dimens are not applied.
        if (window == null) {
            return;
        }

        WindowManager.LayoutParams lp = window.getAttributes();

        lp.gravity = Gravity.CENTER;

        lp.width = getContext().getResources().getDimensionPixelOffset(R.dimen.utils_dialog_width);
        lp.height = getContext().getResources().getDimensionPixelOffset(R.dimen.utils_dialog_height);

        window.setAttributes(lp);
    }

    @Override
    public void show() {
        try {
            // The timestamp is static and shared, so a message at t=0 blocks every instance until
            // t passes 2000 ms. The first call after startup sees a large gap, because the field
            // starts at 0.
            long timeSpace = System.currentTimeMillis() - SysPermissionUtils.timeSpace;
            if (activity != null && !activity.isFinishing() && (timeSpace > 2000)) {
                // This override posts a long toast on the top activity with the content, then
                // records the time; it does not call super.show().
                Toast.makeText(ActivityHelper.topActivity(), "为了保证您的正常上课，请" + content, Toast.LENGTH_LONG).show();
                SysPermissionUtils.timeSpace = System.currentTimeMillis();
                Vklogger.e("时间不重合，权限弹框弹出" + timeSpace);
            } else {
                Vklogger.e("时间重合，权限弹框不弹出" + timeSpace);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
