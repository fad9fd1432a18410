/*
 * Runs one share to QQ Zone or QQ, using the ShareParams that ShareManager supplies. onCreate sets
 * result 2000, then either finishes at once when there are no params or calls startShare.
 * startShare logs a channel click and then either hands the job to ShareSender for a server share
 * or builds a Tencent bundle in shareToTencent. The Tencent SDK reports back through the listener
 * field, which is also fed by onActivityResult; each outcome notifies the params' callback or
 * shows a toast. Transitions are turned off on entry and on exit.
 */
package com.cyvonex.app.share_sdk;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.cyvonex.analytics.Analytics;
import com.cyvonex.app.share_sdk.util.StringUtil;
import com.cyvonex.app.share_sdk.util.ToastUtil;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class Share2QzoneActivity extends BaseShareActivity {

    private View loadingView;
    private boolean destroyed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // This is called before super.onCreate so the entry has no animation; finish does the same
        // for the exit.
        overridePendingTransition(0,0);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_common);

        loadingView = findViewById(R.id.share_loading);
        loadingView.setVisibility(View.GONE);

        // Result 2000 is set up front so ShareEntryActivity, which starts this activity for
        // result, finishes itself once this one closes, whatever path led here.
        setResult(2000);

        // With no params there is nothing to share, so the activity closes straight away.
        if (getShareParams() == null) {
            finish();
        } else {
            startShare();
        }
    }

    private void startShare() {
        // If a put throws JSONException, the keys already added stay in place and the click is
        // still tracked.
        JSONObject channelClickParams = new JSONObject();
        try {
            channelClickParams.put("click_id", "parent_app_picksharechannel_click");
            channelClickParams.put("sharechannel_id", "sharechannel_Qzone");
            channelClickParams.put("click_content", getTriggerContent());
            channelClickParams.put("$url", getShareUrl());
            channelClickParams.put("app_kid_id", getKidId());
        } catch (JSONException ignore) {
        }
        Analytics.track(this, "app_click", channelClickParams);

        // A server share skips the Tencent SDK; the loading view is shown while ShareSender sends
        // it.
        if (isServerShare()) {
            // 服务端分享
            loadingView.setVisibility(View.VISIBLE);
            ShareSender.with(this).send(this, "sharechannel_Qzone", getTriggerContent(), getShareUrl(), getKidId(), getShareExtra(), new ShareSender.ShareResultListener() {

            });
        } else {
            // 腾讯分享
            shareToTencent();
        }
    }

    private void shareToTencent() {
        // A new Tencent instance is made for each share from the application context; the same
        // listener receives results from both shareToQzone and shareToQQ.
        Tencent tencent = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
        Bundle bundle = new Bundle();

        // img content goes to Qzone with an image list. Audio goes to QQ with req_type 2 and every
        // other type with req_type 1, both with cflag 1.
        if (getShareParams().getContentType() == ShareContentType.img) {
            bundle.putString("title", getShareParams().getTitle());
            bundle.putString("summary", getShareParams().getSummary());
            bundle.putString("targetUrl", getShareParams().getTargetUrl());
            ArrayList<String> imageList = new ArrayList<String>();
            // Only one image is sent: imageUrl if it is non-empty, otherwise backupImageUrl. If
            // both are empty, an empty list is still put.
            if (!StringUtil.isEmpty(getShareParams().getImageUrl())) {
                imageList.add(getShareParams().getImageUrl());
            } else {
                if (!StringUtil.isEmpty(getShareParams().getBackupImageUrl())) {
                    imageList.add(getShareParams().getBackupImageUrl());
                }
            }
            bundle.putStringArrayList("imageUrl", imageList);
            tencent.shareToQzone(this, bundle, listener);
        } else if (getShareParams().getContentType() == ShareContentType.audio) {
            bundle.putInt("req_type", 2);
            bundle.putString("imageUrl", getShareParams().getImageUrl());
            bundle.putString("targetUrl",  getShareParams().getTargetUrl());
            bundle.putString("title", getShareParams().getTitle());
            bundle.putString("summary", getShareParams().getSummary());
            bundle.putString("appName", getString(R.string.app_name));
            bundle.putInt("cflag", 1);
            tencent.shareToQQ(this, bundle, listener);
        } else {
            bundle.putInt("req_type", 1);
            bundle.putString("imageUrl", getShareParams().getImageUrl());
            bundle.putString("targetUrl",  getShareParams().getTargetUrl());
            bundle.putString("title", getShareParams().getTitle());
            bundle.putString("summary", getShareParams().getSummary());
            bundle.putString("appName", getString(R.string.app_name));
            bundle.putInt("cflag", 1);

            tencent.shareToQQ(this, bundle, listener);
        }
    }

    /**
     * The codes passed to notifyResult here are 0 for success, 1 for error and 2 for cancel. Every
     * branch except a server-share success calls finish.
     */
    private IUiListener listener = new IUiListener() {
        @Override
        public void onComplete(Object o) {

            JSONObject triggerParams = new JSONObject();
            try {
                triggerParams.put("trigger_id", "parent_app_pickshare_success_trigger");
                triggerParams.put("trigger_content", getTriggerContent());
                triggerParams.put("sharechannel_id", "sharechannel_Qzone");
                triggerParams.put("$url", getShareUrl());
                triggerParams.put("app_kid_id", getKidId());

            } catch (JSONException ignore) {
            }
            Analytics.track(Share2QzoneActivity.this, "app_trigger", triggerParams);

            // After a server-share success the activity stays open with loading shown while
            // ShareSender.sendWithResult runs, instead of finishing here.
            if (isServerShare()) {
                // 服务端分享
                loadingView.setVisibility(View.VISIBLE);
                ShareSender.with(Share2QzoneActivity.this).sendWithResult(Share2QzoneActivity.this, "sharechannel_Qzone", getTriggerContent(), getShareUrl(), getKidId(), getShareExtra(), new ShareSender.ShareResultListener() {
                });
            } else {
                // 腾讯分享
                if (getShareParams().hasCallback()) {
                    getShareParams().notifyResult(0);
                } else {
                    ToastUtil.show(Share2QzoneActivity.this, getString(R.string.errcode_success));
                }
                finish();
            }
        }

        @Override
        public void onError(UiError uiError) {
            if (getShareParams().hasCallback()) {
                getShareParams().notifyResult(1);
            } else {
                ToastUtil.show(Share2QzoneActivity.this, getString(R.string.errcode_deny));
            }
            finish();
        }

        @Override
        public void onCancel() {
            // On cancel with no callback, no toast is shown, unlike the error path.
            if (getShareParams().hasCallback()) {
                getShareParams().notifyResult(2);
            }
            finish();
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Passes the result returned from the QQ app to the SDK so that it can call listener.
        Tencent.onActivityResultData(requestCode, resultCode, data, listener);
    }

    private ShareParams getShareParams() {
        // Each call goes back to ShareManager instead of caching, so a change made there is picked
        // up.
        return ShareManager.getParams();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        destroyed = true;
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0,0);
    }
}
