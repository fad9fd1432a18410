/*
 * Shares an image or video to Douyin by downloading the first source link held by ShareManager and
 * passing the saved file to the Douyin open API. onCreate checks the share data and type, builds
 * the API and request builder, and asks for album permission. When permission is granted,
 * trackAndShare runs and may wait on a tracking call before downloadResource. downloadCallback
 * fills the request and shares on completion. Each failure path stores a reason in
 * ShareManager.source, dispatches a result and closes the screen. The destroyed flag keeps late
 * tracking callbacks from acting after onDestroy.
 */
package com.cyvonex.app.share.controller;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.bytedance.sdk.open.douyin.api.DouYinOpenApi;
import com.cyvonex.app.share.controller.douyinapi.DouYinEntryActivity;
import com.cyvonex.app.share.helper.ShareUtils;
import com.cyvonex.app.share.iinterface.AlbumPermissionListener;
import com.cyvonex.app.share.model.ShareChannel;
import com.cyvonex.app.share.model.ShareResult;
import com.cyvonex.app.share.model.ShareType;
import com.cyvonex.app.share_sdk.R;
import com.cyvonex.filedownload.downloadcore.DownloadCallback;

import util.ImageDirectories;
import app.nav.RouterManager;
import app.share2.ShareManager;
import download.DownloadEngine;
import download.DownloadInfo;
import ui.ToastUtils;
import media.ImageMedia;
import media.MediaRequest;
import media.VideoMedia;
import request.ShareRequest;
import sdk.SdkConfig;
import sdk.SdkManager;
import share.AlbumPermissionRequester;
import share.ShareInfo;
import storage.StoragePaths;
import tracking2.ViptrackEvent;
import app.analytics2.ParentAppTracker;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

@Route(path = "/share/douyin")
public class Share2DouYinActivity extends FragmentActivity {
    /**
     * onCreate creates this directory, and the downloader saves into it.
     */
    public static final String DIR_CYVONEX = StoragePaths.downloadDir;
    //资源下载
    public DownloadEngine downloader;
    /**
     * The link being downloaded; onPause passes it to pause the same download.
     */
    public String resourcePath;
    /**
     * Set in onDestroy and read by the tracking callbacks, which can arrive after the activity is
     * gone.
     */
    public boolean destroyed = false;
    public View loadingView;
    public DouYinOpenApi douYinApi;
    /**
     * Created in onCreate; onCompleted sets its media and callerLocalEntry before it is shared.
     */
    public ShareRequest.Builder shareRequest;
    /**
     * onCompleted appends the saved file path here, and this same list becomes the paths of the
     * image or video media.
     */
    public ArrayList<String> imagePaths = new ArrayList<>();
    /**
     * Set as callerLocalEntry on the request, naming the local activity for the Douyin reply.
     */
    public static final String DOUYIN_ENTRY_CLASS_NAME = DouYinEntryActivity.class.getCanonicalName();

    /**
     * Filled from the intent by RouterManager.inject at the start of onCreate; false gives
     * portrait.
     */
    @Autowired
    public boolean isLandscape = false;

    @Override
    public void finish() {
        super.finish();
        // No closing animation, matching the zero transition requested at the start of onCreate.
        overridePendingTransition(0, 0);
    }

    //下载源文件
    public final void downloadResource() {
        // The loader stays visible until onCompleted or onError hides it.
        loadingView.setVisibility(View.VISIBLE);

        ArrayList<String> resourceList = ShareManager.getInstance().getSourceLinks();
        if (resourceList != null && resourceList.size() > 0) {
            // Only the first link is downloaded; any further links are ignored.
            resourcePath = resourceList.get(0);
            // A null or empty first link fails with the empty-resource reason and never reaches
            // the downloader.
            if (TextUtils.isEmpty(resourcePath)) {
                ToastUtils.showToast(this, getString(R.string.lib_share_errcode_deny));
                ShareManager.getInstance().source = "资源为空";
                ShareManager.getInstance().dispatchResult(ShareChannel.douyin, ShareResult.FAILED);
                finish();
                return;
            }

            // Keeps the extension of the link, dot included, so the saved file has the right type,
            // e.g. ".../a.mp4" gives a file named like "1700000000000.mp4". A link with no
            // extension in its last path segment gives no suffix; any query or fragment is ignored.
            String fileName = resourcePath.split("[?#]", 2)[0];
            fileName = fileName.substring(fileName.lastIndexOf('/') + 1);
            int dotIndex = fileName.lastIndexOf('.');
            String fileType = dotIndex >= 0 ? fileName.substring(dotIndex) : "";
            downloader = DownloadEngine.getInstance();
            // The callback is set before the download starts so every event reaches
            // downloadCallback. The file name is the current time in milliseconds plus the
            // extension derived above.
            downloader.setCallback(downloadCallback);
            downloader.init(this, false);
            downloader.setDownloadDir(DIR_CYVONEX);
            downloader.startDownload(resourcePath, System.currentTimeMillis() + fileType);
        } else {
            // A null or empty link list takes the same failure path as an empty first link.
            ToastUtils.showToast(this, getString(R.string.lib_share_errcode_deny));
            ShareManager.getInstance().source = "资源为空";
            ShareManager.getInstance().dispatchResult(ShareChannel.douyin, ShareResult.FAILED);
            finish();
        }
    }

