/*
 * Static helpers that send dialog, toast, loading and notice requests to the VKMessageView owned
 * by the calling activity, plus a call-state check and a runtime-permission check. Each display
 * helper acts only when the Context is a VKMessageBaseActivity whose getMessageView() returns
 * non-null; otherwise the request is dropped without error. The dialog helpers are layered. The
 * notice, exit and help builders take a title, subtitle and icon from resources. The text builders
 * wrap a string in a centred TextView sized for phone or pad. Finally showDialog or showAiDialog
 * hand the result to the view. checkPermission reports missing grants through
 * showPermissionDialog, which uses showNoticeDialog and so has the same activity requirement.
 */
package com.cn.cyvonex.vkmessage.utils;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

@Keep
public class VKMessageUtils {

    /**
     * Returns true when the phone is idle (neither off-hook nor ringing) and false while a call
     * rings or is in progress. The two constants are static TelephonyManager fields, read through
     * the instance. getCallState is read twice, so a state change between the two reads is judged
     * on two different samples.
     */
    public static boolean checkTelCalling(Context context){
        TelephonyManager mTelephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        if( mTelephonyManager.CALL_STATE_OFFHOOK != mTelephonyManager.getCallState() && mTelephonyManager.CALL_STATE_RINGING != mTelephonyManager.getCallState()){
            return true;
        }
        return false;
    }

