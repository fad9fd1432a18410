/*
 * Shares the current ShareParams to a WeChat chat (scene 0) or to the Moments timeline (scene 1),
 * chosen from the params' channel in onCreate. Each start method tracks a channel click and then
 * either hands off to ShareSender for a server share or calls shareToScene. Image content becomes
 * a bitmap from the URL, falling back to the local image; shareBitmapToScene compresses it on a
 * worker thread before ShareSender.sendBitmap. Other content is fetched as raw bytes through
 * ShareSender.loadImageBytes and sent with sendImageBytes. Background results are posted to
 * mainHandler, and the Glide and byte callbacks check the destroyed flag before acting.
 */
package com.cyvonex.app.share_sdk;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.cyvonex.analytics.Analytics;
import com.cyvonex.app.share_sdk.util.StringUtil;
import com.cyvonex.app.share_sdk.util.ToastUtil;
import com.cyvonex.app.utils.network.NetworkUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class Share2WeChatActivity extends BaseShareActivity {

    private View loadingView;
    private boolean destroyed = false;
    /**
     * Bound to the main looper so that results from the byte loader and the compression thread are
     * handled on the UI thread.
     */
    private Handler mainHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        overridePendingTransition(0,0);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_common);

        loadingView = findViewById(R.id.share_loading);
        loadingView.setVisibility(View.GONE);

        mainHandler = new Handler(Looper.getMainLooper());

        // Result 2000 lets ShareEntryActivity finish when this activity closes.
        setResult(2000);

        if (getShareParams() == null) {
            finish();
        } else {
            // A channel other than moments or wechat starts nothing and leaves the activity open.
            if (getShareParams().getChannel() == ShareChannel.moments) {
                startMomentsShare();
            } else if (getShareParams().getChannel() == ShareChannel.wechat) {
                startWeChatShare();
            }
        }
    }

    private void startWeChatShare() {
        // Only the chat path checks the network here. With no connection, a toast is shown and the
        // method returns without finishing.
        if (isNetworkUnavailable(this)) {
            return;
        }

        JSONObject channelClickParams = new JSONObject();
        try {
            channelClickParams.put("click_id", "parent_app_picksharechannel_click");
            channelClickParams.put("sharechannel_id", "sharechannel_wechat");
            channelClickParams.put("click_content", getTriggerContent());
            channelClickParams.put("$url", getShareUrl());
            channelClickParams.put("app_kid_id", getKidId());
        } catch (JSONException ignore) {
        }
        Analytics.track(this, "app_click", channelClickParams);


        if (isServerShare()) {
            loadingView.setVisibility(View.VISIBLE);
            ShareSender.with(this).send(this, "sharechannel_wechat", getTriggerContent(), getShareUrl(), getKidId(), getShareExtra(), new ShareSender.ShareResultListener() {
            });
        } else {
            // scene 0: chat session
            shareToScene(0);
        }
    }

    private void startMomentsShare() {
        JSONObject channelClickParams = new JSONObject();
        try {
            channelClickParams.put("click_id", "parent_app_picksharechannel_click");
            channelClickParams.put("sharechannel_id", "sharechannel_moment");
            channelClickParams.put("click_content", getTriggerContent());
            channelClickParams.put("$url", getShareUrl());
            channelClickParams.put("app_kid_id", getKidId());
        } catch (JSONException ignore) {
        }
        Analytics.track(this, "app_click", channelClickParams);

        // A server share shows loading and leaves sending to ShareSender; shareToScene is not
        // used.
        if (isServerShare()) {
            loadingView.setVisibility(View.VISIBLE);
            ShareSender.with(this).send(this, "sharechannel_moment", getTriggerContent(), getShareUrl(), getKidId(), getShareExtra(), new ShareSender.ShareResultListener() {
            });
        } else {
            // scene 1: moments timeline
            shareToScene(1);
        }
    }


    private void shareToScene(final int scene) {
        // For img content, the URL is tried through Glide first; on a failed or empty URL the
        // local image is used, and without one the share fails. Other types take the byte path,
        // which runs even when imageUrl is empty.
        if (getShareParams().getContentType() == ShareContentType.img) {
            if (!StringUtil.isEmpty(getShareParams().getImageUrl())) {
                loadingView.setVisibility(View.VISIBLE);
                // Glide is tied to the application, not the activity, so the destroyed check in
                // each callback is what stops a closed activity from sending.
                Glide.with(getApplication())
                        .load(getShareParams().getImageUrl())
                        .asBitmap()
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(final Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                                if (!destroyed) {
                                    loadingView.setVisibility(View.GONE);
                                    shareBitmapToScene(scene, bitmap);
                                }
                            }

                            @Override
                            public void onLoadFailed(Exception e, Drawable drawable) {
                                if (!destroyed) {
                                    loadingView.setVisibility(View.GONE);
                                    // Unlike the Sina flow, a failed download falls back to the
                                    // local image before giving up.
                                    if (getShareParams().hasLocalImage()) {
                                        shareBitmapToScene(scene, getShareParams().getLocalImage());
                                    } else {
                                        shareFailed();
                                    }
                                }
                            }
                        });

            } else if (getShareParams().hasLocalImage()) {

                shareBitmapToScene(scene, getShareParams().getLocalImage());

            } else {
                shareFailed();
            }

        } else {

            loadingView.setVisibility(View.VISIBLE);

            ShareSender.loadImageBytes(this, getShareParams().getImageUrl(), new ShareSender.ImageBytesCallback() {
                @Override
                public void onImageBytes(final byte[] bytes) {
                    // The bytes are posted to mainHandler before any view is touched or finish is
                    // called.
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (!destroyed) {
                                loadingView.setVisibility(View.GONE);
                                // With null bytes, nothing is sent, error 1 is reported and the
                                // activity is finished.
                                if (bytes != null) {
                                    ShareSender.with(Share2WeChatActivity.this).sendImageBytes(scene, bytes, getShareParams().getTargetUrl(),
                                            getShareParams().getTitle(), getShareParams().getSummary(), getShareParams().getContentType());
                                    // Finishes right after handing off the bytes; no callback or
                                    // toast reports success on this path.
                                    finish();
                                } else {
                                    shareFailed();
                                }
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * Reports error 1 to the page's callback, or shows a toast without one, and finishes.
     */
    private void shareFailed() {
        if (getShareParams().hasCallback()) {
            getShareParams().notifyResult(1);
        } else {
            ToastUtil.show(Share2WeChatActivity.this, getString(R.string.errcode_deny));
        }

        finish();
    }

    private void shareBitmapToScene(final int scene, final Bitmap bitmap) {
        // Compression and byte conversion run on a new thread. sendBitmap then gets the original
        // bitmap plus the bytes of the compressed copy, and the activity finishes on the main
        // thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap compressed = BitmapUtil.compressForShare(bitmap);
                final byte[] bytes = BitmapUtil.toBytes(compressed);

                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        ShareSender.with(Share2WeChatActivity.this).sendBitmap(scene, bitmap, bytes);
                        finish();
                    }
                });
            }
        }).start();
    }

    /**
     * 检查网络状态
     */
    private boolean isNetworkUnavailable(Context context) {
        boolean result = false;
        // Returns true, after a toast, only when NetworkUtil reports no connection; the cast needs
        // context to be an Activity.
        if (!NetworkUtil.isNetworkConnected(context)) {
            ToastUtil.show((Activity)context, getString(R.string.login_network_error_hint));
            result = true;
        }
        return result;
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
        super.finish();
        // Turns off the exit animation, matching the zero transition at entry.
        overridePendingTransition(0,0);
    }
}
