/*
 * Builds and shows CustomDialog instances for an Activity. Most methods chain a
 * CustomDialogBuilder with the lib_utils_dialog style, set a title, message, buttons and
 * listeners, then call create() and show(). The two-button variants share that chain, and
 * showCallbackDialog feeds a ChooseDialogListeners object into it. The one-button variants set
 * only a positive button. buildDialog returns its dialog unshown, createCustomDialog takes a
 * caller-supplied view and style, and adjustDialogTextSize restyles an AlertDialog that is already
 * showing, using reflection.
 */
package app.ui2;

import android.app.Activity;
import android.content.DialogInterface;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.StyleRes;
import androidx.appcompat.app.AlertDialog;

import com.cyvonex.app.lib.utils.R;
import com.cyvonex.app.uicomponents.view.CustomDialog;

import java.lang.reflect.Field;

public class DialogHelper {
    private DialogHelper() {

    }

    public static void showConfirmDialog(Activity activity,
                                         String message,
                                         String positiveBtn,
                                         DialogInterface.OnClickListener positiveListener,
                                         String negativeBtn,
                                         DialogInterface.OnClickListener negativeListener,
                                         DialogInterface.OnDismissListener dismissListener) {
        // A null or finishing activity turns the call into a no-op, and no dialog is built.
        if (activity != null && !activity.isFinishing()) {
            // No title is set here; showConfirmDialogWithTitle is the variant that adds one.
            CustomDialog customDialog = new CustomDialog.CustomDialogBuilder(activity, R.style.lib_utils_dialog)
                    .setMessage(message)
                    .setPositiveButton(positiveBtn, positiveListener)
                    .setNegativeButton(negativeBtn, negativeListener)
                    .setOnDismissListener(dismissListener).create();
            customDialog.show();
        }
    }

    public static void showConfirmDialogWithTitle(Activity activity,
                                                  String title,
                                                  String message,
                                                  String positiveBtn,
                                                  DialogInterface.OnClickListener positiveListener,
                                                  String negativeBtn,
                                                  DialogInterface.OnClickListener negativeListener,
                                                  DialogInterface.OnDismissListener dismissListener) {
        if (activity != null && !activity.isFinishing()) {
            CustomDialog customDialog = new CustomDialog.CustomDialogBuilder(activity, R.style.lib_utils_dialog)
                    .setTitle(title)
                    .setMessage(message)
                    .setPositiveButton(positiveBtn, positiveListener)
                    .setNegativeButton(negativeBtn, negativeListener)
                    .setOnDismissListener(dismissListener).create();
            customDialog.show();
        }
    }

    public static void showCallbackDialog(Activity activity,
                                          String title,
                                          String message,
                                          String positiveBtn,
                                          String negativeBtn,
                                          ChooseDialogListeners listeners) {
        // listeners must be non-null, because its three getters run before the activity check in
        // showConfirmDialogWithTitle; after that, the same guard applies.
        showConfirmDialogWithTitle(activity, title, message, positiveBtn, listeners.getPositiveListener(),
                negativeBtn, listeners.getNegativeListener(),
                listeners.getDismissListener());
    }

    /**
     * 模态窗口：提示语+一个按钮（callback: onDismissListener）
     */
    public static void showDialogWithDismiss(Activity activity, String title, String message,
                                             String btn,
                                             DialogInterface.OnDismissListener listener) {
        // Unlike the confirm variants, this checks neither null nor finishing state, so the caller
        // supplies a live activity. The button gets a null click listener, leaving the dismiss
        // listener as the only callback.
        CustomDialog customDialog = new CustomDialog.CustomDialogBuilder(activity, R.style.lib_utils_dialog)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(btn, null)
                .setOnDismissListener(listener).create();
        customDialog.show();
    }

