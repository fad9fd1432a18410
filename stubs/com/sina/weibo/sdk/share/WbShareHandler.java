package com.sina.weibo.sdk.share;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.common.UiError;

/**
 * Stand-in for the Weibo SDK 4.x share handler, which the served 11.x SDK no longer has. It hands
 * the message to the Weibo app when it is installed; the app answers with a new intent whose
 * "_weibo_resp_errcode" (0 ok, 1 cancel, 2 fail) {@link #doResultIntent} turns into a callback.
 * Without the Weibo app the share fails at once.
 */
public class WbShareHandler {
    public static final String WEIBO_PACKAGE = "com.sina.weibo";
    public static final String ACTION_SHARE = "com.sina.weibo.sdk.action.ACTION_SDK_REQ_ACTIVITY";
    public static final String KEY_ERRCODE = "_weibo_resp_errcode";

    private final Activity activity;
    private boolean registered;

    public WbShareHandler(Activity activity) {
        this.activity = activity;
    }

    public boolean registerApp() {
        registered = WbSdk.isInstalled();
        return registered;
    }

    /**
     * The clientOnly argument is ignored here, whereas the Weibo SDK 4.x, when it is false and the
     * Weibo app is missing, opens its own web share page instead of failing.
     */
    public void shareMessage(WeiboMultiMessage message, boolean clientOnly) {
        if (!registered || !isWeiboInstalled()) {
            Intent fail = new Intent();
            fail.putExtra(KEY_ERRCODE, 2);
            if (activity instanceof WbShareCallback) {
                doResultIntent(fail, (WbShareCallback) activity);
            }
            return;
        }
        Intent intent = new Intent(ACTION_SHARE);
        intent.setPackage(WEIBO_PACKAGE);
        intent.putExtras(message.writeToBundle(new Bundle()));
        intent.putExtra("_weibo_appKey", WbSdk.getAuthInfo().getAppKey());
        intent.putExtra("_weibo_appPackage", activity.getPackageName());
        activity.startActivity(intent);
    }

    public void doResultIntent(Intent intent, WbShareCallback callback) {
        if (intent == null || callback == null || !intent.hasExtra(KEY_ERRCODE)) {
            return;
        }
        int code = intent.getIntExtra(KEY_ERRCODE, 2);
        if (code == 0) {
            callback.onComplete();
        } else if (code == 1) {
            callback.onCancel();
        } else {
            callback.onError(new UiError(code, "share failed", null));
        }
    }

    private boolean isWeiboInstalled() {
        try {
            activity.getPackageManager().getPackageInfo(WEIBO_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
