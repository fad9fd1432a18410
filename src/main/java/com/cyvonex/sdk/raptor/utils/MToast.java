/*
 * Shows short toasts, caching one Toast for plain text and one for the custom layout. A new
 * message reuses the cached toast and changes its text or view rather than making another toast.
 */
package com.cyvonex.sdk.raptor.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.cyvonex.sdk.raptor.R;

public class MToast {

    private static Toast toast;
    private static Toast toastCustom;

    private MToast() {

    }

    public static void showToast(Context context, String msg) {
        // Only the first call's context builds the cached toast. Later calls change only its text,
        // so the toast stays tied to that first context.
        if (toast == null)
            toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        toast.setText(msg);
        toast.show();
    }

    public static void showToastCustom(Context context, String msg) {
        // A fresh view is inflated on every call and swapped into the cached custom toast, which
        // is shown at short duration and centered.
        View view = LayoutInflater.from(context).inflate(R.layout.jk_layout_toast, null);
        ((TextView) view.findViewById(R.id.tv_toast)).setText(msg);
        if (toastCustom == null) {
            toastCustom = new Toast(context);
        }
        toastCustom.setView(view);
        toastCustom.setDuration(Toast.LENGTH_SHORT);
        toastCustom.show();
        toastCustom.setGravity(Gravity.CENTER, 0, 0);
    }

}
