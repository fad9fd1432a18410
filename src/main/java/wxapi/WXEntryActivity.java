/*
 * Extends the login module's WeChat entry activity. After the parent class has run its own
 * handling, it passes the same intent to the shared IWXAPI again with a WXResponseHandler, so each
 * WeChat answer reaches both handlers. First launch and relaunch with a new intent take the same
 * path.
 */
package wxapi;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import cn.com.cyvonex.engine.suits.vklogincore.wx.WXAPIHolder;

/**
 * The app's WeChat entry (<applicationId>.wxapi.WXEntryActivity, where WeChat delivers its answers):
 * the login module's entry hands sign-in answers to the login screens; WXResponseHandler hands every
 * answer (share status, mini program, sign-in code) to the app's DispatchManager.
 */
public class WXEntryActivity extends cn.com.cyvonex.engine.suits.vkloginui.wx.WXEntryActivity {
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // super runs first, so the parent class handles the answer before WXResponseHandler sees
        // it.
        super.onCreate(savedInstanceState);
        WXAPIHolder.getInstance(this).getApi().handleIntent(getIntent(), new WXResponseHandler());
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Passes the intent delivered here directly, so the newest answer is handled whatever
        // getIntent() returns.
        WXAPIHolder.getInstance(this).getApi().handleIntent(intent, new WXResponseHandler());
    }
}
