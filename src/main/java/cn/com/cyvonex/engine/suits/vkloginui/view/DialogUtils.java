/*
 * Shows a content-only choice dialog with up to two buttons, in the vklogin_dialog style, for an
 * activity. It does nothing when the activity is null or already finishing.
 */
package cn.com.cyvonex.engine.suits.vkloginui.view;

import android.app.Activity;
import android.content.DialogInterface;

import cn.com.cyvonex.engine.suits.vkloginui.R;

public class DialogUtils {

    public static void createAndShowChooseDialog(Activity activity, String content,
                                                 String positiveText, DialogInterface.OnClickListener positiveListener,
                                                 String negativeText, DialogInterface.OnClickListener negativeListener,
                                                 DialogInterface.OnDismissListener dismissListener) {
        if (activity!=null&&!activity.isFinishing()){
            // No title is set, so the standard layout hides the title view; a null negativeText
            // leaves out the negative button and its divider.
            new CustomDialog.Builder(activity, R.style.vklogin_dialog)
                            .setContent(content)
                            .setPositive(positiveText, positiveListener)
                            .setNegative(negativeText, negativeListener)
                            .setOnDismissListener(dismissListener)
                            .create()
                            .show();
        }



    }
}
