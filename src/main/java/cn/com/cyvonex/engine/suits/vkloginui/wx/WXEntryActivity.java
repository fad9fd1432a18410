/*
 * Screenless pass-through activity: on creation and on each new intent it suppresses the
 * transition animation, hands the intent with a fresh WXHandlerUI to the API held by WXAPIHolder,
 * then finishes at once.
 */
package cn.com.cyvonex.engine.suits.vkloginui.wx;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import cn.com.cyvonex.engine.suits.vklogincore.wx.WXAPIHolder;

public class WXEntryActivity extends AppCompatActivity {
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        //无动画
        overridePendingTransition(0, 0);
        super.onCreate(savedInstanceState);
        WXAPIHolder.getInstance(this)
            .getApi().handleIntent(getIntent(), new WXHandlerUI());
        // Finishing right after handling keeps this activity from staying on the back stack.
        finish();
    }

    @Override
    public void onNewIntent(Intent intent) {
        //无动画
        overridePendingTransition(0, 0);
        super.onNewIntent(intent);
        WXAPIHolder.getInstance(this)
            .getApi().handleIntent(getIntent(), new WXHandlerUI());
        finish();
    }
}
