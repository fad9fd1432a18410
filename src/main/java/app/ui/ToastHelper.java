/*
 * Shows short styled text toasts at the centre, top or bottom, and Activity-anchored cookie bars.
 * On API 26 and above, each call builds a fresh Toast around a new styled TextView and passes it
 * to hookToastHandler. That method uses reflection to replace the toast's internal handler with a
 * SafeToastHandler wrapping the original. Below API 26, the calls share one Toast and one TextView
 * held in static fields. These are created lazily by ensureToast and reused, with only the text
 * and gravity changed. The reflective Field lookups are done once in the static initializer and
 * read by every hook.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import com.melderio.cyvonex.engine.utils.DisplayUtils;
import com.cyvonex.app.cookiebar.CookieBar;
import com.cyvonex.app.cookiebar.OnActionClickListener;
import com.cyvonex.zalrera.commonui.R;

import uikit.DensityUtils;
import toasthook.SafeToastHandler;

import java.lang.reflect.Field;

public final class ToastHelper {
    /**
     * Resolved once below, and left null if the lookup fails.
     */
    public static Field tnField;
    public static Field handlerField;
    /**
     * Shared Toast and its custom view, used only on the pre-API-26 path. Once set, they are
     * reused by every call on that path.
     */
    public static Toast toast;
    public static TextView currentView;

    // Reflective access to the toast's internal handler so it can be wrapped.
    static {
        try {
            // If either lookup throws, the fields not yet set stay null. hookToastHandler then
            // fails inside its own catch, and the toast is shown with its handler unchanged.
            tnField = Toast.class.getDeclaredField("mTN");
            tnField.setAccessible(true);
            handlerField = tnField.getType().getDeclaredField("mHandler");
            handlerField.setAccessible(true);
        } catch (Exception ignored) {}
    }

    private ToastHelper() {}

    public static TextView createToastView(Context context) {
        // The application context keeps the view from holding a reference to an Activity. Styling
        // is 16 dp white text on the square toast background, with 20 dp horizontal and 16 dp
        // vertical padding.
        TextView toastView = new TextView(context.getApplicationContext());
        toastView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        toastView.setGravity(Gravity.CENTER_HORIZONTAL);
        toastView.setBackgroundResource(R.drawable.common_ui_toast_bg);
        toastView.setPadding(DisplayUtils.dpToPx(context, 20f), DisplayUtils.dpToPx(context, 16f),
                DisplayUtils.dpToPx(context, 20f), DisplayUtils.dpToPx(context, 16f));
        toastView.setTextColor(Color.parseColor("#FFFFFF"));
        return toastView;
    }

    public static TextView createRoundToastView(Context context) {
        TextView toastView = new TextView(context.getApplicationContext());
        toastView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        toastView.setGravity(Gravity.CENTER_HORIZONTAL);
        // Differs from createToastView only in the round background and the 12 dp vertical
        // padding.
        toastView.setBackgroundResource(R.drawable.common_ui_round_toast_bg);
        toastView.setPadding(DisplayUtils.dpToPx(context, 20f), DisplayUtils.dpToPx(context, 12f),
                DisplayUtils.dpToPx(context, 20f), DisplayUtils.dpToPx(context, 12f));
        toastView.setTextColor(Color.parseColor("#FFFFFF"));
        return toastView;
    }

    public static void initView(Context context) {
        currentView = new TextView(context.getApplicationContext());
        currentView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        currentView.setGravity(Gravity.CENTER_HORIZONTAL);
        currentView.setBackgroundResource(R.drawable.common_ui_toast_bg);
        currentView.setPadding(DisplayUtils.dpToPx(context, 20f), DisplayUtils.dpToPx(context, 16f),
                DisplayUtils.dpToPx(context, 20f), DisplayUtils.dpToPx(context, 16f));
        currentView.setTextColor(Color.parseColor("#FFFFFF"));
    }

    public static void ensureToast(Context context) {
        Context appContext = context.getApplicationContext();
        // Creation happens only while both fields are null, so later calls reuse the first toast,
        // including its LENGTH_SHORT duration.
        if (toast == null && currentView == null) {
            toast = Toast.makeText(appContext, "", Toast.LENGTH_SHORT);
            initView(context);
            toast.setView(currentView);
        }
    }

    // Replaces the toast's internal handler with a wrapping one; failures are ignored.
    public static void hookToastHandler(Toast t) {
        try {
            Object tn = tnField.get(t);
            // A null field left by a failed lookup throws here and is swallowed, so the toast
            // stays unwrapped.
            Handler original = (Handler) handlerField.get(tn);
            handlerField.set(tn, new SafeToastHandler(original));
        } catch (Exception ignored) {}
    }

    public static void showBottomToast(Context context, String text) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Toast t = Toast.makeText(context.getApplicationContext(), "", Toast.LENGTH_SHORT);
            TextView view = createToastView(context);
            t.setView(view);
            view.setText(text);
            // Placed 198 dp above the bottom edge.
            t.setGravity(Gravity.BOTTOM, 0, DensityUtils.dpToPx(context, 198f));
            hookToastHandler(t);
            t.show();
        } else {
            try {
                ensureToast(context);
            } catch (IllegalStateException ignored) {}
            currentView.setText(text);
            // The bottom placement applies only on API 26+.
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }

    public static void showTopToast(Context context, String text) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Toast t = Toast.makeText(context.getApplicationContext(), "", Toast.LENGTH_SHORT);
            // The top toast uses the round background and sits 82 dp below the top edge.
            TextView view = createRoundToastView(context);
            t.setView(view);
            view.setText(text);
            t.setGravity(Gravity.TOP, 0, DisplayUtils.dpToPx(context, 82f));
            hookToastHandler(t);
            t.show();
        } else {
            try {
                ensureToast(context);
            } catch (IllegalStateException ignored) {}
            // Below API 26, the shared square-background view is used, with the same 82 dp top
            // offset.
            currentView.setText(text);
            toast.setGravity(Gravity.TOP, 0, DisplayUtils.dpToPx(context, 82f));
            toast.show();
        }
    }

    public static void showCookieBar(Activity act, int icon, String message, OnActionClickListener listener) {
        // Nothing is shown for a null activity or a null or empty message.
        if (act == null || TextUtils.isEmpty(message)) {
            return;
        }
        // A no-op listener is substituted so the close action icon always has one.
        if (listener == null) {
            listener = new OnActionClickListener() {
                @Override public void onClick() {}
            };
        }
        // The bar stays for 3000 ms and shows the given icon, the message as its title and a close
        // action icon.
        new CookieBar.CookieBarBuilder(act)
                .setIconRes(icon)
                .setTitle(message)
                .setDuration(3000L)
                .setActionIconRes(R.mipmap.icons_toast_close, listener).show();
    }

    public static void showSimpleCookieBar(Activity act, String message) {
        if (act != null && !TextUtils.isEmpty(message)) {
            // Nothing but the title is set on the builder.
            new CookieBar.CookieBarBuilder(act).setTitle(message).show();
        }
    }

    public static void showToast(Context context, String text) {
        showToastWithDuration(context, text, false);
    }

    public static void showToastWithDuration(Context context, String text, boolean isLong) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // isLong chooses between LENGTH_LONG and LENGTH_SHORT only on this path.
            Toast t = Toast.makeText(context.getApplicationContext(), "", isLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
            TextView view = createToastView(context);
            t.setView(view);
            view.setText(text);
            t.setGravity(Gravity.CENTER, 0, 0);
            hookToastHandler(t);
            t.show();
        } else {
            try {
                ensureToast(context);
            } catch (IllegalStateException ignored) {}
            // The shared toast keeps the duration it was created with, so isLong has no effect
            // here.
            currentView.setText(text);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }

    public static void showPlainToast(Context context, String text) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // No gravity is set, so the toast takes the platform's default position.
            Toast t = Toast.makeText(context.getApplicationContext(), "", Toast.LENGTH_SHORT);
            TextView view = createToastView(context);
            t.setView(view);
            view.setText(text);
            hookToastHandler(t);
            t.show();
        } else {
            try {
                ensureToast(context);
            } catch (IllegalStateException ignored) {}
            // The shared toast keeps whatever gravity the previous call set. This is also the only
            // pre-API-26 path that hooks its handler, and it does so on every call.
            currentView.setText(text);
            hookToastHandler(toast);
            toast.show();
        }
    }
}
