/*
 * Turns DouYin's reply into a ShareResult and passes it to ShareManager for the douyin channel. It
 * then closes at once, whether it was started fresh or handed a new intent while still alive.
 */
package com.cyvonex.app.share.controller.douyinapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.bytedance.sdk.open.douyin.api.DouYinOpenApi;
import com.cyvonex.app.share.model.ShareChannel;
import com.cyvonex.app.share.model.ShareResult;

import app.share2.ShareManager;

/**
 * Receives DouYin's answer to a share (the SDK starts this activity by name) and hands the result
 * to the share manager: 0 is success, -2 a cancel, anything else a failure.
 */
public class DouYinEntryActivity extends Activity {
    public static final int ERR_OK = 0;
    public static final int ERR_CANCEL = -2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleResult(getIntent());
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleResult(intent);
        // Every result is followed by finish, so this screen closes straight after handling it.
        finish();
    }

    private void handleResult(Intent intent) {
        // A null intent or a missing error code counts as a cancel, not a failure.
        int code = intent == null ? ERR_CANCEL : intent.getIntExtra(DouYinOpenApi.KEY_ERROR_CODE, ERR_CANCEL);
        ShareResult result;
        if (code == ERR_OK) {
            result = ShareResult.SUCCESS;
        } else if (code == ERR_CANCEL) {
            result = ShareResult.CANCEL;
        } else {
            result = ShareResult.FAILED;
            // Only failures record a source, with the code appended; for example, code -1 gives
            // "抖音分享失败:-1".
            ShareManager.getInstance().source = "抖音分享失败:" + code;
        }
        ShareManager.getInstance().dispatchResult(ShareChannel.douyin, result);
    }
}
