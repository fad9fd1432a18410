/*
 * Shares the data held by the ShareManager singleton to Sina Weibo and reports the outcome back
 * through ShareManager.dispatchResult. onCreate injects the landscape flag, sets orientation and
 * layout, then calls startShare. startShare logs click events, optionally waits for an
 * asynchronous click-tracking callback, registers the Weibo share handler and calls
 * shareWithThumbnail, which uses the stored bitmap or loads a thumbnail with Glide before
 * sendWeiboMessage builds the message. The SDK answers through onNewIntent into the
 * WbShareCallback methods: cancel and error dispatch FAILED and finish, while onComplete
 * dispatches SUCCESS, possibly after a tracking call. The destroyed flag guards the Glide and
 * tracking callbacks.
 */
package com.cyvonex.app.share.controller;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import app.analytics2.ParentAppTracker;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.transition.Transition;
import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.share.WbShareCallback;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.sina.weibo.sdk.utils.Utility;
import com.cyvonex.app.share.helper.ShareUtils;
import com.cyvonex.app.share.model.ShareChannel;
import com.cyvonex.app.share.model.ShareDataBean;
import com.cyvonex.app.share.model.ShareResult;
import com.cyvonex.app.share.model.ShareType;
import com.cyvonex.app.share_sdk.R;

import tracking2.PageTriggerEvent;
import tracking2.ViptrackEvent;

import com.bumptech.glide.request.target.SimpleTarget;

import ui.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

import app.nav.RouterManager;

import app.share2.ShareManager;

import share.ShareInfo;

@Route(path = "/share/sina")
public class Share2SinaActivity extends FragmentActivity implements WbShareCallback {
    /**
     * Filled from the launch intent by the inject call in onCreate, before the orientation is
     * chosen; when left false the activity is forced to portrait.
     */
    @Autowired
    public boolean isLandscape = false;
    /**
     * Spinner shown while a Glide thumbnail load or a tracking call is pending; it is assigned in
     * onCreate, so it is null before setContentView has run.
     */
    public View loadingView;
    /**
     * Stays null until startShare registers it; onNewIntent skips result delivery while it is
     * null.
     */
    public WbShareHandler weiboShareHandler;
    /**
     * Set in onDestroy; every Glide and tracking callback checks it first, so a late reply does
     * not touch views, send a share or dispatch a result.
     */
    public boolean destroyed = false;

    @Override
    public void finish() {
        super.finish();
        // Zero animations after finishing, matching the call at the start of onCreate, so the
        // activity opens and closes without a transition.
        overridePendingTransition(0, 0);
    }

    public final ImageObject createImageObject(Bitmap bitmap) {
        ImageObject imageObject = new ImageObject();
        imageObject.setImageData(bitmap);
        return imageObject;
    }

    /**
     * Re-reads the singleton on every call rather than caching, so each getter below sees the
     * current share data; onCreate finishes early when this is null.
     */
    public final ShareDataBean getShareData() {
        return ShareManager.getInstance().getShareData();
    }

    /**
     * Same object as createWebpageObject with the title added; it is used only for non-image share
     * types.
     */
    public final WebpageObject createWebpageMedia(Bitmap bitmap) {
        WebpageObject mediaObject = createWebpageObject(bitmap);
        mediaObject.title = getShareData().getTitle();
        return mediaObject;
    }

    public final WebpageObject createWebpageObject(Bitmap bitmap) {
        WebpageObject mediaObject = new WebpageObject();
        // A fresh GUID on every call, so each message gets its own identifier.
        mediaObject.identify = Utility.generateGUID();
        mediaObject.defaultText = getShareData().getTitle();
        mediaObject.description = getShareData().getDescription();
        mediaObject.actionUrl = getShareData().getLink();
        mediaObject.thumbData = toThumbData(bitmap);
        return mediaObject;
    }

    /**
     * Returns null for a null bitmap, so a webpage share without a thumbnail carries no thumbData;
     * otherwise the bitmap is encoded as JPEG at quality 85 into memory.
     */
    private static byte[] toThumbData(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
        return out.toByteArray();
    }

