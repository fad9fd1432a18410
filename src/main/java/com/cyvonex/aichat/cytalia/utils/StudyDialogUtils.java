/*
 * Builds and shows a common two-button dialog from a StudyCommonDialogData. createDialog inflates
 * the layout, fills texts, picks title image or text from dialogType, wires the close, left and
 * right buttons, then sizes and centers the window. A button tap first dismisses through
 * dismissSafely when dismissOnClick is set, then runs its listener or, if none is set, routes to
 * the matching URL.
 */
package com.cyvonex.aichat.cytalia.utils;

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

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.cyvonex.zalrera.aichat.R;

import app.router3.Router;

import com.melderio.cyvonex.engine.utils.ScreenUtils;
import common.app.modules.log.Logger;

public class StudyDialogUtils {
    /**
     * Routes only when leftUrl is non-empty; a null or empty link makes the left button do nothing
     * beyond dismissing.
     */
    public static void openLeftUrl(Context context, StudyCommonDialogData studyCommonDialogData) {
        if (!TextUtils.isEmpty(studyCommonDialogData.leftUrl)) {
            Router.navigateWithContext(studyCommonDialogData.leftUrl, context);
        }
    }

    public static void openRightUrl(Context context, StudyCommonDialogData studyCommonDialogData) {
        if (!TextUtils.isEmpty(studyCommonDialogData.rightUrl)) {
            Router.navigateWithContext(studyCommonDialogData.rightUrl, context);
        }
    }