    /**
     * Download events drive the rest of the share; onStart and onProgress do nothing.
     */
    public DownloadCallback downloadCallback = new DownloadCallback() {
        @Override
        public void onStart(DownloadInfo downloadInfo) {

        }

        @Override
        public void onProgress(DownloadInfo downloadInfo) {

        }

        @Override
        public void onCompleted(DownloadInfo downloadInfo) {
            loadingView.setVisibility(View.GONE);
            // The share type is checked again here. For example, a value equal to
            // ShareType.video.getValue() wraps the saved path in VideoMedia. Any type other than
            // img or video fails with a type-error reason that carries the numeric value.
            if (ShareManager.getInstance().getShareTypeValue() == ShareType.img.getValue()) {
                imagePaths.add(downloadInfo.getPath());
                ImageMedia imageMedia = new ImageMedia();
                imageMedia.paths = imagePaths;
                MediaRequest mediaRequest = new MediaRequest();
                mediaRequest.content = imageMedia;
                shareRequest.media = mediaRequest;
            } else if (ShareManager.getInstance().getShareTypeValue() == ShareType.video.getValue()) {
                imagePaths.add(downloadInfo.getPath());
                VideoMedia videoMedia = new VideoMedia();
                videoMedia.paths = imagePaths;
                MediaRequest mediaRequest = new MediaRequest();
                mediaRequest.content = videoMedia;
                shareRequest.media = mediaRequest;
            } else {
                ToastUtils.showToast(Share2DouYinActivity.this, getString(R.string.lib_share_errcode_deny));
                ShareManager.getInstance().source = "type错误" + ShareManager.getInstance().getShareTypeValue();
                ShareManager.getInstance().dispatchResult(ShareChannel.douyin, ShareResult.FAILED);
                finish();
                return;
            }
            // The screen closes right after handing the request to Douyin; it does not wait for
            // Douyin's reply.
            shareRequest.callerLocalEntry = DOUYIN_ENTRY_CLASS_NAME;
            douYinApi.share(shareRequest);
            finish();
        }

        @Override
        public void onPause(DownloadInfo downloadInfo) {
            // A paused download counts as a user cancel. onPause of this activity is what pauses
            // it.
            ToastUtils.showToast(Share2DouYinActivity.this, getString(R.string.lib_share_errcode_deny));
            ShareManager.getInstance().source = "用户取消";
            ShareManager.getInstance().dispatchResult(ShareChannel.douyin, ShareResult.CANCEL);
            finish();
        }

        @Override
        public void onError(DownloadInfo downloadInfo, int error, String errMsg) {
            // The error message from the downloader is appended to the failure reason.
            loadingView.setVisibility(View.GONE);
            ToastUtils.showToast(Share2DouYinActivity.this, getString(R.string.lib_share_errcode_deny));
            ShareManager.getInstance().source = "下载资源错误:" + errMsg;
            ShareManager.getInstance().dispatchResult(ShareChannel.douyin, ShareResult.FAILED);

            finish();
        }
    };

