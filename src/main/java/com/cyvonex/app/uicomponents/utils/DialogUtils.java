/*
 * Builds and shows CustomDialog message boxes through its builder, all with the
 * lib_ui_components_dialog style except createCustomViewDialog, which takes the style from the
 * caller. The show methods build the dialog and show it at once. buildDialog and
 * createCustomViewDialog return it unshown, so the caller must call show. showDialog and
 * showTitledDialog, and the helpers that call them, skip a null or finishing Activity. The
 * single-button methods have no such check. adjustDialogTextSize resizes an AlertDialog's title,
 * message and button text after it is shown.
 */
package com.cyvonex.app.uicomponents.utils;

import android.app.Activity;
import android.content.DialogInterface;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.StyleRes;
import androidx.appcompat.app.AlertDialog;

import com.cyvonex.app.uicomponents.R;
import com.cyvonex.app.uicomponents.view.CustomDialog;

import dialog2.DialogCallback;

import java.lang.reflect.Field;

public class DialogUtils {
    /**
     * Private constructor; the class is used only through its static methods.
     */
    private DialogUtils() {
    }

    /**
     * 显示自定义ui的dialog消息框
     */
    public static void showDialog(Activity context, String msg, String leftBtnText, DialogInterface.OnClickListener leftBtnListener, String rightBtnText, DialogInterface.OnClickListener rightBtnListener, DialogInterface.OnDismissListener dismissListener) {
        // Avoids adding a window to an Activity that is null or finishing.
        if (context == null || context.isFinishing()) {
            return;
        }

        // The left button is bound as the negative button and the right one as the positive
        // button.
        CustomDialog dialog = new CustomDialog.CustomDialogBuilder(context, R.style.lib_ui_components_dialog)
                .setMessage(msg)
                .setNegativeButton(leftBtnText, leftBtnListener)
                .setPositiveButton(rightBtnText, rightBtnListener)
                .setOnDismissListener(dismissListener)
                .create();

        dialog.show();
    }

    public static void showTitledDialog(Activity context, String title, String msg, String leftBtnText, DialogInterface.OnClickListener leftBtnListener, String rightBtnText, DialogInterface.OnClickListener rightBtnListener, DialogInterface.OnDismissListener dismissListener) {
        if (context == null || context.isFinishing()) {
            return;
        }

        CustomDialog dialog = new CustomDialog.CustomDialogBuilder(context, R.style.lib_ui_components_dialog)
                .setTitle(title)
                .setMessage(msg)
                .setNegativeButton(leftBtnText, leftBtnListener)
                .setPositiveButton(rightBtnText, rightBtnListener)
                .setOnDismissListener(dismissListener)
                .create();

        dialog.show();
    }

    /**
     * 显示自定义ui的dialog消息框
     */
    public static void showDialogWithHandler(Activity context, String title, String msg, String leftBtnText, String rightBtnText, DialogCallback dialogHandler) {
        // dialogHandler must not be null. Its three listener factories are called before the
        // finishing check in showTitledDialog, so the listeners are created even when no dialog
        // appears.
        showTitledDialog(context, title, msg, leftBtnText, dialogHandler.createNegativeListener(), rightBtnText, dialogHandler.createPositiveListener(), dialogHandler.createDismissListener());
    }

    /**
     * 显示自定义ui的simple minded dialog消息框
     */
    public static void showSimpleDialog(Activity context, String msg, String btnText) {
        // Passes a null title, so this is the titled message dialog without a title.
        showTitledMessageDialog(context, null, msg, btnText);
    }


    /**
     * The parameter named title is used as the single button's text, not as a dialog title. The
     * button gets no click listener, so the dismiss listener is the caller's only hook.
     */
    public static void showDialogOnDismiss(Activity context, String msg, String title, DialogInterface.OnDismissListener onDismissListener) {
        DialogInterface.OnClickListener onClickListener = null;
        CustomDialog dialog = new CustomDialog.CustomDialogBuilder(context, R.style.lib_ui_components_dialog)
                .setMessage(msg)
                .setNegativeButton(title, onClickListener)
                .setOnDismissListener(onDismissListener)
                .create();
        dialog.show();
    }