    /**
     * Message shape by case: an image share with a share channel sends the image, a webpage card
     * and the title as text; an image share without a channel sends the image alone; every other
     * type sends a webpage card plus the title text.
     */
    public final void sendWeiboMessage(ShareType shareType, Bitmap bitmap) {
        if (destroyed) return;
        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
        if (shareType == ShareType.img) {
            if (getShareData().hasShareChannel()) {
                weiboMessage.imageObject = createImageObject(bitmap);
                weiboMessage.mediaObject = createWebpageObject(bitmap);
                TextObject textObject = new TextObject();
                textObject.text = getShareData().getTitle();
                weiboMessage.textObject = textObject;
            } else {
                weiboMessage.imageObject = createImageObject(bitmap);
            }
        } else {
            weiboMessage.mediaObject = createWebpageMedia(bitmap);
            TextObject textObject = new TextObject();
            textObject.text = getShareData().getTitle();
            weiboMessage.textObject = textObject;
        }
        // Relies on weiboShareHandler having been created in startShare, which always happens
        // before shareWithThumbnail can reach this call.
        weiboShareHandler.shareMessage(weiboMessage, true);
    }

    /**
     * With no thumbnail URL the stored bitmap is used directly, and if there is no image data
     * a webpage share is sent without a thumbnail while an image share fails. With a URL the thumbnail is loaded
     * asynchronously while the loading view is shown.
     */
    public final void shareWithThumbnail(ShareType shareType) {
        if (TextUtils.isEmpty(getShareData().getThumbnail())) {
            if (getShareData().isHasImgData()) {
                sendWeiboMessage(shareType, getShareData().getImgBitmap());
            } else if (shareType != ShareType.img) {
                sendWeiboMessage(shareType, null);
            } else {
                // Same failure path as a cancelled share: an optional toast, a FAILED result to
                // ShareManager, then finish.
                if (getShareData().isShowResultToast()) {
                    ToastUtils.showToast(Share2SinaActivity.this, getString(R.string.lib_share_errcode_deny));
                }
                ShareManager.getInstance().dispatchResult(ShareChannel.sina, ShareResult.FAILED);
                finish();
            }
        } else {
            loadingView.setVisibility(View.VISIBLE);
            // with(this) ties the request to this activity, and the loading view stays visible
            // until one of the two callbacks hides it.
            Glide.with(this).asBitmap().load(getShareData().getThumbnail()).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                    // The load may finish after the activity is gone, in which case nothing is
                    // shown or sent.
                    if (destroyed) return;
                    loadingView.setVisibility(View.GONE);
                    sendWeiboMessage(shareType, bitmap);
                }

                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    // A thumbnail that fails to load aborts the whole share as FAILED instead of
                    // sending without it.
                    if (destroyed) return;
                    loadingView.setVisibility(View.GONE);
                    if (getShareData().isShowResultToast()) {
                        ToastUtils.showToast(Share2SinaActivity.this, getString(R.string.lib_share_errcode_deny));
                    }
                    ShareManager.getInstance().dispatchResult(ShareChannel.sina, ShareResult.FAILED);
                    finish();
                }
            });
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Suppresses the opening animation; it is done before super.onCreate, like the injection
        // below.
        overridePendingTransition(0, 0);
        // Injection must come before the isLandscape check, or the field would still hold its
        // default false.
        RouterManager.getInstance().inject(this);
        super.onCreate(savedInstanceState);
        if (isLandscape) {
            // Landscape is requested only when it is not already the requested orientation;
            // otherwise the activity is forced to portrait.
            if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.lib_share_activity_share_common);
        loadingView = findViewById(R.id.share_loading);
        loadingView.setVisibility(View.GONE);
        // Result code 2000 is set before any early finish, so the caller receives it on every exit
        // path.
        setResult(2000);

        // Without share data the activity closes without dispatching any result to ShareManager.
        if (getShareData() == null) {
            finish();
            return;
        }

        startShare();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The flag is raised after super.onDestroy; pending callbacks that arrive later return
        // early.
        destroyed = true;
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The Weibo app returns the share outcome as a new intent; doResultIntent routes it to
        // onComplete, onCancel or onError on this activity.
        if (weiboShareHandler != null) weiboShareHandler.doResultIntent(intent, this);
    }

    @Override
    public void onCancel() {
        // A user cancel is reported exactly like an error: FAILED, with the same deny toast.
        if (getShareData().isShowResultToast())
            ToastUtils.showToast(Share2SinaActivity.this, getString(R.string.lib_share_errcode_deny));
        ShareManager.getInstance().dispatchResult(ShareChannel.sina, ShareResult.FAILED);
        finish();
    }

    @Override
    public void onError(com.sina.weibo.sdk.common.UiError error) {
        if (getShareData().isShowResultToast())
            ToastUtils.showToast(Share2SinaActivity.this, getString(R.string.lib_share_errcode_deny));
        ShareManager.getInstance().dispatchResult(ShareChannel.sina, ShareResult.FAILED);
        finish();
    }

    @Override
    public void onComplete() {
        // A JSONException is swallowed, so the sensor event is still sent with whatever attributes
        // were added before the failure.
        JSONObject attributes = new JSONObject();
        try {
            attributes.put("trigger_id", "parent_app_pickshare_success_trigger");
            attributes.put("trigger_content", ShareManager.getInstance().getLink());
            attributes.put("sharechannel_id", "sharechannel_sina");
            attributes.put("$url", ShareManager.getInstance().getSensorUrl());
            attributes.put("app_kid_id", ShareManager.getInstance().getSensorKidId());
        } catch (JSONException e) {
        }
        ParentAppTracker.trackSensorEvent(this, "app_trigger", attributes);

        PageTriggerEvent.Builder.create("parent_app_pickshare_success_trigger")
                .put("content", "sharechannel_sina")
                .put("$title", ShareInfo.getShareParams() != null ? ShareInfo.getShareParams().get(ShareInfo.shareTitleKey) : "")
                .put("$url", ShareInfo.getShareParams() != null ? ShareInfo.getShareParams().get(ShareInfo.shareUrlKey) : "")
                .put("content_title", ShareManager.getInstance().getShareData().getTitle())
                .build().track(this);

        // With tracking enabled, SUCCESS is dispatched only after trackTrigger replies through its
        // callback.
        if (ShareManager.getInstance().isNeedTrack()) {
            loadingView.setVisibility(View.VISIBLE);
            ShareUtils.getInstance(Share2SinaActivity.this).trackTrigger(Share2SinaActivity.this, "sharechannel_sina", ShareManager.getInstance().getTrackOrLink(), ShareManager.getInstance().getSensorUrl(), ShareManager.getInstance().getSensorKidId(), ShareManager.getInstance().getSensorParentId(), new ShareUtils.OnTrackInterface() {
                @Override
                public void onTrackContinue() {
                    if (destroyed) return;
                    loadingView.setVisibility(View.GONE);
                    if (getShareData().isShowResultToast())
                        ToastUtils.showToast(Share2SinaActivity.this, getString(R.string.lib_share_errcode_success));
                    ShareManager.getInstance().dispatchResult(ShareChannel.sina, ShareResult.SUCCESS);
                    finish();
                }

                @Override
                public void onTrackFailed() {
                    // On tracking failure the activity is not finished here; a dialog is shown
                    // instead, with the sina channel and a SUCCESS result passed to it.
                    if (destroyed) return;
                    loadingView.setVisibility(View.GONE);
                    ShareUtils.getInstance(Share2SinaActivity.this).showTrackFailedDialog(Share2SinaActivity.this, ShareChannel.sina, ShareResult.SUCCESS);
                }
            });
        } else {
            // Without tracking, success is reported and the activity closes at once.
            if (getShareData().isShowResultToast())
                ToastUtils.showToast(Share2SinaActivity.this, getString(R.string.lib_share_errcode_success));
            ShareManager.getInstance().dispatchResult(ShareChannel.sina, ShareResult.SUCCESS);
            finish();
        }
    }

    /**
     * Logs the channel click, then sets up the Weibo SDK either directly or only after trackClick
     * reports continue; a tracking failure aborts with FAILED before the SDK is installed.
     */
    public final void startShare() {
        JSONObject attributes = new JSONObject();
        try {
            attributes.put("click_id", "parent_app_picksharechannel_click");
            attributes.put("sharechannel_id", "sharechannel_sina");
            attributes.put("click_content", ShareManager.getInstance().getLink());
            attributes.put("$url", ShareManager.getInstance().getSensorUrl());
            attributes.put("app_kid_id", ShareManager.getInstance().getSensorKidId());
        } catch (JSONException e) {
        }
        ParentAppTracker.trackSensorEvent(this, "app_click", attributes);

        ViptrackEvent.Builder.create("parent_app_picksharechannel_click")
                .put("content", "sharechannel_sina")
                .put("$title", ShareInfo.getShareParams() != null ? ShareInfo.getShareParams().get(ShareInfo.shareTitleKey) : "")
                .put("$url", ShareInfo.getShareParams() != null ? ShareInfo.getShareParams().get(ShareInfo.shareUrlKey) : "")
                .put("content_title", ShareManager.getInstance().getShareData().getTitle())
                .build().track(this);

        // Both branches of this check run the same SDK setup; when changing it, keep the two
        // copies in step.
        if (ShareManager.getInstance().isNeedTrack()) {
            loadingView.setVisibility(View.VISIBLE);
            ShareUtils.getInstance(Share2SinaActivity.this).trackClick(Share2SinaActivity.this, "sharechannel_sina", ShareManager.getInstance().getTrackOrLink(), ShareManager.getInstance().getSensorUrl(), ShareManager.getInstance().getSensorKidId(), ShareManager.getInstance().getSensorParentId(), new ShareUtils.OnTrackInterface() {
                @Override
                public void onTrackContinue() {
                    if (destroyed) return;
                    loadingView.setVisibility(View.GONE);
                    // sina
                    AuthInfo authinfo = new AuthInfo(Share2SinaActivity.this, "YOUR_WEIBO_APP_KEY", "http://www.share-app.example", "email,direct_messages_read," + "direct_messages_write,friendships_groups_read,friendships_groups_write," + "statuses_to_me_read,follow_app_official_microblog," + "invitation_write");
                    WbSdk.install(Share2SinaActivity.this, authinfo);
                    weiboShareHandler = new WbShareHandler(Share2SinaActivity.this);
                    weiboShareHandler.registerApp();
                    shareWithThumbnail(getShareData().getType());
                }

                @Override
                public void onTrackFailed() {
                    // Tracking failure ends the share before any Weibo call, with the same deny
                    // toast and FAILED result as a cancel.
                    if (destroyed) return;
                    loadingView.setVisibility(View.GONE);
                    if (getShareData().isShowResultToast())
                        ToastUtils.showToast(Share2SinaActivity.this, getString(R.string.lib_share_errcode_deny));
                    ShareManager.getInstance().dispatchResult(ShareChannel.sina, ShareResult.FAILED);
                    finish();
                }
            });
        } else {
            AuthInfo authinfo = new AuthInfo(Share2SinaActivity.this, "YOUR_WEIBO_APP_KEY", "http://www.share-app.example", "email,direct_messages_read," + "direct_messages_write,friendships_groups_read,friendships_groups_write," + "statuses_to_me_read,follow_app_official_microblog," + "invitation_write");

            // Untracked path: the same setup runs synchronously from onCreate, without showing the
            // loading view.
            WbSdk.install(this, authinfo);
            weiboShareHandler = new WbShareHandler(Share2SinaActivity.this);
            weiboShareHandler.registerApp();
            shareWithThumbnail(getShareData().getType());
        }
    }

}