    /**
     * Reports the channel pick to two trackers and then starts the download. When ShareManager
     * requires tracking, the download waits for trackClick to succeed. A JSONException while
     * filling the properties is swallowed, and the event is still sent with whatever properties
     * were set.
     */
    public final void trackAndShare() {
        JSONObject properties = new JSONObject();
        try {
            properties.put("click_id", "parent_app_picksharechannel_click");
            properties.put("sharechannel_id", "sharechannel_douyin");
            properties.put("click_content", ShareManager.getInstance().getSourceLinks().toString());
            properties.put("$url", ShareManager.getInstance().getSensorUrl());
            properties.put("app_kid_id", ShareManager.getInstance().getSensorKidId());
        } catch (JSONException e) {
        }
        ParentAppTracker.trackSensorEvent(this, "app_click", properties);
        ViptrackEvent.Builder.create("parent_app_picksharechannel_click")
                .put("content", "sharechannel_douyin")
                .put("$title", ShareInfo.getShareParams() != null ? ShareInfo.getShareParams().get(ShareInfo.shareTitleKey) : "")
                .put("$url", ShareInfo.getShareParams() != null ? ShareInfo.getShareParams().get(ShareInfo.shareUrlKey) : "")
                .put("content_title", ShareManager.getInstance().getShareData().getTitle())
                .build()
                .track(this);
        if (ShareManager.getInstance().isNeedTrack()) {
            ShareUtils.getInstance(this).trackClick(this, "sharechannel_wechat",
                    ShareManager.getInstance().getTrackOrLink(),
                    ShareManager.getInstance().getSensorUrl(),
                    ShareManager.getInstance().getSensorKidId(),
                    ShareManager.getInstance().getSensorParentId(),
                    new ShareUtils.OnTrackInterface() {
                        @Override
                        public void onTrackContinue() {
                            // The tracking call can return after onDestroy; in that case nothing
                            // is started.
                            if (destroyed) {
                                return;
                            }
                            downloadResource();
                        }

                        @Override
                        public void onTrackFailed() {
                            if (destroyed) {
                                return;
                            }
                            loadingView.setVisibility(View.GONE);
                            // The Douyin failure, with its toast and reason, is dispatched only
                            // when the share data asks for result toasts.
                            if (ShareManager.getInstance().getShareData().isShowResultToast()) {
                                ToastUtils.showToast(Share2DouYinActivity.this, getString(R.string.lib_share_errcode_deny));
                                ShareManager.getInstance().source = "onTrackFailed";
                                ShareManager.getInstance().dispatchResult(ShareChannel.douyin, ShareResult.FAILED);
                            }
                            // A failure result for the wechat channel is dispatched whether or not
                            // the toast flag is set.
                            ShareManager.getInstance().dispatchResult(ShareChannel.wechat, ShareResult.FAILED);
                            finish();
                        }
                    });
        } else {
            downloadResource();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate so the screen opens with no transition animation.
        overridePendingTransition(0, 0);
        /**
         * 注入路由参数
         */
        RouterManager.getInstance().inject(this);

        super.onCreate(savedInstanceState);

        /**
         * 屏幕朝向：默认竖屏，设置了横屏时才横屏
         */
        if (isLandscape) {
            // Landscape is requested only when it is not already the requested orientation;
            // otherwise portrait is set.
            if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(R.layout.lib_share_activity_share_common);
        loadingView = findViewById(R.id.share_loading);
        // The same loading view is fetched again as a RelativeLayout to reach its text child.
        RelativeLayout loadingLayout = findViewById(R.id.share_loading);
        TextView loadingTextView = loadingLayout.findViewById(R.id.loading_text);
        loadingTextView.setText("分享中");
        // The result code is set before any finish path, so the caller receives it however the
        // screen closes.
        setResult(2000);

        // Needs non-null share data and an img or video type. For example, an audio share fails
        // here before any SDK or permission work.
        if (ShareManager.getInstance().getShareData() == null || !((ShareManager.getInstance().getShareTypeValue() == ShareType.img.getValue()) || ShareManager.getInstance().getShareTypeValue() == ShareType.video.getValue())) {
            ToastUtils.showToast(this, getString(R.string.lib_share_errcode_deny));
            ShareManager.getInstance().source = "type错误" + ShareManager.getInstance().getShareTypeValue();
            ShareManager.getInstance().dispatchResult(ShareChannel.douyin, ShareResult.FAILED);
            finish();
            return;
        }

        //init share info
        SdkManager.init(new SdkConfig("YOUR_DOUYIN_CLIENT_KEY"));
        // The SDK must be initialised with the client key before the API instance is fetched.
        douYinApi = SdkManager.getApi(this);
        shareRequest = new ShareRequest.Builder();

        //ensure dir exist
        ImageDirectories.ensureDirectory(DIR_CYVONEX);
        //request photo permission
        AlbumPermissionRequester permissionRequester = new AlbumPermissionRequester(this, new AlbumPermissionListener() {
            @Override
            public void photoAlbumPermissionAskAgain() {
                ShareManager.getInstance().source = "权限错误";
                ShareManager.getInstance().dispatchResult(ShareChannel.douyin, ShareResult.FAILED);
                finish();
            }

            @Override
            public void photoAlbumPermissionFailed() {
                ToastUtils.showToast(Share2DouYinActivity.this, getString(R.string.lib_share_errcode_deny));
                ShareManager.getInstance().source = "权限错误";
                ShareManager.getInstance().dispatchResult(ShareChannel.douyin, ShareResult.FAILED);
                finish();
            }


            @Override
            public void photoAlbumPermissionSucceed() {
                loadingView.setVisibility(View.VISIBLE);
                trackAndShare();
            }
        });
        // The whole share flow starts only from this request's success callback.
        permissionRequester.requestPermission();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Set after super.onDestroy; the tracking callbacks check it before touching views.
        destroyed = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        /**
         * 暂停下载
         */
        if (downloader != null) {
            // Pausing here fires onPause of the callback, which dispatches a cancel result and
            // closes the screen.
            downloader.pause(resourcePath);
        }
    }
}
