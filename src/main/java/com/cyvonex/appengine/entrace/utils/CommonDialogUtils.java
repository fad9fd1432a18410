/*
 * Builds one Dialog per instance from a CommonDialogData and can show it. The build step wires the
 * left, right and close buttons, chooses between the image and the title, and sizes the window.
 * The dialog is kept in commonDialog and built only on the first call that reaches the build step,
 * so later calls reuse it and ignore new data. Button clicks go to the callbacks in the data, or
 * else to the default handlers, which dismiss the cached dialog. For full-window mode,
 * KitDialogFullScreenUtilsb prepares the window before it is shown.
 */
package com.cyvonex.appengine.entrace.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvonex.appengine.entrace.R;
import com.cyvonex.appengine.entrace.bean.CommonDialogData;

import app.common2.TrackedClickListener;

public class CommonDialogUtils {

    /**
     * Created lazily in showCommonDialog and never reset, so one helper instance owns at most one
     * dialog.
     */
    private Dialog commonDialog;

    /**
     * Fallback for the left button when data.leftClick is null; it dismisses the dialog whatever
     * the arguments, and being public and non-final it can be overridden.
     */
    public void defaultClickLeftBtn(Context ct, CommonDialogData data) {
        dismissLoadingDialog();
    }

    /**
     * Right-button counterpart of the fallback above, used when data.rightClick is null.
     */
    public void defaultClickRight(Context ct, CommonDialogData data) {
        dismissLoadingDialog();
    }
    /**
     * Does nothing if the dialog was never built or is already hidden.
     */
    public void dismissLoadingDialog() {
        if (commonDialog != null && commonDialog.isShowing()){
            commonDialog.dismiss();
        }
    }

    /**
     * Builds the dialog if needed and always asks for it to be shown, discarding the returned
     * dialog.
     */
    public void showCommonDialog(final Context ct,final CommonDialogData data) {
        showCommonDialog(ct, data, true);
    }

