// Stand-in for the Baidu wallet SDK (com.baidu.wallet.core.utils): the wallet's loading dialog.
package com.baidu.wallet.core.utils;

import android.app.Activity;
import android.app.ProgressDialog;

public class WalletGlobalUtils {
    private static ProgressDialog sDialog;

    public static void showLoadingDialog(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        DismissLoadingDialog();
        sDialog = ProgressDialog.show(activity, null, "加载中...", true, false);
    }

    public static void safeShowDialog(Activity activity, int dialogId, String msg) {
        if (activity != null && !activity.isFinishing()) {
            activity.showDialog(dialogId);
        }
    }

    public static void safeDismissDialog(Activity activity, int dialogId) {
        if (activity != null) {
            try {
                activity.dismissDialog(dialogId);
            } catch (IllegalArgumentException ignored) {
            }
        }
    }

    public static void DismissLoadingDialog() {
        if (sDialog != null) {
            try {
                sDialog.dismiss();
            } catch (RuntimeException ignored) {
            }
            sDialog = null;
        }
    }
}
