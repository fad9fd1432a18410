/*
 * Runs one WeChat share, to a chat or to Moments, from share data held by the ShareManager
 * singleton, then finishes itself. onCreate picks the channel from the data or from the routed
 * shareChannel extra. The shareTo methods then check the network and record click events, and an
 * optional remote track call gates shareWithChannel. shareWithChannel chooses by content type:
 * images go through sendBitmapToWeChat on an io thread, while mini programs to a chat and all
 * other types load a thumbnail through ShareUtils and finish on the main handler via the nested
 * Runnable classes. The isDestroyed flag lets late callbacks skip work once the activity is gone.
 */
package com.cyvonex.app.share.controller;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.transition.Transition;
import com.cyvonex.app.share.helper.ShareUtils;
import com.cyvonex.app.share.model.ShareChannel;
import com.cyvonex.app.share.model.ShareDataBean;
import com.cyvonex.app.share.model.ShareResult;
import com.cyvonex.app.share.model.ShareType;
import com.cyvonex.app.share_sdk.R;

import network.NetworkUtils;

import com.bumptech.glide.request.target.SimpleTarget;

import ui.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

import app.nav.RouterManager;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import app.analytics2.ParentAppTracker;
import tracking.ClickTrackEvent;
import share.ShareInfo;
import app.share2.ShareManager;
import app.image2.BitmapUtils;
import utils.ImageStorageHelper;
import app.image2.StringUtils;

@Route(path = "/share/wechat")
public class Share2WeChatActivity extends FragmentActivity {

    /**
     * Progress view shown while a thumbnail or track call is pending; it is looked up in onCreate,
     * so it is null before then.
     */
    public View loadingView;

    /**
     * Main-looper handler created in onCreate; nested tasks and callbacks post to it to get back
     * to the main thread from loader or worker threads.
     */
    public Handler handler;

    /**
     * Read from the isLandscape extra by the injector; when the extra is absent the false default
     * stays, and onCreate then forces portrait.
     */
    @Autowired
    public boolean isLandscape = false;

    /**
     * Channel name from the intent; onCreate compares it with ShareChannel names as a second way
     * to select a channel when the bean's own channel does not match.
     */
    @Autowired(name = "shareChannel")
    public String shareChannel;

    /**
     * Set after super.onDestroy; async callbacks check it and return early so they do not touch
     * views or finish a destroyed activity.
     */
    public boolean isDestroyed =false;