    /**
     * 显示自定义ui的simple minded dialog消息框
     */
    public static void showTitledMessageDialog(Activity context, String title, String msg, String btnText) {
        // Passes a listener that does nothing, so the dismiss callback is never null.
        showTitledDialogOnDismiss(context, title, msg, btnText, new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });
    }

    /**
     * Single-button dialog with both a click listener and a dismiss listener. Like the other
     * single-button methods, it does not check whether the Activity is finishing.
     */
    public static void showDialogWithOkAndDismiss(Activity context, String title, String msg, String btnText,
                                                  DialogInterface.OnClickListener onClickListener, DialogInterface.OnDismissListener onDismissListener) {
        CustomDialog dialog = new CustomDialog.CustomDialogBuilder(context, R.style.lib_ui_components_dialog)
                .setTitle(title)
                .setMessage(msg)
                .setNegativeButton(btnText, onClickListener)
                .setOnDismissListener(onDismissListener)
                .create();
        dialog.show();
    }

    public static void showTitledDialogOnDismiss(Activity context, String title, String msg, String btnText, DialogInterface.OnDismissListener onDismissListener) {
        DialogInterface.OnClickListener onClickListener = null;
        CustomDialog dialog = new CustomDialog.CustomDialogBuilder(context, R.style.lib_ui_components_dialog)
                .setTitle(title)
                .setMessage(msg)
                .setNegativeButton(btnText, onClickListener)
                .setOnDismissListener(onDismissListener)
                .create();
        dialog.show();
    }

    /**
     * 创建对话框
     */
    public static CustomDialog buildDialog(Activity context, String title, String msg, String leftBtnText, DialogInterface.OnClickListener leftBtnListener, String rightBtnText, DialogInterface.OnClickListener rightBtnListener, DialogInterface.OnDismissListener dismissListener) {
        CustomDialog dialog = new CustomDialog.CustomDialogBuilder(context, R.style.lib_ui_components_dialog)
                .setTitle(title)
                .setMessage(msg)
                .setNegativeButton(leftBtnText, leftBtnListener)
                .setPositiveButton(rightBtnText, rightBtnListener)
                .setOnDismissListener(dismissListener)
                .create();
        return dialog;
    }

    /**
     * 修改指定dialog的字体大小
     * 注意：要在dialog.show，之后调用
     */
    public static void adjustDialogTextSize(AlertDialog dialog) {
        // 修改dialog 标题和提示文字的字号
        if (dialog != null && dialog.isShowing()) {
            try {
                Field mAlert = AlertDialog.class.getDeclaredField("mAlert");
                mAlert.setAccessible(true);
                Object mAlertController = mAlert.get(dialog);

                Field mTitle = mAlertController.getClass().getDeclaredField("mTitleView");
                mTitle.setAccessible(true);
                TextView mTitleView = (TextView) mTitle.get(mAlertController);
                if (null != mTitleView) {
                    mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20f);
                }

                Field mMessage = mAlertController
                        .getClass().getDeclaredField("mMessageView");
                mMessage.setAccessible(true);
                TextView mMessageView = (TextView) mMessage.get(mAlertController);
                if (null != mMessageView) {
                    mMessageView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f);
                }

                // 修改button
                Button positiveBtn = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                if (null != positiveBtn) {
                    positiveBtn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f);
                }

                Button negativeBtn = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                if (null != negativeBtn) {
                    negativeBtn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f);
                }

            } catch (Exception e) {
            }
        }
    }

    /**
     * 使用自定义View创建dialog
     */
    public static CustomDialog createCustomViewDialog(Activity context, View contentView, @StyleRes int styleId) {
        // The style comes from the caller instead of the shared dialog style, and the dialog is
        // returned unshown.
        CustomDialog.CustomDialogViewBuilder builder = new CustomDialog.CustomDialogViewBuilder(context, styleId);
        builder.setCustomView(contentView);
        return builder.create();
    }

}
