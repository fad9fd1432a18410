/*
 * Shares the current ShareParams to Weibo, or through ShareSender for a server share. startShare
 * tracks a channel click, installs the Weibo SDK, registers a WbShareHandler and calls
 * loadThumbnailAndShare. That method gets a bitmap from the image URL through Glide, or uses the
 * local image, and passes it to sendWeiboMessage to build and send a multi-message. The Weibo
 * app's reply arrives through onNewIntent, and the handler sends it on to the three
 * WbShareCallback methods. Each of these notifies the params' callback or shows a toast and,
 * except a server-share success, finishes. The destroyed flag keeps late Glide callbacks from
 * acting on a closed activity.
 */
package com.cyvonex.app.share_sdk;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.share.WbShareCallback;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.sina.weibo.sdk.utils.Utility;
import com.cyvonex.analytics.Analytics;
import com.cyvonex.app.share_sdk.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class Share2SinaActivity extends BaseShareActivity implements WbShareCallback {

    /**
     * Created only on the non-server path and null otherwise, which onNewIntent checks before
     * forwarding.
     */
    private WbShareHandler shareHandler;
    private View loadingView;
    /**
     * Set in onDestroy and read by the Glide callbacks and sendWeiboMessage, so work that arrives
     * after the activity is gone is dropped.
     */
    private boolean destroyed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        overridePendingTransition(0,0);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_common);

        loadingView = findViewById(R.id.share_loading);
        loadingView.setVisibility(View.GONE);

        // Result 2000 lets ShareEntryActivity finish when this activity closes.
        setResult(2000);

        if (getShareParams() == null) {
            finish();
        } else {
            startShare();
        }
    }


    private void startShare() {

        JSONObject channelClickParams = new JSONObject();
        try {
            channelClickParams.put("click_id", "parent_app_picksharechannel_click");
            channelClickParams.put("sharechannel_id", "sharechannel_sina");
            channelClickParams.put("click_content", getTriggerContent());
            channelClickParams.put("$url", getShareUrl());
            channelClickParams.put("app_kid_id", getKidId());
        } catch (JSONException ignore) {
        }
        Analytics.track(this, "app_click", channelClickParams);

        if (isServerShare()) {
            // 服务端分享
            loadingView.setVisibility(View.VISIBLE);
            ShareSender.with(this).send(this, "sharechannel_sina", getTriggerContent(), getShareUrl(), getKidId(), getShareExtra(), new ShareSender.ShareResultListener() {

            });
        } else {
            // 微博分享
            WbSdk.install(this, new AuthInfo(this, "YOUR_WEIBO_APP_KEY", "http://www.share-redirect.example",
                    "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write"));
            // The SDK is installed before the handler is created and registered; shareHandler has
            // to be set before loadThumbnailAndShare, because sendWeiboMessage calls it.
            shareHandler = new WbShareHandler(Share2SinaActivity.this);
            shareHandler.registerApp();
            loadThumbnailAndShare(ShareManager.getParams().getContentType());
        }

    }

    /**
     * With no image URL, the local image is shared if one exists. If neither exists, nothing is
     * sent and the share is reported as failed.
     */
    private void loadThumbnailAndShare(final ShareContentType contentType) {

        // A non-empty imageUrl takes priority over a local image; TextUtils.isEmpty treats null
        // and "" alike.
        if (TextUtils.isEmpty(getShareParams().getImageUrl())) {
            if (getShareParams().hasLocalImage()) {
                sendWeiboMessage(contentType, getShareParams().getLocalImage());
            } else {
                // With neither an image URL nor a local image, the failure callback is called
                // directly and nothing is sent.
                onWbShareFail();
            }
        } else {
            loadingView.setVisibility(View.VISIBLE);
            // Glide is bound to this activity. A load failure reports error 1 and finishes without
            // falling back to the local image.
            Glide.with(this)
                    .load(getShareParams().getImageUrl())
                    .asBitmap()
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onLoadFailed(Exception e, Drawable drawable) {
                            if (!destroyed) {
                                loadingView.setVisibility(View.GONE);
                                if (getShareParams().hasCallback()) {
                                    getShareParams().notifyResult(1);
                                } else {
                                    ToastUtil.show(Share2SinaActivity.this, getString(R.string.errcode_deny));
                                }
                                finish();
                            }
                        }

                        @Override
                        public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                            // Loading is hidden, then the downloaded bitmap goes to
                            // sendWeiboMessage with the content type captured when the load
                            // started.
                            if (!destroyed) {
                                loadingView.setVisibility(View.GONE);
                                sendWeiboMessage(contentType, bitmap);
                            }
                        }
                    });
        }
    }

    private void sendWeiboMessage(ShareContentType contentType, Bitmap bitmap) {
        // Returns early if the activity was destroyed while the image was loading.
        if (destroyed) {
            return;
        }

        WeiboMultiMessage weiboMultiMessage = new WeiboMultiMessage();

        // For img content, a direct share sends the image, a webpage card and the title text
        // together, and any other img share sends only the image. Every other type sends a titled
        // webpage card plus title text, with no image object.
        if (contentType == ShareContentType.img) {
            if (getShareParams().isDirectShare()) {
                weiboMultiMessage.imageObject = createImageObject(bitmap);
                weiboMultiMessage.mediaObject = createWebpageObject(bitmap);
                TextObject textObject = new TextObject();
                textObject.text = getShareParams().getTitle();
                weiboMultiMessage.textObject = textObject;

            } else {
                weiboMultiMessage.imageObject = createImageObject(bitmap);
            }
        } else {
            weiboMultiMessage.mediaObject = createTitledWebpageObject(bitmap);
            TextObject textObject = new TextObject();
            textObject.text = getShareParams().getTitle();
            weiboMultiMessage.textObject = textObject;
        }

        // The outcome does not come back from this call; it arrives later through onNewIntent and
        // doResultIntent to the WbShareCallback methods.
        shareHandler.shareMessage(weiboMultiMessage, true);
    }

    private ImageObject createImageObject(Bitmap bitmap) {
        ImageObject imageObject = new ImageObject();
        imageObject.setImageObject(bitmap);
        return imageObject;
    }

    private WebpageObject createTitledWebpageObject(Bitmap bitmap) {
        // Same as createWebpageObject, except that it also sets the title from the params.
        WebpageObject webpageObject = createWebpageObject(bitmap);
        webpageObject.title = getShareParams().getTitle();
        return webpageObject;
    }

    private WebpageObject createWebpageObject(Bitmap bitmap) {
        WebpageObject mediaObject = new WebpageObject();
        // A new GUID for each message gives each webpage object its own identify value.
        mediaObject.identify = Utility.generateGUID();
        mediaObject.defaultText = getShareParams().getTitle();
        mediaObject.description = getShareParams().getSummary();
        mediaObject.actionUrl = getShareParams().getTargetUrl();
        // The same bitmap, loaded by Glide or taken from the local image, also serves as the card
        // thumbnail.
        mediaObject.setThumbImage(bitmap);

        return mediaObject;
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The handler is null on a server share, so in that case the intent is not forwarded.
        if (shareHandler != null) {
            shareHandler.doResultIntent(intent, this);
        }
    }

    @Override
    public void onWbShareSuccess() {
        JSONObject params = new JSONObject();
        try {
            params.put("trigger_id", "parent_app_pickshare_success_trigger");
            params.put("trigger_content", getTriggerContent());
            params.put("sharechannel_id", "sharechannel_sina");
            params.put("$url", getShareUrl());
            params.put("app_kid_id", getKidId());
        } catch (JSONException ignore) {
        }
        // The success trigger is tracked before either the server follow-up or the local finish.
        Analytics.track(this, "app_trigger", params);

        // A server share stays open with loading shown while sendWithResult runs; only the local
        // path reports 0 and finishes.
        if (isServerShare()) {
            loadingView.setVisibility(View.VISIBLE);
            ShareSender.with(this).sendWithResult(this, "sharechannel_sina", getTriggerContent(), getShareUrl(), getKidId(), getShareExtra(), new ShareSender.ShareResultListener() {
            });
        } else {
            if (getShareParams().hasCallback()) {
                getShareParams().notifyResult(0);
            } else {
                ToastUtil.show(this, getString(R.string.errcode_success));
            }

            finish();
        }

    }

    @Override
    public void onWbShareCancel() {
        // Cancel reports code 1 and the deny toast, the same as onWbShareFail.
        if (getShareParams().hasCallback()) {
            getShareParams().notifyResult(1);
        } else {
            ToastUtil.show(this, getString(R.string.errcode_deny));
        }

        finish();
    }

    @Override
    public void onWbShareFail() {
        if (getShareParams().hasCallback()) {
            getShareParams().notifyResult(1);
        } else {
            ToastUtil.show(this, getString(R.string.errcode_deny));
        }

        finish();
    }

    private ShareParams getShareParams() {
        return ShareManager.getParams();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        destroyed = true;
    }

    @Override
    public void finish() {
        // Turns off the exit animation, matching the zero transition at entry.
        super.finish();
        overridePendingTransition(0,0);
    }
}