    public Dialog showCommonDialog(final Context ct,final CommonDialogData data, boolean show) {
        // A dialog needs an Activity context; any other Context, or an Activity that is destroyed
        // or finishing, yields null with nothing built or shown.
        if (!(ct instanceof Activity)) {
            return null;
        }
        Activity activity = (Activity) ct;
        if (activity.isDestroyed() || activity.isFinishing()){
            return null;
        }
        // The listeners below capture this call's data and ct, so a reused dialog keeps the text,
        // callbacks and size from its first build.
        if (commonDialog == null) {
            commonDialog = new Dialog(ct, R.style.kitCommonDialogTheme);
            commonDialog.setCancelable(data.canCancel);
            commonDialog.setCanceledOnTouchOutside(data.canCancel);

            View contentView = View.inflate(ct, R.layout.roomkit_common_dialogb, null);
            TextView leftBtn = contentView.findViewById(R.id.dialog_left_btn);
            TextView rightBtn = contentView.findViewById(R.id.dialog_right_btn);
            TextView textTitle = contentView.findViewById(R.id.dialog_title);
            TextView content = contentView.findViewById(R.id.dialog_common_desc);
            ImageView dialog_common_img = contentView.findViewById(R.id.dialog_common_img);
            ImageView dialog_close = contentView.findViewById(R.id.dialog_close);

            // For key navigation, the right button gets the initial focus and the left and right
            // keys move between the two buttons.
            leftBtn.setFocusable(true);
            rightBtn.setFocusable(true);
            rightBtn.requestFocus();
            rightBtn.setNextFocusLeftId(leftBtn.getId());
            leftBtn.setNextFocusRightId(rightBtn.getId());

            dialog_close.setVisibility(data.showClose?View.VISIBLE:View.GONE);
            dialog_close.setOnClickListener(new TrackedClickListener() {
                @Override
                public void click(View view) {
                    if (data.closeClick != null){
                        data.closeClick.onClick(dialog_close);
                    }else{
                        commonDialog.dismiss();
                    }
                }
            });
            // By default the image is shown and the title is hidden but keeps its space; the big
            // layout below reverses this.
            dialog_common_img.setVisibility(View.VISIBLE);
            dialog_common_img.setImageResource(R.drawable.kit_dialog_smile_titleb);
            textTitle.setVisibility(View.INVISIBLE);

            // An empty or null left label hides the left button, while the right button is shown
            // whatever its text.
            if (TextUtils.isEmpty(data.left)) {
                leftBtn.setVisibility(View.GONE);
            } else {
                leftBtn.setVisibility(View.VISIBLE);
                leftBtn.setText(data.left);
                leftBtn.setOnClickListener(new TrackedClickListener() {
                    @Override
                    public void click(View view) {
                        if (data.leftClick != null){
                            data.leftClick.onClick(view);
                        }else{
                            defaultClickLeftBtn(ct, data);
                        }
                    }
                });
            }
            rightBtn.setText(data.right);
            rightBtn.setOnClickListener(new TrackedClickListener() {
                @Override
                public void click(View view) {
                    if (data.rightClick != null){
                        data.rightClick.onClick(view);
                    }else{
                        defaultClickRight(ct, data);
                    }

                }
            });


            content.setText(data.content);
            textTitle.setText(data.title);

            commonDialog.setContentView(contentView);

            Resources resources = ct.getResources();
            // Big mode sizes only the window, while the other branches also set the content view's
            // width and height to match it.
            if (data.isBig) {
                Window window = commonDialog.getWindow();
                // A missing window returns null, although the dialog is already cached; a later
                // call then skips the build and stops at the null-window check at the end.
                if (window == null) {
                    return null;
                }
                dialog_common_img.setVisibility(View.GONE);
                textTitle.setVisibility(View.VISIBLE);
                WindowManager.LayoutParams lp = window.getAttributes();
                lp.gravity = Gravity.CENTER;

                int width = resources.getDimensionPixelOffset(R.dimen.dialog_common_width_bigb);
                int height = resources.getDimensionPixelOffset(R.dimen.dialog_common_height_bigb);
                lp.width = width;
                lp.height = height;

                window.setAttributes(lp);
            } else {
                // Image dialogs grow by the image height plus its margin, e.g. 200 + 80 + 20 = 300
                // px if those dimensions resolve to those pixels.
                if (data.type == CommonDialogData.DialogType.SHOW_IMG
                        || data.type == CommonDialogData.DialogType.SHOW_IMG_CRY) {
                    int width = resources.getDimensionPixelOffset(R.dimen.dialog_common_widthb);
                    int height = resources.getDimensionPixelOffset(R.dimen.dialog_common_heightb)
                            + resources.getDimensionPixelOffset(R.dimen.dialog_common_img_heightb)
                            + resources.getDimensionPixelOffset(R.dimen.dialog_common_img_marginb);

                    Window window = commonDialog.getWindow();
                    if (window == null) {
                        return null;
                    }
                    ViewGroup.LayoutParams contentViewParams = contentView.getLayoutParams();

                    contentViewParams.width = width;
                    contentViewParams.height = height;
                    contentView.requestLayout();

                    WindowManager.LayoutParams lp = window.getAttributes();
                    lp.gravity = Gravity.CENTER;
                    lp.width = width;
                    lp.height = height;
                    window.setAttributes(lp);
                } else {
                    int width = resources.getDimensionPixelOffset(R.dimen.dialog_common_widthb);
                    int height = resources.getDimensionPixelOffset(R.dimen.dialog_common_heightb);

                    Window window = commonDialog.getWindow();
                    if (window == null) {
                        return null;
                    }
                    ViewGroup.LayoutParams contentViewParams = contentView.getLayoutParams();

                    contentViewParams.width = width;
                    contentViewParams.height = height;
                    contentView.requestLayout();

                    WindowManager.LayoutParams lp = window.getAttributes();
                    lp.gravity = Gravity.CENTER;

                    lp.width = width;
                    lp.height = height;
                    window.setAttributes(lp);
                }
            }
        }

        // With show false, the built but unshown dialog is returned so the caller can show it
        // later.
        if (commonDialog.getWindow() == null) {
            return null;
        } else if (show) {
            // Full-window setup must run before show, because it marks the window non-focusable
            // and installs the on-show listener that hides the bars.
            if (data.isFullWindow) {
                KitDialogFullScreenUtilsb.setWindow(commonDialog);
            }
            commonDialog.show();
        }
        return commonDialog;
    }

}
