/*
 * Entry screen for sharing: it either shows a channel picker or, for a direct share, goes straight
 * to the channel stored in ShareManager's params. startShareChannel shows loading, checks the
 * network and then starts the matching share activity for result once its app package is confirmed
 * installed; otherwise it shows a toast and finishes. Picker buttons write the chosen channel into
 * the shared params before starting, and the launched activity reads it from there. When a child
 * returns result 2000, which each child sets on creation, this activity finishes too.
 */
package com.cyvonex.app.share_sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.cyvonex.app.share_sdk.util.StatusBarUtil;
import com.cyvonex.app.share_sdk.util.ToastUtil;
import com.cyvonex.app.utils.network.NetworkUtil;

public class ShareEntryActivity extends BaseShareActivity {

    private View channelLayout;
    private View loadingView;
    private View wechatButton;
    private View momentsButton;
    private View sinaButton;
    private View qqZoneButton;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        overridePendingTransition(0,0);
        super.onCreate(savedInstanceState);

        StatusBarUtil.setStatusBarColor(this, R.color.status_color);
        setContentView(R.layout.activity_share);

        // With no params the screen closes at once. bindViews runs before a direct share so that
        // loadingView is set before showLoading uses it.
        if (ShareManager.getParams() != null) {
            bindViews(ShareManager.getParams().isDirectShare());
            if (ShareManager.getParams().isDirectShare()) {
                startShareChannel(ShareManager.getParams().getChannel());
            }
        } else {
            finish();
        }

    }

    private void startShareChannel(ShareChannel channel) {
        // Loading is shown first and never hidden here; each failure path finishes the activity
        // instead.
        showLoading();
        if (isNetworkUnavailable(this)) {
            finish();
            return;
        }
        switch (channel) {
            case wechat: {
                launchWeChatShare();
                break;
            }
            // Moments uses the same WeChat activity, which tells the two apart from the channel
            // already in the params.
            case moments: {
                launchWeChatShare();
                break;
            }
            case qqzone: {
                launchQzoneShare();
                break;
            }
            case sina: {
                launchSinaShare();
                break;
            }
            default: {
                // Any channel other than the four listed shows an unsupported-channel toast and
                // closes the screen.
                ToastUtil.show(this, "暂不支持该渠道分享");
                finish();
                break;
            }
        }
    }

    private void launchSinaShare() {
        boolean hasInstalled = true;
        try {
            PackageManager pm = getPackageManager();
            // getPackageInfo throws NameNotFoundException when the package is absent, and that
            // exception is the only sign used to decide whether the app is installed.
            pm.getPackageInfo("com.sina.weibo", 0);
        }
        catch (PackageManager.NameNotFoundException e) {
            hasInstalled = false;
        }

        if (!hasInstalled) {
            ToastUtil.show(this, getString(R.string.str_errorcode_no_sina));
            finish();
            return;
        } else {
            Intent intent = new Intent(this, Share2SinaActivity.class);
            // is_landscape carries the inherited landscape field. Request code 1000 is not checked
            // in onActivityResult, only the result code.
            intent.putExtra("is_landscape", landscape);
            startActivityForResult(intent, 1000);
        }
    }

    private void launchQzoneShare() {
        boolean hasInstalled = true;
        try {
            PackageManager pm = getPackageManager();
            pm.getPackageInfo("com.tencent.mobileqq", 0);
        }
        catch (PackageManager.NameNotFoundException e) {
            hasInstalled = false;
        }

        if (!hasInstalled) {
            ToastUtil.show(this, getString(R.string.str_errorcode_qq));
            finish();
            return;
        } else {
            Intent intent = new Intent(this, Share2QzoneActivity.class);
            intent.putExtra("is_landscape", landscape);
            startActivityForResult(intent, 1000);
        }
    }

    private void launchWeChatShare() {
        boolean hasInstalled = true;
        try {
            PackageManager pm = getPackageManager();
            pm.getPackageInfo("com.tencent.mm", 0);
        }
        catch (PackageManager.NameNotFoundException e) {
            hasInstalled = false;
        }

        if (!hasInstalled) {
            ToastUtil.show(this, getString(R.string.errcode_no_weixin_app));
            finish();
            return;
        } else {
            Intent intent = new Intent(this, Share2WeChatActivity.class);
            intent.putExtra("is_landscape", landscape);
            startActivityForResult(intent, 1000);
        }
    }

    private void bindViews(boolean directShare) {
        loadingView = findViewById(R.id.share_loading);

        // In direct mode no picker is wired up: only loadingView is looked up, and the buttons,
        // background and cancel get no listeners.
        if (!directShare) {
            findViewById(R.id.share_background).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });

            findViewById(R.id.share_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });

            channelLayout = findViewById(R.id.rl_choose_channel);
            channelLayout.setVisibility(View.VISIBLE);

            wechatButton = findViewById(R.id.share_weixin_friend_button);
            wechatButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The channel is stored in the shared params first because the launched share
                    // activity reads it from there.
                    ShareManager.getParams().setChannel(ShareChannel.wechat);
                    startShareChannel(ShareManager.getParams().getChannel());
                }
            });

            momentsButton = findViewById(R.id.share_weixin_timeline_button);
            momentsButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ShareManager.getParams().setChannel(ShareChannel.moments);
                    startShareChannel(ShareManager.getParams().getChannel());
                }
            });

            sinaButton = findViewById(R.id.share_sina_weibo_button);
            sinaButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ShareManager.getParams().setChannel(ShareChannel.sina);
                    startShareChannel(ShareManager.getParams().getChannel());
                }
            });

            qqZoneButton = findViewById(R.id.share_tencent_zone_button);
            qqZoneButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ShareManager.getParams().setChannel(ShareChannel.qqzone);
                    startShareChannel(ShareManager.getParams().getChannel());
                }
            });
        }
    }

    /**
     * 点击物理返回键时触发
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back always finishes this screen and consumes the event, including while a share is
        // loading.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            finish();

            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0,0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Each share activity started from here sets 2000 in onCreate, so any child closing takes
        // this screen down too.
        if (resultCode == 2000) {
            finish();
        }
    }

    private void showLoading() {
        // Relies on bindViews having already set loadingView.
        loadingView.setVisibility(View.VISIBLE);
    }

    /**
     * 检查网络状态
     */
    private boolean isNetworkUnavailable(Context context) {
        boolean result = false;
        if (!NetworkUtil.isNetworkConnected(context)) {
            // The cast needs context to be an Activity; the toast is shown only when there is no
            // connection.
            ToastUtil.show((Activity)context, getString(R.string.login_network_error_hint));
            result = true;
        }
        return result;
    }
}
