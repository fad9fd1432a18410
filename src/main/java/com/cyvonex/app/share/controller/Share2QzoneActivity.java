/*
 * Shares ShareManager's current share data through the Tencent SDK. Image shares go to Qzone,
 * while audio and every other type go through the QQ share call with different request fields.
 * onCreate closes at once when there is no share data; otherwise trackAndShare reports the pick,
 * may wait on a tracking call, and then runs shareToTencent. Tencent's reply reaches uiListener
 * through onActivityResult, which dispatches SUCCESS, FAILED or CANCEL to ShareManager and closes
 * the screen. The destroyed flag keeps late tracking callbacks from acting after onDestroy.
 */
package com.cyvonex.app.share.controller;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import app.analytics2.ParentAppTracker;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.cyvonex.app.share.helper.ShareUtils;
import com.cyvonex.app.share.model.ShareChannel;
import com.cyvonex.app.share.model.ShareDataBean;
import com.cyvonex.app.share.model.ShareResult;
import com.cyvonex.app.share.model.ShareType;
import com.cyvonex.app.share_sdk.R;

import app.image2.StringUtils;
import app.nav.RouterManager;
import app.share2.ShareManager;
import ui.ToastUtils;
import share.ShareInfo;
import tracking2.PageTriggerEvent;
import tracking2.ViptrackEvent;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

@Route(path = "/share/qzone")
public class Share2QzoneActivity extends FragmentActivity {
    public View loadingView;

