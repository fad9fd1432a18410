/*
 * Builds and shows a title-less loading dialog from a layout, with no dimming behind it, and
 * returns it so the caller can dismiss it later.
 */
package cn.com.cyvonex.engine.suits.vkloginui.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import cn.com.cyvonex.engine.suits.vkloginui.R;

public class AlertDialogUtils {

    public static Dialog createAndShowLoadingDialog(Context context) {
        return createAndShowLoadingDialog(context, false);
    }

    public static Dialog createAndShowLoadingDialog(Context context, boolean cancelable) {
        // Only an Activity context is accepted and any other context throws; a finishing activity
        // yields null, so callers must handle a null return.
        if (!(context instanceof Activity)) {
            throw new RuntimeException("the context: " + context.toString() + " mast be a activity");
        }
        if (((Activity) context).isFinishing()) return null;
        Dialog dialog = new Dialog(context);
        View view = LayoutInflater.from(context).inflate(R.layout.vklogin_layout_dialog_loading, null);
        view.setVisibility(View.VISIBLE);
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        // Touches outside never close it; the back key closes it only when cancelable is true, and
        // the one-argument overload passes false.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(cancelable);
        dialog.show();
        return dialog;
    }

}