    /**
     * build a dialog without showing it.
     *
     * @param title              窗口标题
     * @param message            提示信息
     * @param positiveBtn        右边的按钮文字
     * @param negativeBtn        左边的按钮文字
     * @param positiveListener   右键监听事件
     * @param negativeListener   左键监听事件
     * @param onDismissListener  关闭监听事件
     * @return                   perhaps you can continue to do more toss.
     */
    public static CustomDialog buildDialog(Activity activity, String title, String message,
                                     String positiveBtn,
                                     DialogInterface.OnClickListener positiveListener,
                                     String negativeBtn,
                                     DialogInterface.OnClickListener negativeListener,
                                     DialogInterface.OnDismissListener onDismissListener){
        // Uses the same chain as showConfirmDialogWithTitle, but with no activity check and no
        // show(), so the caller must call show() on the result.
        return new CustomDialog.CustomDialogBuilder(activity, R.style.lib_utils_dialog)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(positiveBtn,positiveListener)
                .setNegativeButton(negativeBtn,negativeListener)
                .setOnDismissListener(onDismissListener)
                .create();
    }

    public static void showMessageDialog(Activity activity, String message, String btn) {
        // Passes a null title, so the dialog has only a message and a button, and its dismissal
        // goes to the empty listener in showSimpleDialog.
        showSimpleDialog(activity, null, message, btn);
    }

    public static void showDismissableDialog(Activity activity, String message, String btn,
                                             DialogInterface.OnDismissListener listener) {

        // Same as showDialogWithDismiss without a title, and likewise with no check of the
        // activity.
        CustomDialog customDialog = new CustomDialog.CustomDialogBuilder(activity, R.style.lib_utils_dialog)
                .setMessage(message)
                .setPositiveButton(btn, null)
                .setOnDismissListener(listener).create();
        customDialog.show();
    }

    /**
     * 简单提示：提示语+一个按钮
     */
    public static void showSimpleDialog(Activity activity, String title, String message,
                                        String btn) {
        // An empty listener is passed instead of null, so the builder always receives a dismiss
        // listener from this path.
        showDialogWithDismiss(activity, title, message, btn, new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

            }
        });
    }

    /**
     * 模态窗口：提示语+一个按钮（callback: clickListener、onDismissListener）
     */
    public static void showDialogWithListeners(Activity activity, String title, String message,
                                               String btn,
                                               DialogInterface.OnClickListener listener,
                                               DialogInterface.OnDismissListener dismissListener) {
        // Unlike showDialogWithDismiss, the button gets the caller's click listener, so a tap can
        // be handled apart from the dismiss callback.
        CustomDialog customDialog = new CustomDialog.CustomDialogBuilder(activity, R.style.lib_utils_dialog)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(btn, listener)
                .setOnDismissListener(dismissListener).create();
        customDialog.show();
    }

    public static void adjustDialogTextSize(AlertDialog dialog){
        // Only a dialog that is showing is changed; otherwise the method returns without touching
        // it.
        if(dialog != null && dialog.isShowing()){
            try {
                // All reflective steps share one try, so the first failing lookup, for example of
                // mTitleView, skips every later size change, including the buttons.
                Field mAlert = AlertDialog.class.getDeclaredField("mAlert");
                mAlert.setAccessible(true);
                Object mAlertController = mAlert.get(dialog);
                //修改title的尺寸
                Field mTitle = mAlertController.getClass().getDeclaredField("mTitleView");
                mTitle.setAccessible(true);
                TextView mTitleView = (TextView) mTitle.get(mAlertController);
                if(mTitleView != null) {
                    // The title is set to 20dip, while the message and both buttons below use
                    // 16dip.
                    mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
                }
                //修改内容的尺寸
                Field mMessage = mAlertController.getClass().getDeclaredField("mMessageView");
                mMessage.setAccessible(true);
                TextView mMessageView = (TextView) mMessage.get(mAlertController);
                if(mMessageView != null){
                    mMessageView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                }

                //修改左右按钮大小
                Button positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                if(positiveButton != null){
                    positiveButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                }

                Button negativeButton = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                if(negativeButton != null){
                    negativeButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                }
            } catch (Exception e) {
                //ignored
            }
        }
    }

    public static CustomDialog createCustomDialog(Activity activity, View view, @StyleRes int style) {
        // Uses the caller's style instead of lib_utils_dialog, and returns the dialog without
        // showing it.
        CustomDialog.CustomDialogViewBuilder builder = new CustomDialog.CustomDialogViewBuilder(activity, style);
        builder.setCustomView(view);
        return builder.create();
    }
}