    /**
     * Checks camera, microphone and phone-state grants, and storage write only when needPhoto is
     * true. Each missing grant adds its display name in that fixed order. Example: camera and
     * phone state denied, the others granted, gives the list [相机, 电话] and the joined name 相机/电话.
     * The method returns false once it has asked for the dialog and true when nothing is missing.
     */
    public static boolean checkPermission(Activity activity, boolean needPhoto) {
        List<String> nameArray = new ArrayList<String>();
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            nameArray.add("相机");
        }
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO)
                != PackageManager.PERMISSION_GRANTED) {
            nameArray.add("麦克风");
        }
        if (needPhoto) {
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                nameArray.add("文件读写");
            }
        }
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED) {
            nameArray.add("电话");
        }
        if (!nameArray.isEmpty()) {
            StringBuilder nameBuilder = new StringBuilder();
            // Joins the names with '/' and no leading or trailing separator: the first name is
            // appended alone and each later one is prefixed with '/'.
            for (int i = 0; i < nameArray.size(); i++) {
                if (0 == i) {
                    nameBuilder.append(nameArray.get(i));
                } else {
                    nameBuilder.append("/").append(nameArray.get(i));
                }
            }
            String name = nameBuilder.toString();
            // The title is the joined names plus a fixed suffix, and the body repeats the names
            // inside a fixed sentence. The false return happens whether or not the dialog could be
            // displayed, for example when the activity is not a VKMessageBaseActivity.
            showPermissionDialog(activity, name + "被禁用", "开启StudyPal学习中心" + name + "权限");
            return false;
        }
        return true;
    }

    /**
     * Shows the permission prompt as a notice dialog with fixed id 211, no large close button and
     * an empty left label, which makes the view hide the left button. Title and text are joined by
     * a newline into one centred text. A null activity returns before anything is built.
     */
    private static void showPermissionDialog(final Activity activity, String centerTitle, String centerText) {
        if (activity == null) {
            return;
        }
        showNoticeDialog(activity, 211, false, "", "去开启", centerTitle + "\n" + centerText, new VKMessageClickCallBack() {
            @Override
            public void OnclickLift() {
                // Leaving through the left action ends the activity that asked for the
                // permissions.
                activity.finish();
            }
            @Override
            public void OnclickRight() {
                // The right action opens this app's system settings page so the user can grant the
                // missing permissions.
                Intent intent ;
                try {
                    // On one specific device model the settings app's installed-app details
                    // component is set explicitly. Every other model relies on the action alone to
                    // resolve the app details screen.
                    if("rk3399-nextclass".equals(Build.MODEL) ){
                        intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.setComponent(new ComponentName("com.android.settings", "com.android.settings.applications.InstalledAppDetails"));
                    }else {
                        intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    }
                    // The package: URI selects this app's own details page. FLAG_ACTIVITY_NEW_TASK
                    // starts the settings screen in its own task.
                    Uri uri = Uri.fromParts("package", activity.getApplicationContext().getPackageName(), null);
                    if (uri != null) {
                        intent.setData(uri);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        activity.startActivity(intent);
                    }
                } catch (Exception e) {
                    Log.e("error_jumpPermission",Build.MODEL + ":" + e.toString());
                }


            }
            @Override
            public void OnclickClose() {
                // Closing the dialog ends the activity, the same as the left action.
                activity.finish();
            }

        });
    }

    /**
     * Forwards every argument unchanged to the view's standard dialog, where showCloseButton
     * controls the large close button. The request is dropped when the context is not a
     * VKMessageBaseActivity or its message view is null.
     */
    public static void showDialog(Context context, int dialogId, boolean showCloseButton, Drawable iconDrawable, String TitleText, String TitleEnglishText, String leftText, String rightText, View centerView, VKMessageClickCallBack callback) {
        if (context instanceof VKMessageBaseActivity) {
            VKMessageView messageView = ((VKMessageBaseActivity) context).getMessageView();
            if (messageView != null) {
                messageView.showDialog(dialogId, showCloseButton, iconDrawable, TitleText, TitleEnglishText, leftText, rightText, centerView, callback);
            }
        }
    }

    /**
     * Fills the title, subtitle and icon from the notice resources, then renders centerText
     * through showTextDialog, so it ends in the standard dialog.
     */
    public static void showNoticeDialog(Context context, int dialogId, boolean showCloseButton, String leftText, String rightText, String centerText, VKMessageClickCallBack callback) {
        String TitleText = context.getString(R.string.vk_message_dialog_notice_title);
        String TitleEnglishText = context.getString(R.string.vk_message_dialog_notice_title_zh);
        Drawable iconDrawable = context.getDrawable(R.mipmap.vk_message_dialog_notice_title);
        showTextDialog(context, dialogId, showCloseButton, iconDrawable, TitleText, TitleEnglishText, leftText, rightText, centerText, callback);
    }

    /**
     * Forwards to the view's AI dialog variant. There showCloseSmallButton controls the small
     * close button, the large one stays hidden, and content is replaced on every call, even for
     * the same dialogId.
     */
    public static void showAiDialog(Context context, int dialogId, boolean showCloseSmallButton, Drawable iconDrawable, String TitleText,
                                    String TitleEnglishText, String leftText, String rightText, View centerView, VKMessageClickCallBack callback) {
        if (context instanceof VKMessageBaseActivity) {
            VKMessageView messageView = ((VKMessageBaseActivity) context).getMessageView();
            if (messageView != null) {
                messageView.showAiDialog(dialogId, showCloseSmallButton, iconDrawable, TitleText, TitleEnglishText,
                        leftText, rightText, centerView, callback);
            }
        }
    }

    /**
     * Same notice title, subtitle and icon as showNoticeDialog, but routed through
     * showRefreshTextDialog and therefore shown as an AI dialog.
     */
    public static void showRefreshNoticeDialog(Context context, int dialogId, boolean showCloseSmallButton,
                                      String leftText, String rightText, String centerText, VKMessageClickCallBack callback) {
        String TitleText = context.getString(R.string.vk_message_dialog_notice_title);
        String TitleEnglishText = context.getString(R.string.vk_message_dialog_notice_title_zh);
        Drawable iconDrawable = context.getDrawable(R.mipmap.vk_message_dialog_notice_title);
        showRefreshTextDialog(context, dialogId, showCloseSmallButton,iconDrawable, TitleText, TitleEnglishText,
                         leftText, rightText, centerText, callback);

    }

    /**
     * Builds the same centred, coloured and sized TextView as showTextDialog, then passes it to
     * showAiDialog instead of showDialog.
     */
    public static void showRefreshTextDialog(Context context, int dialogId, boolean showCloseSmallButton, Drawable iconDrawable, String TitleText,
                                             String TitleEnglishText, String leftText, String rightText, String centerText, VKMessageClickCallBack callback) {
        TextView textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        Resources resources = context.getResources();
        textView.setTextColor(resources.getColor(R.color.vk_message_color_ff596876));
        textView.setText(centerText);
        float size;
        // Phone and pad are told apart by VKMessageSizeUtil.isPadDevice.
        if (!VKMessageSizeUtil.isPadDevice(context)) {
            //phone
            if (!(context instanceof VKMessageBaseActivity)) {
                // A plain context uses the phone dimension resource, which is already in pixels.
                size = resources.getDimension(R.dimen.vk_message_dialog_title_phone_textsize);
            } else {
                float targetScaledDensity = ((VKMessageBaseActivity) context).getTargetScaledDensity();
                // The base activity converts 22.4 sp using its own target scaled density, not the
                // system one.
                size = VKMessageSizeUtil.sp2px(22.4f, targetScaledDensity);
            }
        } else {
            if (!(context instanceof VKMessageBaseActivity)) {
                size = resources.getDimension(R.dimen.vk_message_dialog_title_textsize);
            } else {
                float targetScaledDensity = ((VKMessageBaseActivity) context).getTargetScaledDensity();
                size = VKMessageSizeUtil.sp2px(16, targetScaledDensity);
            }
        }
        // The size is applied in raw pixels, so TextView does not scale it a second time.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);

        showAiDialog(context, dialogId, showCloseSmallButton,iconDrawable, TitleText, TitleEnglishText,
                         leftText,  rightText, textView, callback);
    }

    /**
     * An empty or null title or subtitle falls back to the help resources. The icon is always the
     * help icon.
     */
    public static void showHelpDialog(Context context, int dialogId, boolean showCloseButton, String TitleText, String TitleEnglishText, String leftText, String rightText, View centerView, VKMessageClickCallBack callback) {
        if (TextUtils.isEmpty(TitleText)) {
            TitleText = context.getString(R.string.vk_message_dialog_help_title);
        }
        if (TextUtils.isEmpty(TitleEnglishText)) {
            TitleEnglishText = context.getString(R.string.vk_message_dialog_help_title_zh);
        }
        Drawable iconDrawable = context.getDrawable(R.mipmap.vk_message_dialog_help_title);
        showDialog(context, dialogId, showCloseButton, iconDrawable, TitleText, TitleEnglishText, leftText, rightText, centerView, callback);
    }

    /**
     * Exit variant of showNoticeDialog: exit title, subtitle and icon, then the same text path.
     */
    public static void showExitDialog(Context context, int dialogId, boolean showCloseButton, String leftText, String rightText, String centerText, VKMessageClickCallBack callback) {
        String TitleText = context.getString(R.string.vk_message_dialog_exit_title);
        String TitleEnglishText = context.getString(R.string.vk_message_dialog_exit_title_zh);
        Drawable iconDrawable = context.getDrawable(R.mipmap.vk_message_dialog_exit_title);
        showTextDialog(context, dialogId, showCloseButton, iconDrawable, TitleText, TitleEnglishText, leftText, rightText, centerText, callback);
    }

    /**
     * Wraps centerText in a centred TextView with the shared text colour resource, sized in pixels
     * as in showRefreshTextDialog (22.4 sp on phones, 16 sp on pads for the base activity,
     * dimension resources otherwise). The result is handed to showDialog as the center view.
     */
    public static void showTextDialog(Context context, int dialogId, boolean showCloseButton, Drawable iconDrawable, String TitleText, String TitleEnglishText, String leftText, String rightText, String centerText, VKMessageClickCallBack callback) {
        TextView textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        Resources resources = context.getResources();
        textView.setTextColor(resources.getColor(R.color.vk_message_color_ff596876));
        textView.setText(centerText);
        float size;
        if (!VKMessageSizeUtil.isPadDevice(context)) {
            //phone
            if (!(context instanceof VKMessageBaseActivity)) {
                size = resources.getDimension(R.dimen.vk_message_dialog_title_phone_textsize);
            } else {
                float targetScaledDensity = ((VKMessageBaseActivity) context).getTargetScaledDensity();
                size = VKMessageSizeUtil.sp2px(22.4f, targetScaledDensity);
            }
        } else {
            if (!(context instanceof VKMessageBaseActivity)) {
                // A plain context on a pad uses the pad dimension resource, not the phone one.
                size = resources.getDimension(R.dimen.vk_message_dialog_title_textsize);
            } else {
                float targetScaledDensity = ((VKMessageBaseActivity) context).getTargetScaledDensity();
                size = VKMessageSizeUtil.sp2px(16, targetScaledDensity);
            }
        }
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);

        showDialog(context, dialogId, showCloseButton, iconDrawable, TitleText, TitleEnglishText, leftText, rightText, textView, callback);
    }

    /**
     * The view applies the state only when dialogId matches the dialog it currently tracks; any
     * other id is ignored there.
     */
    public static void refreshRightButtonState(Context context, int dialogId, boolean enabled) {
        if (context instanceof VKMessageBaseActivity) {
            VKMessageView messageView = ((VKMessageBaseActivity) context).getMessageView();
            if (messageView != null) {
                messageView.setRightButtonEnabled(dialogId, enabled);
            }
        }
    }

    /**
     * Same id matching as refreshRightButtonState, applied to the left button.
     */
    public static void refreshLeftButtonState(Context context, int dialogId, boolean enable) {
        if (context instanceof VKMessageBaseActivity) {
            VKMessageView messageView = ((VKMessageBaseActivity) context).getMessageView();
            if (messageView != null) {
                messageView.setLeftButtonEnabled(dialogId, enable);
            }
        }
    }

    /**
     * If a toast is already visible, the view queues this one and shows it after the current one
     * times out.
     */
    public static void showToast(Context context, VKMessageToastBean toastBean) {
        if (context instanceof VKMessageBaseActivity) {
            VKMessageView messageView = ((VKMessageBaseActivity) context).getMessageView();
            if (messageView != null) {
                messageView.showToast(toastBean);
            }
        }
    }

    /**
     * The view's loading layer covers the screen. showWithBackground picks its background colour,
     * and it stays until hideLoading or resetMessage.
     */
    public static void showLoading(Context context, String loading, boolean showWithBackground) {
        if (context instanceof VKMessageBaseActivity) {
            VKMessageView messageView = ((VKMessageBaseActivity) context).getMessageView();
            if (messageView != null) {
                messageView.showLoading(context, loading, showWithBackground);
            }
        }
    }

    public static void hideLoading(Context context) {
        if (context instanceof VKMessageBaseActivity) {
            VKMessageView messageView = ((VKMessageBaseActivity) context).getMessageView();
            if (messageView != null) {
                messageView.hideLoading();
            }
        }
    }

    /**
     * The notice bean's type picks the top or bottom slot. A slot already in use ignores the
     * request.
     */
    public static void showNotice(Context context, VKMessageNoticeBean noticeBean) {
        if ((context instanceof VKMessageBaseActivity)) {
            VKMessageView messageView = ((VKMessageBaseActivity) context).getMessageView();
            if (messageView != null) {
                messageView.showNotice(noticeBean);
            }
        }
    }

    /**
     * Removes the notice in the slot named by the bean's type, if one is showing.
     */
    public static void hideNotice(Context context, VKMessageNoticeBean noticeBean) {
        if ((context instanceof VKMessageBaseActivity)) {
            VKMessageView messageView = ((VKMessageBaseActivity) context).getMessageView();
            if (messageView != null) {
                messageView.hideNotice(noticeBean);
            }
        }
    }

    /**
     * Clears the dialog, toast and toast queue, both notices and the loading layer in one call.
     */
    public static void resetMessage(Context context) {
        if ((context instanceof VKMessageBaseActivity)) {
            VKMessageView messageView = ((VKMessageBaseActivity) context).getMessageView();
            if (messageView != null) {
                messageView.resetMessage();
            }
        }
    }

}
