/*
 * Builds a loading dialog from the library's loading layout, with no title bar and no dimming
 * behind it, on top of an Activity. It shows the dialog at once and returns it so the caller can
 * dismiss it later.
 */
package dialog2;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.cyvonex.app.uicomponents.R;

public class LoadingDialogs {


    public static Dialog showLoading(Context context) {
        // Non-cancelable variant: neither the back key nor a touch outside the dialog closes it.
        return showLoadingDialog(context, false);
    }

    public static Dialog showLoadingDialog(Context context, boolean isCancelable) {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;

            // A finishing activity gets no dialog, so callers must handle a null return.
            if (activity.isFinishing()) {
                return null;
            } else {
                Dialog dialog;
                View layout;

                dialog = new Dialog(context);
                layout = LayoutInflater.from(context).inflate(R.layout.lib_ui_components_layout_loading, null);
                layout.setVisibility(View.VISIBLE);
                dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(layout);
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(isCancelable);
                dialog.show();
                return dialog;
            }
        } else {
            // Any context that is not an Activity, such as the application context, ends in this
            // exception.
            throw new RuntimeException("the context: " + context.toString() + " mast be a activity");
        }

    }
}
