/*
 * Shows a bottom popup with one action text and a cancel text, and dims the activity's window
 * while the popup is open. The single popupWindow field holds the popup that is currently showing,
 * so a second request while it is open is ignored. Both click handlers dismiss the popup and then
 * call the listener. The dismiss listener puts the window alpha back to 1 whichever way the popup
 * closes. The static helpers expose the field and the alpha setter from outside an instance.
 */
package com.cyvonex.app.uicomponents.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cyvonex.app.uicomponents.R;

public class ActionViewUtils {
    /**
     * Replaced on every popup that is actually shown. The click handlers dismiss through this
     * field.
     */
    public PopupWindow popupWindow;

    /**
     * action runs after a tap on the action text and cancle after a tap on the cancel text. Both
     * run only after the popup has been dismissed.
     */
    public interface ActionClickListener {
        void action();

        void cancle();
    }

    public static PopupWindow getPopupWindow(ActionViewUtils utils) {
        return utils.popupWindow;
    }

    public static void applyWindowAlpha(ActionViewUtils utils, Activity activity, float bgAlpha) {
        utils.setWindowAlpha(activity, bgAlpha);
    }

    /**
     * 显示底部操作弹窗
     *
     * @param context
     * @param content
     */
    public void showActionPopup(final Context context, String content, final ActionClickListener clickListener) {
        // An Activity is required because the dim is applied to its window. Any other context, or
        // empty content, returns without showing anything.
        if (!(context instanceof Activity)) {
            return;
        }
        if (TextUtils.isEmpty(content)) {
            return;
        }
        // Prevents a second popup from stacking on top of one that is still visible.
        if (popupWindow != null && popupWindow.isShowing()) {
            return;
        }
        final Activity activity = (Activity) context;
        View contentView = LayoutInflater.from(context).inflate(R.layout.lib_ui_components_layout_window, null);
        popupWindow = new PopupWindow(contentView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // Dims before showing. The onDismiss listener below restores the alpha on every way of
        // closing, including an outside touch or Back.
        setWindowAlpha(activity, 0.5f);
        popupWindow.setAnimationStyle(R.style.lib_ui_components_pop_animation);
        popupWindow.showAtLocation(contentView, Gravity.BOTTOM, 0, 0);
        TextView actionContent = contentView.findViewById(R.id.txv_action);
        actionContent.setText(content);
        actionContent.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Dismissing first restores the window alpha through onDismiss before the caller's
                // callback runs.
                popupWindow.dismiss();
                if (clickListener != null) {
                    clickListener.action();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        contentView.findViewById(R.id.txv_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                popupWindow.dismiss();
                if (clickListener != null) {
                    clickListener.cancle();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // 窗口关闭时恢复背景透明度
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(activity, 1f);
            }
        });
    }


    /**
     * 设置添加屏幕的背景透明度
     *
     * @param bgAlpha
     */
    public final void setWindowAlpha(Activity activity,float bgAlpha) {
        // Only an alpha of exactly 1 clears FLAG_DIM_BEHIND, and every other value adds it. The
        // attributes must be set again for the new alpha to take effect.
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        if (bgAlpha == 1) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        activity.getWindow().setAttributes(lp);
    }
}