    /**
     * Set in onDestroy and checked by the tracking callbacks before they touch views or finish.
     */
    public boolean destroyed = false;
    @Autowired
    public boolean isLandscape = false;

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }

    public final void shareToTencent() {
        // A new Tencent instance is created on each share, bound to the application context rather
        // than the activity.
        Tencent tencent = Tencent.createInstance("YOUR_QQ_APP_ID",
                getApplicationContext());
        Bundle params = new Bundle();
        // getShareData reads ShareManager on each call; onCreate has already checked that it is
        // non-null.
        if (getShareData().getType() == ShareType.img) {
            params.putString("title", getShareData().getTitle());
            params.putString("summary", getShareData().getDescription());
            params.putString("targetUrl", getShareData().getLink());
            ArrayList<String> imageList = new ArrayList<>();
            // The thumbnail is preferred over the QQ share icon. When both are empty, an empty
            // image list is still sent.
            if (!StringUtils.isEmpty(getShareData().getThumbnail())) {
                imageList.add(getShareData().getThumbnail());
            } else if (!StringUtils.isEmpty(getShareData().getQQShareIconUrl())) {
                imageList.add(getShareData().getQQShareIconUrl());
            }
            params.putStringArrayList("imageUrl", imageList);
            tencent.shareToQzone(Share2QzoneActivity.this, params, uiListener);
        } else if (getShareData().getType() == ShareType.audio) {
            //分享音乐到qq
            params.putInt("req_type", 2);
            params.putString("imageUrl", getShareData().getThumbnail());
            params.putString("targetUrl", getShareData().getLink());
            params.putString("title", getShareData().getTitle());
            params.putString("summary", getShareData().getDescription());
            params.putString("appName", getString(R.string.app_name));
            params.putInt("cflag", 1);
            tencent.shareToQQ(Share2QzoneActivity.this, params, uiListener);
        } else {
            // Every type other than img and audio, such as video, is sent with req_type 1 and the
            // same fields as the audio branch.
            params.putInt("req_type", 1);
            params.putString("imageUrl", getShareData().getThumbnail());
            params.putString("targetUrl", getShareData().getLink());
            params.putString("title", getShareData().getTitle());
            params.putString("summary", getShareData().getDescription());
            params.putString("appName", getString(R.string.app_name));
            params.putInt("cflag", 1);
            tencent.shareToQQ(Share2QzoneActivity.this, params, uiListener);
        }
    }

    /**
     * Reports the Qzone pick to two trackers, then shares. When tracking is required, the loader
     * shows until trackClick answers. Continue starts the share; failure dispatches FAILED and
     * closes. A JSONException while filling the properties is swallowed.
     */
    public final void trackAndShare() {
        JSONObject properties = new JSONObject();
        try {
            properties.put("click_id", "parent_app_picksharechannel_click");
            properties.put("sharechannel_id", "sharechannel_Qzone");
            properties.put("click_content", ShareManager.getInstance().getLink());
            properties.put("$url", ShareManager.getInstance().getSensorUrl());
            properties.put("app_kid_id", ShareManager.getInstance().getSensorKidId());
        } catch (JSONException e) {
        }
        ParentAppTracker.trackSensorEvent(this, "app_click", properties);
        ViptrackEvent.Builder.create("parent_app_picksharechannel_click")
                .put("content", "sharechannel_Qzone")
                .put("$title", ShareInfo.getShareParams() != null ? ShareInfo.getShareParams().get(ShareInfo.shareTitleKey) : "")
                .put("$url", ShareInfo.getShareParams() != null ? ShareInfo.getShareParams().get(ShareInfo.shareUrlKey) : "")
                .put("content_title", ShareManager.getInstance().getShareData().getTitle())
                .build()
                .track(this);
        if (ShareManager.getInstance().isNeedTrack()) {
            loadingView.setVisibility(View.VISIBLE);
            ShareUtils.getInstance(this).trackClick(this, "sharechannel_Qzone",
                    ShareManager.getInstance().getTrackOrLink(),
                    ShareManager.getInstance().getSensorUrl(),
                    ShareManager.getInstance().getSensorKidId(),
                    ShareManager.getInstance().getSensorParentId(),
                    new ShareUtils.OnTrackInterface() {
                        @Override
                        public void onTrackContinue() {
                            if (destroyed) {
                                return;
                            }
                            loadingView.setVisibility(View.GONE);
                            shareToTencent();
                        }

                        @Override
                        public void onTrackFailed() {
                            if (destroyed) {
                                return;
                            }
                            loadingView.setVisibility(View.GONE);
                            // The toast depends on the share data's flag, but the failure is
                            // dispatched either way.
                            if (getShareData().isShowResultToast()) {
                                ToastUtils.showToast(Share2QzoneActivity.this, getString(R.string.lib_share_errcode_deny));
                            }
                            ShareManager.getInstance().dispatchResult(ShareChannel.qqzone, ShareResult.FAILED);
                            finish();
                        }
                    });
        } else {
            shareToTencent();
        }
    }

    /**
     * One listener serves the Qzone and QQ share calls and the results forwarded by
     * onActivityResult.
     */
    public IUiListener uiListener = new IUiListener() {
        @Override
        public void onComplete(Object response) {
            //track
            JSONObject properties = new JSONObject();
            try {
                properties.put("trigger_id", "parent_app_pickshare_success_trigger");
                properties.put("trigger_content", ShareManager.getInstance().getLink());
                properties.put("sharechannel_id", "sharechannel_Qzone");
                properties.put("$url", ShareManager.getInstance().getSensorUrl());
                properties.put("app_kid_id", ShareManager.getInstance().getSensorKidId());
            } catch (JSONException e) {
            }
            ParentAppTracker.trackSensorEvent(Share2QzoneActivity.this, "app_trigger", properties);
            PageTriggerEvent.Builder.create("parent_app_pickshare_success_trigger")
                    .put("content", "sharechannel_Qzone")
                    .put("$title", ShareInfo.getShareParams() != null ? ShareInfo.getShareParams().get(ShareInfo.shareTitleKey) : "")
                    .put("$url", ShareInfo.getShareParams() != null ? ShareInfo.getShareParams().get(ShareInfo.shareUrlKey) : "")
                    .put("content_title", ShareManager.getInstance().getShareData().getTitle())
                    .build()
                    .track(Share2QzoneActivity.this);
            //track
            if (ShareManager.getInstance().isNeedTrack()) {
                loadingView.setVisibility(View.VISIBLE);
                ShareUtils.getInstance(Share2QzoneActivity.this).trackTrigger(Share2QzoneActivity.this, "sharechannel_Qzone",
                        ShareManager.getInstance().getTrackOrLink(),
                        ShareManager.getInstance().getSensorUrl(),
                        ShareManager.getInstance().getSensorKidId(),
                        ShareManager.getInstance().getSensorParentId(),
                        new ShareUtils.OnTrackInterface() {
                            @Override
                            public void onTrackContinue() {
                                if (destroyed) {
                                    return;
                                }
                                loadingView.setVisibility(View.GONE);
                                if (getShareData().isShowResultToast()) {
                                    ToastUtils.showToast(Share2QzoneActivity.this, getString(R.string.lib_share_errcode_success));
                                }
                                ShareManager.getInstance().dispatchResult(ShareChannel.qqzone, ShareResult.SUCCESS);
                                finish();
                            }

                            @Override
                            public void onTrackFailed() {
                                if (destroyed) {
                                    return;
                                }
                                loadingView.setVisibility(View.GONE);
                                // This branch does not finish. The screen stays open behind the
                                // dialog, which is handed the qqzone channel and the SUCCESS
                                // result.
                                ShareUtils.getInstance(Share2QzoneActivity.this).showTrackFailedDialog(Share2QzoneActivity.this, ShareChannel.qqzone, ShareResult.SUCCESS);
                            }
                        });
            } else {
                if (getShareData().isShowResultToast()) {
                    ToastUtils.showToast(Share2QzoneActivity.this, getString(R.string.lib_share_errcode_success));
                }
                ShareManager.getInstance().dispatchResult(ShareChannel.qqzone, ShareResult.SUCCESS);
                finish();
            }
        }

        @Override
        public void onError(UiError uiError) {
            // Only the toast depends on the flag; FAILED is always dispatched here before closing.
            if (getShareData().isShowResultToast()) {
                ToastUtils.showToast(Share2QzoneActivity.this, getString(R.string.lib_share_errcode_deny));
            }
            ShareManager.getInstance().dispatchResult(ShareChannel.qqzone, ShareResult.FAILED);
            finish();
        }

        @Override
        public void onCancel() {
            // A cancel shows no toast.
            ShareManager.getInstance().dispatchResult(ShareChannel.qqzone, ShareResult.CANCEL);
            finish();
        }
    };

    public final ShareDataBean getShareData() {
        // May return null; onCreate is the only caller that checks for null.
        return ShareManager.getInstance().getShareData();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards activity results to the Tencent SDK, which is how share replies reach
        // uiListener.
        Tencent.onActivityResultData(requestCode, resultCode, data, uiListener);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        overridePendingTransition(0, 0);
        /**
         * 注入路由参数
         */
        RouterManager.getInstance().inject(this);

        super.onCreate(savedInstanceState);

        /**
         * 屏幕朝向：默认竖屏，设置了横屏时才横屏
         */
        if (isLandscape && getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else if (!isLandscape) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(R.layout.lib_share_activity_share_common);
        loadingView = findViewById(R.id.share_loading);
        // Hidden until a tracking call in trackAndShare or onComplete shows it.
        loadingView.setVisibility(View.GONE);
        // The result code is set before any finish path, so the caller receives it however the
        // screen closes.
        setResult(2000);
        if (getShareData() == null) {
            // Closes without dispatching any result to ShareManager.
            finish();
        } else {
            trackAndShare();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Set after super.onDestroy; pending tracking callbacks then return without acting.
        destroyed = true;
    }
}