    /**
     * Passing 0, 0 removes the exit animation, matching the call at the start of onCreate.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }

    /**
     * Returns true and shows a toast when no network is available; the context is cast to
     * Activity, so callers must pass an activity, as both share methods do with this.
     */
    public final boolean isNetNotWork(Context context) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            ToastUtils.show((Activity) context, getString(R.string.lib_framework_net_error_toast));
            return true;
        }
        return false;
    }

    /**
     * Reads the singleton's bean on each call instead of caching it, so every step sees the
     * current data; onCreate finishes early when it is null.
     */
    public final ShareDataBean getShareData() {
        return ShareManager.getInstance().getShareData();
    }



    /**
     * Fallback started on a new thread when the image stream errors: it compresses the bitmap with
     * the argument 32 off the main thread, then posts a ThumbnailSendTask to the main handler.
     */
    private static class ThumbnailFetchTask implements Runnable {
        private final ShareObserver observer;

        public ThumbnailFetchTask(ShareObserver observer) {
            this.observer = observer;
        }

        @Override
        public void run() {
            byte[] thumbData = BitmapUtils.compressToSize(observer.bitmap, 32);
            getHandler(observer.activity).post(new ThumbnailSendTask(this, thumbData));
        }
    }

    /**
     * Main-thread half of the fallback: shares the bitmap with the computed thumbnail bytes and
     * then finishes the activity.
     */
    private static class ThumbnailSendTask implements Runnable {
        private final byte[] thumbData;
        private final ThumbnailFetchTask fetchTask;

        public ThumbnailSendTask(ThumbnailFetchTask fetchTask, byte[] thumbData) {
            this.fetchTask = fetchTask;
            this.thumbData = thumbData;
        }

        @Override
        public void run() {
            ShareUtils.getInstance(fetchTask.observer.activity).shareImage(fetchTask.observer.channel, fetchTask.observer.bitmap, thumbData, null);
            fetchTask.observer.activity.finish();
        }
    }

    /**
     * Main-thread step after the mini program cover image loads. A null imageData hides the
     * loader, reports FAILED and finishes without sharing.
     */
    private static class MiniProgramSendTask implements Runnable {
        private final MiniProgramImageCallback callback;
        private final byte[] imageData;

        public MiniProgramSendTask(MiniProgramImageCallback callback, byte[] imageData) {
            this.callback = callback;
            this.imageData = imageData;
        }

        @Override
        public void run() {
            // The activity may have been destroyed while the cover loaded, so stop before touching
            // its view or calling finish.
            if (isActivityDestroyed(callback.activity)) return;
            getLoadingView(callback.activity).setVisibility(View.GONE);
            if (imageData != null) {
                // Every share field comes from the current bean; the loaded bytes are passed as
                // the cover image.
                ShareUtils.getInstance(callback.activity).shareMiniProgram(callback.channel, shareDataOf(callback.activity).getLink(), shareDataOf(callback.activity).getId(),
                        shareDataOf(callback.activity).getPath(),shareDataOf(callback.activity).isWithShareTicket(),shareDataOf(callback.activity).getTitle(), shareDataOf(callback.activity).getDescription(),
                        imageData);
                callback.activity.finish();
            } else {
                // Always reports wechat, because this task is only created from the mini program
                // branch, and that branch requires the chat channel.
                ShareManager.getInstance().dispatchResult(ShareChannel.wechat, ShareResult.FAILED);
                callback.activity.finish();
            }
        }
    }

    /**
     * Main-thread step after the link thumbnail loads. A null imageData hides the loader, reports
     * FAILED and finishes without sharing, the same as the mini program task.
     */
    private static class LinkSendTask implements Runnable {
        private final LinkImageCallback callback;
        private final byte[] imageData;

        public LinkSendTask(LinkImageCallback callback, byte[] imageData) {
            this.callback = callback;
            this.imageData = imageData;
        }

        @Override
        public void run() {
            if (isActivityDestroyed(callback.activity)) return;
            getLoadingView(callback.activity).setVisibility(View.GONE);
            if (imageData != null) {
                // Shares the link with the bean's own type; the loaded bytes serve as the
                // thumbnail.
                ShareUtils.getInstance(callback.activity).shareMedia(callback.channel, imageData, shareDataOf(callback.activity).getLink(), shareDataOf(callback.activity).getTitle(), shareDataOf(callback.activity).getDescription(),shareDataOf(callback.activity).getType());
                callback.activity.finish();
            } else {
                // Maps the scene code back to a ShareChannel: 0 (chat) reports wechat, 1
                // (timeline) reports moments.
                ShareManager.getInstance().dispatchResult(callback.channel == WXSceneSession ? ShareChannel.wechat : ShareChannel.moments, ShareResult.FAILED);
                callback.activity.finish();
            }
        }
    }

    /**
     * Main-thread subscriber for sendBitmapToWeChat. Completion finishes the activity; an error
     * retries by compressing the bitmap on a fresh thread through ThumbnailFetchTask, which
     * finishes the activity itself.
     */
    private static class ShareObserver implements Observer<Object> {
        private final Share2WeChatActivity activity;
        private final Bitmap bitmap;
        private final int channel;

        public ShareObserver(Share2WeChatActivity activity, Bitmap bitmap, int channel) {
            this.activity = activity;
            this.bitmap = bitmap;
            this.channel = channel;
        }

        @Override
        public void onCompleted() {
            activity.finish();
        }

        @Override
        public void onError(Throwable e) {
            new Thread(new ThumbnailFetchTask(this)).start();
        }

        /**
         * Values are already consumed in doOnNext upstream, so nothing is done here.
         */
        @Override
        public void onNext(Object o) {
        }
    }


    /**
     * Receives link thumbnail bytes from ShareUtils and posts them to the main handler as a
     * LinkSendTask, so view and share calls run on the main thread.
     */
    private static class LinkImageCallback implements ShareUtils.LoadImageDataCallback {
        private final Share2WeChatActivity activity;
        private final int channel;

        public LinkImageCallback(Share2WeChatActivity activity, int channel) {
            this.activity = activity;
            this.channel = channel;
        }


        @Override
        public void onResult(byte[] imageData) {
            getHandler(activity).post(new LinkSendTask(this,imageData));
        }
    }

    /**
     * Same hand-off as LinkImageCallback, but for the mini program cover image, via
     * MiniProgramSendTask.
     */
    private static class MiniProgramImageCallback implements ShareUtils.LoadImageDataCallback {
        private final Share2WeChatActivity activity;
        private final int channel;

        public MiniProgramImageCallback(Share2WeChatActivity activity, int channel) {
            this.activity = activity;
            this.channel = channel;
        }

        @Override
        public void onResult(byte[] imageData) {
            getHandler(activity).post(new MiniProgramSendTask(this,imageData));
        }
    }

    /**
     * Prepares and sends one image. The map step, on an io thread, either saves the bitmap to a
     * cache file and turns its path into a file URI, or compresses it to thumbnail bytes,
     * depending on ImageStorageHelper.
     */
    public final void sendBitmapToWeChat(int channel, Bitmap bitmap) {
        Observable.just(bitmap).map(new Func1<Bitmap, Object>() {
            @Override
            public Object call(Bitmap mBitmap) {
                // Both checks must pass to take the file route; otherwise compressed bytes are
                // produced.
                if(ImageStorageHelper.isFileShareSupported()&&ImageStorageHelper.isFileUriRequired()){
                    //将所有的图片文件都保存到磁盘文件，耗时的子线程
                    java.io.File shareFile = BitmapUtils.saveToCacheFile(Share2WeChatActivity.this,bitmap);
                    // A failed save gives a null path, which is handed to getFileUri unchanged.
                    String shareFilePath = shareFile == null ? null : shareFile.getAbsolutePath();
                    //返回的是图片文件的uri
                    return ImageStorageHelper.getFileUri(Share2WeChatActivity.this,shareFilePath);
                }else {
                    byte[] bytes = BitmapUtils.compressToSize(mBitmap, 32);//耗时的子线程
                    return bytes;}
            }
        }).subscribeOn(Schedulers.io()).doOnNext(new Action1<Object>() {
            // This step sits before observeOn, so the share call runs on the io thread and only
            // ShareObserver runs on the main thread.
            @Override
            public void call(Object object) {
                // Bytes are sent as thumbnail data and a String as a file path or URI; any other
                // value, null included, shares nothing, and the stream still completes and
                // finishes the activity.
                if (object instanceof byte[]) {
                    ShareUtils.getInstance(Share2WeChatActivity.this).shareImage(channel, bitmap, (byte[]) object, null);
                } else if (object instanceof String) {
                    ShareUtils.getInstance(Share2WeChatActivity.this).shareImage(channel, bitmap, null, (String) object);
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ShareObserver(this, bitmap, channel));//子线程开始，主线程主回调
    }

    /**
     * Chat entry point: fails fast without network, records the channel pick in two analytics
     * events, then shares at once or waits for ShareUtils.trackClick when the manager asks for
     * tracking.
     */
    public final void shareToWeChat() {
        if (isNetNotWork(this)) {
            ShareManager.getInstance().dispatchResult(ShareChannel.wechat, ShareResult.FAILED);
            finish();
            return;
        }

        JSONObject properties = new JSONObject();
        // A JSONException is swallowed, so the event is still sent with whatever keys were put
        // before the failure.
        try {
            properties.put("click_id", "parent_app_picksharechannel_click");
            properties.put("sharechannel_id", "sharechannel_wechat");
            properties.put("click_content", ShareManager.getInstance().getLink());
            properties.put("$url",ShareManager.getInstance().getSensorUrl());
            properties.put("app_kid_id", ShareManager.getInstance().getSensorKidId());

        } catch (JSONException ignore) {
        }

        ParentAppTracker.trackSensorEvent(this, "app_click", properties);

        // Title and URL fall back to empty strings when the share params map is null;
        // content_title reads the bean, which onCreate has already checked is not null.
        ClickTrackEvent.Builder.create("parent_app_picksharechannel_click")
                .put("content", "sharechannel_wechat")
                .put("$title", ShareInfo.getShareParams() == null ? "" : ShareInfo.getShareParams().get(ShareInfo.shareTitleKey))
                .put("$url", ShareInfo.getShareParams() == null ? "" : ShareInfo.getShareParams().get(ShareInfo.shareUrlKey))
                .put("content_title",ShareManager.getInstance().getShareData().getTitle())
                .build()
                .track(this);
        // With tracking on, the loader stays up until trackClick answers: continue goes on to the
        // share, and failure reports FAILED and finishes.
        if (ShareManager.getInstance().isNeedTrack()) {
            loadingView.setVisibility(View.VISIBLE);
            ShareUtils.getInstance(this).trackClick(this, "sharechannel_wechat",ShareManager.getInstance().getTrackOrLink(),ShareManager.getInstance().getSensorUrl(),ShareManager.getInstance().getSensorKidId(),ShareManager.getInstance().getSensorParentId(),new ShareUtils.OnTrackInterface() {
                @Override
                public void onTrackContinue() {
                    // The track reply can arrive after destroy, so all view and finish work is
                    // skipped then.
                    if (isDestroyed) return;
                    loadingView.setVisibility(View.GONE);
                    shareFromCallback(Share2WeChatActivity.this,WXSceneSession);
                }

                @Override
                public void onTrackFailed() {
                    if (isDestroyed) return;
                    loadingView.setVisibility(View.GONE);
                    if (shareDataOf(Share2WeChatActivity.this).isShowResultToast()) {
                        ToastUtils.show(Share2WeChatActivity.this, getString(R.string.lib_share_errcode_deny));
                    }
                    ShareManager.getInstance().dispatchResult(ShareChannel.wechat, ShareResult.FAILED);
                    finish();
                }
            });
        } else {
            shareWithChannel(WXSceneSession);
        }
    }

    /**
     * Same flow as shareToWeChat, but with the moment channel id, the timeline scene and moments
     * as the reported channel.
     */
    public final void shareToMoments() {
        if (isNetNotWork(this)) {
            ShareManager.getInstance().dispatchResult(ShareChannel.moments, ShareResult.FAILED);
            finish();
            return;
        }
        JSONObject properties = new JSONObject();
        try {
            properties.put("click_id", "parent_app_picksharechannel_click");
            properties.put("sharechannel_id", "sharechannel_moment");
            properties.put("click_content", ShareManager.getInstance().getLink());
            properties.put("$url",ShareManager.getInstance().getSensorUrl());
            properties.put("app_kid_id", ShareManager.getInstance().getSensorKidId());

        } catch (JSONException ignore) {
        }

        ParentAppTracker.trackSensorEvent(this, "app_click", properties);

        ClickTrackEvent.Builder.create("parent_app_picksharechannel_click")
                .put("content", "sharechannel_moment")
                .put("$title", ShareInfo.getShareParams() == null ? "" : ShareInfo.getShareParams().get(ShareInfo.shareTitleKey))
                .put("$url", ShareInfo.getShareParams() == null ? "" : ShareInfo.getShareParams().get(ShareInfo.shareUrlKey))
                .put("content_title",ShareManager.getInstance().getShareData().getTitle())
                .build()
                .track(this);

        if (ShareManager.getInstance().isNeedTrack()) {
            loadingView.setVisibility(View.VISIBLE);
            ShareUtils.getInstance(this).trackClick(this, "sharechannel_moment",ShareManager.getInstance().getTrackOrLink(),ShareManager.getInstance().getSensorUrl(),ShareManager.getInstance().getSensorKidId(),ShareManager.getInstance().getSensorParentId(),new ShareUtils.OnTrackInterface() {
                @Override
                public void onTrackContinue() {
                    if (isDestroyed) return;
                    loadingView.setVisibility(View.GONE);
                    shareFromCallback(Share2WeChatActivity.this,WXSceneTimeline);
                }

                @Override
                public void onTrackFailed() {
                    if (isDestroyed) return;
                    loadingView.setVisibility(View.GONE);
                    if (shareDataOf(Share2WeChatActivity.this).isShowResultToast()) {
                        ToastUtils.show(Share2WeChatActivity.this, getString(R.string.lib_share_errcode_deny));
                    }
                    // Failures here report moments, matching the scene this method shares to.
                    ShareManager.getInstance().dispatchResult(ShareChannel.moments, ShareResult.FAILED);
                    finish();
                }
            });
        } else {
            shareWithChannel(WXSceneTimeline);
        }
    }

    /**
     * Scene codes passed to ShareUtils; shareWithChannel relies on 0 meaning chat and any other
     * value meaning Moments.
     */
    private static final int WXSceneSession = 0;
    private static final int WXSceneTimeline = 1;

    /**
     * Chooses the send path by content type. For example, an img bean with an empty thumbnail but
     * bitmap data goes straight to sendBitmapToWeChat. A miniProgram bean on channel 1 maps to
     * moments, so it falls through to the link branch.
     */
    public final void shareWithChannel(final int channel) {
        final ShareChannel selectedChannel = channel == 0 ? ShareChannel.wechat : ShareChannel.moments;
        if (getShareData().getType() == ShareType.img) {
            if (!StringUtils.isEmpty(getShareData().getThumbnail())) {
                loadingView.setVisibility(View.VISIBLE);
                // Glide is bound to the application, not this activity, so its callbacks can still
                // arrive after destroy; both check isDestroyed first.
                Glide.with(getApplication()).asBitmap().load(getShareData().getThumbnail())
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                                if (isDestroyed) return;
                                loadingView.setVisibility(View.GONE);
                                shareImage(Share2WeChatActivity.this, channel, bitmap);

                            }

                            @Override
                            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                if (isDestroyed) return;
                                loadingView.setVisibility(View.GONE);
                                // When the download fails, the bean's in-memory bitmap is tried
                                // before reporting FAILED.
                                if (shareDataOf(Share2WeChatActivity.this).isHasImgData()) {
                                    shareImage(Share2WeChatActivity.this, channel, shareDataOf(Share2WeChatActivity.this).getImgBitmap());
                                } else {
                                    if (shareDataOf(Share2WeChatActivity.this).isShowResultToast()) {
                                        ToastUtils.show(Share2WeChatActivity.this, getString(R.string.lib_share_errcode_deny));
                                    }
                                    ShareManager.getInstance().dispatchResult(selectedChannel, ShareResult.FAILED);
                                    finish();
                                }
                            }
                        });
            } else if (getShareData().isHasImgData()) {
                sendBitmapToWeChat(channel, getShareData().getImgBitmap());
            } else {
                // There is no thumbnail and no bitmap, so nothing can be sent.
                if (getShareData().isShowResultToast()) {
                    ToastUtils.show(this, getString(R.string.lib_share_errcode_deny));
                }
                ShareManager.getInstance().dispatchResult(selectedChannel, ShareResult.FAILED);
                finish();
            }

        } else if (getShareData().getType() == ShareType.miniProgram&&selectedChannel== ShareChannel.wechat) {

            // Mini programs use the HD image as cover and only go to a chat; MiniProgramSendTask
            // hides the loader and finishes.
            loadingView.setVisibility(View.VISIBLE);
            ShareUtils.loadThumbnailAndShare(Share2WeChatActivity.this, getShareData().getHdImage(), new MiniProgramImageCallback(Share2WeChatActivity.this,channel),getShareData().getType());

        } else {
            // Every other case, including mini programs aimed at Moments, is shared as a link with
            // the thumbnail; the loader stays visible until LinkSendTask hides it.
            loadingView.setVisibility(View.VISIBLE);
            ShareUtils.loadThumbnailAndShare(Share2WeChatActivity.this, getShareData().getThumbnail(), new LinkImageCallback(Share2WeChatActivity.this,channel),ShareType.link);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        overridePendingTransition(0, 0);
        // Injection runs before super.onCreate, so isLandscape and shareChannel are set before
        // they are read below.
        RouterManager.getInstance().inject(this);
        super.onCreate(savedInstanceState);
        // Landscape is requested only when not already set; without the flag, portrait is always
        // forced.
        if (isLandscape && getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else if (!isLandscape) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(R.layout.lib_share_activity_share_common);
        loadingView = findViewById(R.id.share_loading);
        loadingView.setVisibility(View.GONE);
        handler = new Handler(Looper.getMainLooper());
        // Result code 2000 is set before any branch can finish, so the caller gets it on every
        // path below.
        setResult(2000);

        // Without share data there is nothing to send; this path finishes without reporting a
        // result to ShareManager.
        if (getShareData() == null) {
            finish();
            return;
        }
        // Moments wins when either the bean's channel or the extra names it. For example, bean
        // channel wechat with extra moments goes to shareToMoments. When neither names a WeChat
        // channel, the activity finishes without sharing.
        if (ShareChannel.moments == getShareData().getShareChanel() || ShareChannel.moments.name().equals(shareChannel)) {
            shareToMoments();
        } else if (ShareChannel.wechat == getShareData().getShareChanel() || ShareChannel.wechat.name().equals(shareChannel)) {
            shareToWeChat();
        } else {
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Callbacks posted before destroy read this flag when they finally run.
        isDestroyed =true;
    }

    /**
     * This and the static accessors below let the static nested tasks reach instance state through
     * the activity they hold.
     */
    public static Handler getHandler(Share2WeChatActivity activity){
        return activity.handler;
    }

    public static boolean isActivityDestroyed(Share2WeChatActivity activity){
        return activity.isDestroyed;
    }

    public static void shareFromCallback(Share2WeChatActivity activity, int channel) {
        activity.shareWithChannel(channel);
    }


    public static ShareDataBean shareDataOf(Share2WeChatActivity activity) {
        return activity.getShareData();
    }

    public static View getLoadingView(Share2WeChatActivity activity) {
        return activity.loadingView;
    }

    /**
     * Routes a loaded bitmap into sendBitmapToWeChat for the given scene code.
     */
    public static void shareImage(Share2WeChatActivity activity, int channel, Bitmap bitmap) {
        activity.sendBitmapToWeChat(channel, bitmap);
    }

}
