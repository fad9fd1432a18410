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
     * Only dismisses when the context is an Activity that is still alive and the dialog is
     * showing; any other case is a silent no-op.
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
     * Returns null when the context is not a live Activity or the dialog has no window; callers
     * must handle null. With show false the dialog is built but left for the caller to show.
     */
    public static Dialog createDialog(final Context context, final StudyCommonDialogData commonDialogData, boolean show) {
        if (!(context instanceof Activity) || ((Activity) context).isDestroyed() || ((Activity) context).isFinishing()) {
            return null;
        }
        Dialog dialog2 = new Dialog(context, R.style.ai_study_dialog_common_theme);
        // One flag controls both back-button cancel and outside-touch cancel.
        dialog2.setCancelable(commonDialogData.cancelable);
        dialog2.setCanceledOnTouchOutside(commonDialogData.cancelable);
        View inflate = View.inflate(context, R.layout.ai_study_widget_common_dialog, null);
        TextView textView = (TextView) inflate.findViewById(R.id.dialog_left_btn);
        TextView textView2 = (TextView) inflate.findViewById(R.id.dialog_right_btn);
        TextView textView3 = (TextView) inflate.findViewById(R.id.dialog_title);
        TextView textView4 = (TextView) inflate.findViewById(R.id.dialog_common_desc);
        final ImageView imageView = (ImageView) inflate.findViewById(R.id.dialog_common_img);
        final ImageView imageView2 = (ImageView) inflate.findViewById(R.id.dialog_close);
        imageView2.setVisibility(commonDialogData.showClose ? View.VISIBLE : View.GONE);
        // A supplied closeListener replaces the default dismiss, so it becomes responsible for
        // closing the dialog.
        imageView2.setOnClickListener(v -> {
            if (commonDialogData.closeListener != null) {
                commonDialogData.closeListener.onClick(imageView2);
            } else {
                dialog2.dismiss();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        if (commonDialogData.dialogType == StudyCommonDialogData.DialogType.SHOW_IMG) {
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageResource(R.drawable.ai_study_widget_common_dialog_smile_title);
            // INVISIBLE keeps the title's layout space while the image replaces it.
            textView3.setVisibility(View.INVISIBLE);
        } else if (commonDialogData.dialogType == StudyCommonDialogData.DialogType.SHOW_IMG_CRY) {
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageResource(R.drawable.ai_study_widget_common_dialog_cry_title);
            textView3.setVisibility(View.INVISIBLE);
        } else {
            imageView.setVisibility(View.GONE);
            textView3.setVisibility(View.VISIBLE);
        }
        // An empty left text hides the left button entirely; the right button is always shown even
        // when its text is empty.
        if (TextUtils.isEmpty(commonDialogData.leftBtnText)) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setVisibility(View.VISIBLE);
            textView.setText(commonDialogData.leftBtnText);
            textView.setOnClickListener(v -> {
                // Dismissal runs before the listener or navigation, so a listener that reads
                // dialog state sees it already dismissed.
                if (commonDialogData.dismissOnClick) {
                    dismissSafely(context, dialog2);
                }
                // A listener takes precedence; the URL is only followed when no listener is set,
                // and an empty URL does nothing.
                if (commonDialogData.leftListener != null) {
                    commonDialogData.leftListener.onClick(v);
                } else {
                    openLeftUrl(context, commonDialogData);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
        }
        textView2.setText(commonDialogData.rightBtnText);
        textView2.setOnClickListener(v -> {
            if (commonDialogData.dismissOnClick) {
                dismissSafely(context, dialog2);
            }
            if (commonDialogData.rightListener != null) {
                commonDialogData.rightListener.onClick(v);
            } else {
                openRightUrl(context, commonDialogData);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        textView4.setText(commonDialogData.desc);
        textView3.setText(commonDialogData.title);
        dialog2.setContentView(inflate);
        Resources resources = context.getResources();
        int dimensionPixelOffset;
        int dimensionPixelOffset2;
        // Image variants add image height, centre offset and margin to the base height, so the
        // window grows to fit the header image.
        if (commonDialogData.dialogType == StudyCommonDialogData.DialogType.SHOW_IMG
                || commonDialogData.dialogType == StudyCommonDialogData.DialogType.SHOW_IMG_CRY) {
            dimensionPixelOffset = resources.getDimensionPixelOffset(R.dimen.ai_study_dialog_common_width);
            dimensionPixelOffset2 = resources.getDimensionPixelOffset(R.dimen.ai_study_dialog_common_height)
                    + resources.getDimensionPixelOffset(R.dimen.ai_study_dialog_common_img_height)
                    + resources.getDimensionPixelOffset(R.dimen.ai_study_dialog_common_img_center)
                    + resources.getDimensionPixelOffset(R.dimen.ai_study_dialog_common_img_margin);
        } else {
            dimensionPixelOffset = resources.getDimensionPixelOffset(R.dimen.ai_study_dialog_common_width);
            dimensionPixelOffset2 = resources.getDimensionPixelOffset(R.dimen.ai_study_dialog_common_height);
        }
        Window window = dialog2.getWindow();
        if (window == null) {
            return null;
        }
        // The content view's params are non-null only because setContentView above attached it;
        // moving this before that call would break it.
        ViewGroup.LayoutParams layoutParams = inflate.getLayoutParams();
        layoutParams.width = dimensionPixelOffset;
        layoutParams.height = dimensionPixelOffset2;
        inflate.requestLayout();
        // Window and content get the same fixed size so the dialog is exactly the computed box,
        // centred.
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.gravity = Gravity.CENTER;
        attributes.width = dimensionPixelOffset;
        attributes.height = dimensionPixelOffset2;
        window.setAttributes(attributes);
        if (dialog2.getWindow() == null) {
            return null;
        }
        if (show) {
            // Immersive mode is applied before show so the dialog window opens in that mode.
            if (commonDialogData.immersive) {
                ScreenUtils.setStatusBarTranslucent(dialog2.getWindow());
            }
            dialog2.show();
        }
        return dialog2;
    }

    public static void showDialog(Context context, StudyCommonDialogData studyCommonDialogData) {
        createDialog(context, studyCommonDialogData, true);
    }
}
