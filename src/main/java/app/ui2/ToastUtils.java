/*
 * Shows short toasts through one shared, styled TextView built from the application context, and
 * shows CookieBar prompts tied to an activity. On Android O and later, each call makes a new
 * Toast, attaches the shared view and wraps the Toast's internal handler with SafeHandler, using
 * reflection fields resolved once in the static block. Earlier versions reuse one static Toast
 * created by initToast. The action and cookie-bar methods skip a null activity or empty text.
 */
package app.ui2;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import com.cyvonex.app.cookiebar.CookieBar;
import com.cyvonex.app.cookiebar.OnActionClickListener;
import com.cyvonex.app.lib.utils.R;

import java.lang.reflect.Field;

public final class ToastUtils {
    private ToastUtils() {
    }

    public static Toast toast;
    public static TextView toastView;
    public static Field tnField;
    public static Field  handlerField;
    static{
        // Looks up Toast's private mTN and its mHandler once; if either lookup fails, the fields
        // stay null and the catch in hookToastHandler makes each later hook a no-op.
        try {
            tnField = Toast.class.getDeclaredField("mTN");
            tnField.setAccessible(true);
            handlerField = tnField.getType().getDeclaredField("mHandler");
            handlerField.setAccessible(true);
        } catch (Exception e) {
            //异常方案已失效
        }
    }

    /**
     * Toast View 初始化
     *
     * @param context context
     */
    public static void initToastView(Context context) {
        // Built from the application context, so the shared view holds no activity; the padding
        // dimensions are cast to whole pixels.
        toastView = new TextView(context.getApplicationContext());
        toastView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        toastView.setBackgroundResource(R.drawable.lib_utils_round_rect_toast_shape);
        int verticalPadding = (int) context.getApplicationContext().getResources().getDimension(R.dimen.lib_utils_round_rect_toast_padding_top_bottom);
        int horizontalPadding = (int) context.getApplicationContext().getResources().getDimension(R.dimen.lib_utils_round_rect_toast_padding_left_right);
        toastView.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
        toastView.setTextColor(context.getApplicationContext().getResources().getColor(R.color.lib_utils_round_rect_toast_text_color));
    }

    /**
     * Toast 初始化
     *
     * @param context context
     */
    public static void initToast(Context context) {
        Context appContext = context.getApplicationContext();
        // Creation happens only while both statics are null; once the toast exists, later calls do
        // nothing and the same Toast and view are reused.
        if (toast == null && toastView == null) {
            toast = Toast.makeText(appContext, "", Toast.LENGTH_SHORT);
            initToastView(context);
            toast.setView(toastView);
        }
    }

    /**
     * 用 SafeHandler 替换 Toast 内部的 Handler，吞掉分发消息时的异常
     */
    public static void hookToastHandler(Toast toast) {
        try {
            Object tn = tnField.get(toast);
            Handler mHandler = (Handler) handlerField.get(tn);
            // The original handler becomes the wrapper's target, so ordinary toast messages still
            // reach it.
            handlerField.set(tn, new SafeHandler(mHandler));
        } catch (Exception e) {
        }
    }


    /**
     * 居中弹出Toast
     *
     * @param context context
     * @param text    text
     */
    public static void showToastCenter(Context context, String text) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Each call makes a new Toast, but all of them share toastView, so text set here also
            // replaces the text on any toast still showing that view.
            Toast toastBelow = Toast.makeText(context.getApplicationContext(), "", Toast.LENGTH_SHORT);
            if (toastView == null) {
                initToastView(context);
            }
            toastBelow.setView(toastView);
            toastView.setText(text);
            toastBelow.setGravity(Gravity.CENTER, 0, 0);
            hookToastHandler(toastBelow);
            toastBelow.show();
        } else {
            try {
                // An IllegalStateException from initToast is ignored, and the method goes on with
                // the shared toast and view.
                initToast(context);
            } catch (IllegalStateException e1) {
            }
            toastView.setText(text);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }

    /**
     * 以默认位置弹出Toast
     *
     * @param context context
     * @param text    text
     */
    public static void showToastDefault(Context context, String text) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Toast toastBelow = Toast.makeText(context.getApplicationContext(), "", Toast.LENGTH_SHORT);
            if (toastView == null) {
                initToastView(context);
            }
            toastBelow.setView(toastView);
            toastView.setText(text);
            hookToastHandler(toastBelow);
            toastBelow.show();
        } else {
            try {
                initToast(context);
            } catch (IllegalStateException e) {
            }
            toastView.setText(text);
            // Unlike showToastCenter, the pre-O path here also wraps the shared toast's handler.
            hookToastHandler(toast);
            toast.show();
        }
    }

    /**
     * 弹出带有关闭按钮的提示
     *
     * @param activity activity
     * @param icon     icon
     * @param text     text
     */
    public static void showActionToast(Activity activity, int icon, String text, final OnActionClickListener listener) {
        // A null listener is replaced by a no-op, so the close icon always has one; nothing is
        // shown for a null activity or empty text.
        OnActionClickListener innerListener = listener;
        if (activity != null && !TextUtils.isEmpty(text)) {
            if (null == listener) {
                innerListener = new OnActionClickListener() {
                    @Override
                    public void onClick() {
                        // do nothing.
                    }
                };
            }
            // Shown for 3000 ms with a close action icon.
            new CookieBar.CookieBarBuilder(activity)
                    .setIconRes(icon)
                    .setTitle(text)
                    .setDuration(3000L)
                    .setActionIconRes(R.mipmap.icons_toast_close, innerListener).show();
        }
    }

    /**
     * 用 CookieBar 弹出提示
     *
     * @param activity activity
     * @param text     text
     */
    public static void showCookieBar(Activity activity, String text) {
        if (activity != null && !TextUtils.isEmpty(text)) {
            // No duration, icon or action is set here.
            new CookieBar.CookieBarBuilder(activity)
                    .setTitle(text)
                    .show();
        }
    }
}