    /**
     * Dismisses only when the context is an Activity that is neither finishing nor destroyed and
     * the dialog is showing; with any other context nothing happens, so the dialog stays open.
     */
    public static void dismissSafely(Context context, Dialog dialog) {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (dialog != null && dialog.isShowing()) {
                if (activity.isDestroyed() || activity.isFinishing()) {
                    Logger.log("ActNetChangeUtils", "dialog已经销毁，不执行dismiss操作");
                    return;
                }
                dialog.dismiss();
            }
        }
    }

    /**
     * Returns null without building anything for non-Activity or dying Activity contexts, and also
     * when the dialog has no window; callers must handle a null result.
     */
    public static Dialog createDialog(final Context context, final StudyCommonDialogData commonDialogData, boolean show) {
        if (!(context instanceof Activity) || ((Activity) context).isDestroyed() || ((Activity) context).isFinishing()) {
            return null;
        }
        Dialog dialog = new Dialog(context, R.style.ai_study_dialog_common_theme);
        // One flag drives both back-key cancel and outside-touch cancel.
        dialog.setCancelable(commonDialogData.cancelable);
        dialog.setCanceledOnTouchOutside(commonDialogData.cancelable);
        View contentView = View.inflate(context, R.layout.ai_study_widget_common_dialog, null);
        TextView leftButton = contentView.findViewById(R.id.dialog_left_btn);
        TextView rightButton = contentView.findViewById(R.id.dialog_right_btn);
        TextView titleText = contentView.findViewById(R.id.dialog_title);
        TextView descText = contentView.findViewById(R.id.dialog_common_desc);
        final ImageView titleImage = contentView.findViewById(R.id.dialog_common_img);
        final ImageView closeButton = contentView.findViewById(R.id.dialog_close);
        closeButton.setVisibility(commonDialogData.showClose ? View.VISIBLE : View.GONE);
        // When closeListener is set the dialog is not dismissed here; that listener receives
        // closeButton and must dismiss it itself. dismissOnClick does not apply to this button.
        closeButton.setOnClickListener(v -> {
            if (commonDialogData.closeListener != null) {
                commonDialogData.closeListener.onClick(closeButton);
            } else {
                dialog.dismiss();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        if (commonDialogData.dialogType == StudyCommonDialogData.DialogType.SHOW_IMG) {
            titleImage.setVisibility(View.VISIBLE);
            titleImage.setImageResource(R.drawable.ai_study_widget_common_dialog_smile_title);
            titleText.setVisibility(View.INVISIBLE);
        } else if (commonDialogData.dialogType == StudyCommonDialogData.DialogType.SHOW_IMG_CRY) {
            titleImage.setVisibility(View.VISIBLE);
            titleImage.setImageResource(R.drawable.ai_study_widget_common_dialog_cry_title);
            titleText.setVisibility(View.INVISIBLE);
        } else {
            titleImage.setVisibility(View.GONE);
            titleText.setVisibility(View.VISIBLE);
        }
        // An empty leftBtnText hides the left button, leaving a single right button.
        if (TextUtils.isEmpty(commonDialogData.leftBtnText)) {
            leftButton.setVisibility(View.GONE);
        } else {
            leftButton.setVisibility(View.VISIBLE);
            leftButton.setText(commonDialogData.leftBtnText);
            leftButton.setOnClickListener(v -> {
                // Dismissal runs before the listener, so a listener that opens another dialog or
                // screen does so after this one is gone.
                if (commonDialogData.dismissOnClick) {
                    dismissSafely(context, dialog);
                }
                if (commonDialogData.leftListener != null) {
                    commonDialogData.leftListener.onClick(v);
                } else {
                    openLeftUrl(context, commonDialogData);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
        }
        // The right button has no visibility check and is always shown, even with empty text.
        rightButton.setText(commonDialogData.rightBtnText);
        rightButton.setOnClickListener(v -> {
            if (commonDialogData.dismissOnClick) {
                dismissSafely(context, dialog);
            }
            if (commonDialogData.rightListener != null) {
                commonDialogData.rightListener.onClick(v);
            } else {
                openRightUrl(context, commonDialogData);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        descText.setText(commonDialogData.desc);
        titleText.setText(commonDialogData.title);
        // Window.setContentView gives the view MATCH_PARENT layout params, which is why
        // getLayoutParams further down is non-null; reading them before this call would give null.
        dialog.setContentView(contentView);
        Resources resources = context.getResources();
        int dialogWidth;
        int dialogHeight;
        // Image dialogs add the image height, its center offset and its margin to the base height,
        // so the image can sit above the card.
        if (commonDialogData.dialogType == StudyCommonDialogData.DialogType.SHOW_IMG
                || commonDialogData.dialogType == StudyCommonDialogData.DialogType.SHOW_IMG_CRY) {
            dialogWidth = resources.getDimensionPixelOffset(R.dimen.ai_study_dialog_common_width);
            dialogHeight = resources.getDimensionPixelOffset(R.dimen.ai_study_dialog_common_height)
                    + resources.getDimensionPixelOffset(R.dimen.ai_study_dialog_common_img_height)
                    + resources.getDimensionPixelOffset(R.dimen.ai_study_dialog_common_img_center)
                    + resources.getDimensionPixelOffset(R.dimen.ai_study_dialog_common_img_margin);
        } else {
            dialogWidth = resources.getDimensionPixelOffset(R.dimen.ai_study_dialog_common_width);
            dialogHeight = resources.getDimensionPixelOffset(R.dimen.ai_study_dialog_common_height);
        }
        Window window = dialog.getWindow();
        if (window == null) {
            return null;
        }
        ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
        // Both the content view and the window get the same size so the inflated layout fills
        // exactly the centered window.
        layoutParams.width = dialogWidth;
        layoutParams.height = dialogHeight;
        contentView.requestLayout();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.gravity = Gravity.CENTER;
        attributes.width = dialogWidth;
        attributes.height = dialogHeight;
        window.setAttributes(attributes);
        if (dialog.getWindow() == null) {
            return null;
        }
        // With show false the dialog is returned unshown and the immersive status bar is not
        // applied; a caller showing it later must handle that itself.
        if (show) {
            if (commonDialogData.immersive) {
                // Applied to the window before show so the first frame already has the translucent
                // status bar.
                ScreenUtils.setStatusBarTranslucent(dialog.getWindow());
            }
            dialog.show();
        }
        return dialog;
    }

    /**
     * Builds and shows in one step, discarding the returned dialog.
     */
    public static void showDialog(Context context, StudyCommonDialogData studyCommonDialogData) {
        createDialog(context, studyCommonDialogData, true);
    }
}
