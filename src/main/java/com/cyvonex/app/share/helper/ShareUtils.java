/*
 * Builds WeChat SDK share requests and sends them, and holds hooks for share analytics. Text,
 * image, media and mini program shares each put a WXMediaMessage into a SendMessageToWX.Req. They
 * pick the friend or timeline scene from the to flag and send through the IWXAPI held by
 * UserSessionHolder. Sends made through sendWeChatRequest also register a ShareResultListener to
 * receive the outcome. loadThumbnailAndShare prepares a compressed thumbnail on a background
 * thread for those requests. Analytics go through a settable OnTrackCallback, which ShareTracker
 * installs, and showTrackFailedDialog ends the flow when a report fails.
 */
package com.cyvonex.app.share.helper;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import androidx.appcompat.app.AlertDialog;

import app.image2.BitmapUtils;
import app.log.VipLog;
import app.share2.ShareManager;
import dispatch.DispatchManager;
import wechat.UserSessionHolder;

import com.bumptech.glide.Glide;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXMusicObject;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXVideoObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.cyvonex.app.share.model.ShareChannel;
import com.cyvonex.app.share.model.ShareResult;
import com.cyvonex.app.share.model.ShareType;
import com.cyvonex.app.share_sdk.R;

import java.io.IOException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

public class ShareUtils {

    /**
     * Receives the compressed thumbnail bytes from loadThumbnailAndShare, called on its worker
     * thread.
     */
    public interface LoadImageDataCallback {
        void onResult(byte[] imgData);
    }

    public interface LoadImageBitmapCallback {
        void onResult(Bitmap imgBitmap, byte[] imgData);
    }

    public static final String LOG_TAG = "ShareUtils";

    /**
     * Singleton filled by getInstance; the instance keeps no context.
     */
    public static ShareUtils instance;
    private ShareUtils(Context context) {
        super();
    }

    /**
     * Size limits handed to BitmapUtils.compressToSize: link thumbnails get 32 and mini program
     * covers 128, in the units the notes here give.
     */
    public static final int MAX_SIZE_LINK = 32;      //链接 limit is 32k
    public static final int MAX_SIZE_MINI_PROGRAM = 128; //目前小程序缩略图最长不超过128KB

    /**
     * Only the first call's context matters, and its application context goes to a constructor
     * that ignores it. Later calls return the same object for any context.
     */
    public static ShareUtils getInstance(Context context) {
        if (instance == null) {
            synchronized (ShareUtils.class) {
                if (instance == null) {
                    instance = new ShareUtils(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /**
     * Opens the release build of a mini program by its id. An empty path opens its home page, as
     * the note below says. A null wxApi throws, since nothing here catches it.
     */
    public void launchMiniProgram(IWXAPI wxApi, String path, String username){
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = username; // 填小程序原始id
        req.path = path;                  //拉起小程序页面的可带参路径，不填默认拉起小程序首页
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
        wxApi.sendReq(req);
    }

    /**
     * Values for the to argument of the send methods: 0 maps to a chat session and 1 to the
     * timeline. Any other value makes the send return false.
     */
    public static final int WX_TO_FRIEND = 0;
    public static final int WX_TO_TIMELINE = 1;

    /**
     * Returns at once; the work runs on a new thread and the result arrives only through
     * dataCallback, on that thread.
     */
    public static void loadThumbnailAndShare(final Context context,
                                             final String imgUrl,
                                             final LoadImageDataCallback dataCallback,
                                             final ShareType shareType){

        VipLog.debug(LOG_TAG, "loadThumbnailImgAndShare(Context, String, LoadImageDataCallback)");
        VipLog.debug(LOG_TAG, "param[imgUrl]: " + imgUrl);

        // The application context is kept so the thread does not hold the caller's context.
        final Context appContext = context.getApplicationContext();

        new Thread(new Runnable() {
            @Override
            public void run() {
                final String bitmapAssetFileName;

                final boolean isThumbForMiniProgram;
                Future<Bitmap> thumbTarget;
                if (shareType == ShareType.miniProgram) { // 小程序比较特殊, 单独使用原始高宽
                    // Integer.MIN_VALUE is Glide's original-size request, so the mini program
                    // cover keeps its full dimensions, while other types are cropped to 150 by
                    // 150.
                    thumbTarget = Glide.with(appContext).asBitmap().load(imgUrl).centerCrop().submit(Integer.MIN_VALUE, Integer.MIN_VALUE);
                    // A failed load in the mini program branch falls back to the default icon
                    // asset as well.
                    bitmapAssetFileName = DEFAULT_ICON_PATH;
                    isThumbForMiniProgram = true;
                } else {
                    thumbTarget = Glide.with(appContext).asBitmap().load(imgUrl).centerCrop().submit(150, 150);
                    bitmapAssetFileName = DEFAULT_ICON_PATH;
                    isThumbForMiniProgram = false;
                }

                // With no callback, the Glide load is still submitted but its result is never
                // waited on.
                if (dataCallback == null) {
                    return;
                }
                // get blocks this worker thread until Glide finishes. For example, a miniProgram
                // share compresses toward 128 and a link toward 32.
                try {
                    dataCallback.onResult(BitmapUtils.compressToSize(thumbTarget.get(), isThumbForMiniProgram ? MAX_SIZE_MINI_PROGRAM : MAX_SIZE_LINK));
                } catch (InterruptedException e) {
                    try {
                        Bitmap bitmap = BitmapFactory.decodeStream(appContext.getAssets().open(bitmapAssetFileName));
                        dataCallback.onResult(BitmapUtils.compressToSize(bitmap, isThumbForMiniProgram ? MAX_SIZE_MINI_PROGRAM : MAX_SIZE_LINK));
                    } catch (IOException errorIO) {
                        errorIO.printStackTrace();
                    }
                    e.printStackTrace();
                } catch (ExecutionException e) {
                    try {
                        Bitmap bitmap = BitmapFactory.decodeStream(appContext.getAssets().open(bitmapAssetFileName));
                        dataCallback.onResult(BitmapUtils.compressToSize(bitmap, isThumbForMiniProgram ? MAX_SIZE_MINI_PROGRAM : MAX_SIZE_LINK));
                    } catch (IOException errorIO) {
                        errorIO.printStackTrace();
                    }
                    e.printStackTrace();
                }
            }
        }).start();
    }


    /**
     * Maps the share type to a WeChat media object, treating a null type as link. Audio and video
     * carry the URL as the music or video URL. Link and miniProgram both become a web page, so
     * this method never builds a real mini program card. A type with no case returns a request
     * with no message.
     */
    public final SendMessageToWX.Req buildRequest(byte[] thumbDate,
                                             String webPageUrlOrMusic,
                                             String title,
                                             String desc,
                                             ShareType shareType) {

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        ShareType sType = shareType;
        if (shareType==null){
            sType = ShareType.link;
        }
        switch (sType) {
            case audio:{
                WXMusicObject music = new WXMusicObject();
                music.musicUrl = webPageUrlOrMusic;

                WXMediaMessage msg = new WXMediaMessage();
                msg.mediaObject = music;

                msg.title = title;
                msg.description = desc;

                msg.thumbData = thumbDate;

                req.transaction = buildTransactionId("music");
                req.message = msg;
                break;
            }

            case video:{
                WXVideoObject video = new WXVideoObject();

                video.videoUrl = webPageUrlOrMusic;

                WXMediaMessage msg = new WXMediaMessage();
                msg.mediaObject = video;

                msg.title = title;
                msg.description = desc;

                msg.thumbData = thumbDate;

                req.transaction = buildTransactionId("video");
                req.message = msg;
                break;
            }

            case link:
            case miniProgram: {
                WXWebpageObject webPage = new WXWebpageObject();
                webPage.webpageUrl = webPageUrlOrMusic;

                WXMediaMessage msg = new WXMediaMessage(webPage);
                msg.title = title;
                msg.description = desc;

                if (thumbDate!=null)
                    msg.thumbData = thumbDate;

                req.transaction = buildTransactionId("webPage");
                req.message = msg;
                break;
            }
        }
        return req;
    }

    /**
     * Appends the current milliseconds to the prefix: "img" at 1700000000000 gives
     * "img1700000000000". Two calls in the same millisecond give the same id.
     */
    public static String buildTransactionId(String extra) {
        if (extra == null)
            return String.valueOf(System.currentTimeMillis());
        else
            return extra + System.currentTimeMillis();
    }

    /**
     * Sets the scene from to, sends, then adds a new ShareResultListener to DispatchManager for
     * this send. True only means the request was handed to the SDK; the share's outcome comes
     * later through that listener. An unsupported to, a null wxApi or any other exception is
     * logged and returns false before any listener is added.
     */
    public static boolean sendWeChatRequest(int to, IWXAPI wxApi, SendMessageToWX.Req req) {

        try {
            if (to == WX_TO_FRIEND) {
                req.scene = SendMessageToWX.Req.WXSceneSession;
            } else if (to == WX_TO_TIMELINE) {
                req.scene = SendMessageToWX.Req.WXSceneTimeline;
            } else {
                throw new RuntimeException("Not support value to == " + to);
            }
            wxApi.sendReq(req);
            DispatchManager.getInstance().addListener(new ShareResultListener());

            return true;
        } catch (Exception e) {
            VipLog.error(LOG_TAG, "ShareModuleForWeb message to WeiXin error!", e);
            return false;
        }
    }

    /**
     * Shows a non-cancelable notice that the report failed. The button has no action of its own.
     * The dismiss listener then dispatches the given result and finishes the activity, so the
     * share result is held until the user closes the dialog.
     */
    public void showTrackFailedDialog(final Activity activity, final ShareChannel shareChannel, final ShareResult shareResult) {
        VipLog.info(LOG_TAG, "showTrackFailedDialog()");
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(activity.getString(R.string.lib_share_share_track_failed_notice));
        builder.setPositiveButton(activity.getString(R.string.lib_share_share_track_know), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                ShareManager.getInstance().dispatchResult(shareChannel, shareResult);
                activity.finish();
            }
        });
        builder.setCancelable(false);
        builder.create().show();
    }

    /**
     * Null until setTrackCallback runs. While it is null, trackClick and trackTrigger only log and
     * never call onTrackInterface, so a caller waiting on it gets no answer.
     */
    public OnTrackCallback trackCallback;
    public interface OnTrackCallback {
        void onTrackClick(Activity activity, String channelId, String title, String url, String extra1, String source, OnTrackInterface onTrackInterface);
        void onTrackTrigger(Activity activity, String channelId, String title, String url, String extra1, String source, OnTrackInterface onTrackInterface);
    }

    /**
     * Answer to a tracking request: continue after the server accepted the report, or failed after
     * a business error or exception.
     */
    public interface OnTrackInterface {
        void onTrackContinue();
        void onTrackFailed();
    }

    public void setTrackCallback(OnTrackCallback trackCallback) {
        this.trackCallback = trackCallback;
    }

    public void trackClick(Activity activity, String channelId, String title, String url, String extra1, String source, OnTrackInterface onTrackInterface) {
        VipLog.info(LOG_TAG, "trackClick: " + channelId + ", " + title + ", " + url + ", " + extra1 + ", " + source);
        if (trackCallback != null) {
            trackCallback.onTrackClick(activity, channelId, title, url, extra1, source, onTrackInterface);
        }
    }

    public void trackTrigger(Activity activity, String channelId, String title, String url, String extra1, String source, OnTrackInterface onTrackInterface) {
        VipLog.info(LOG_TAG, "trackTrigger: " + channelId + ", " + title + ", " + url + ", " + extra1 + ", " + source);
        if (trackCallback != null) {
            trackCallback.onTrackTrigger(activity, channelId, title, url, extra1, source, onTrackInterface);
        }
    }

    /**
     * Returns false whatever sendWeChatRequest reports, so callers cannot learn from it whether
     * the send was made. imagePath is set on the image object only when present.
     */
    public boolean shareImage(int to, Bitmap bitmap, byte[] thumbDate, String imagePath) {
        WXImageObject image = new WXImageObject(bitmap);
        if (imagePath!=null)
            image.setImagePath(imagePath);

        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = image;

        if (thumbDate!=null)
            msg.thumbData = thumbDate;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransactionId("img");
        req.message = msg;

        IWXAPI wxApi = UserSessionHolder.getInstance().getWxApi();
        sendWeChatRequest(to, wxApi, req);
        return false;
    }

    /**
     * Unlike sendWeChatRequest, this registers no ShareResultListener, so the outcome of a text
     * share is not dispatched. The text doubles as the message title, and the transaction id is
     * bare milliseconds.
     */
    public static boolean sendTextMessage(IWXAPI wxApi, int to, String text, String desc){
        try {
            WXTextObject textObj = new WXTextObject();
            textObj.text = text;

            WXMediaMessage msg = new WXMediaMessage(textObj);
            msg.title = text;
            msg.description = desc;

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = String.valueOf(System.currentTimeMillis());
            req.message = msg;
            if (to == WX_TO_FRIEND) {
                req.scene = SendMessageToWX.Req.WXSceneSession;
            } else if (to == WX_TO_TIMELINE) {
                req.scene = SendMessageToWX.Req.WXSceneTimeline;
            } else {
                throw new RuntimeException("Not support value to == " + to);
            }
            wxApi.sendReq(req);

            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 小程序分享
     * @param to            0：分享到微信好友 1：分享到微信朋友圈
     * @param webPageUrl    低版本微信打开的H5网页
     * @param name          原始id
     * @param path          拉起小程序首页的可带参路径，不填默认拉起小程序
     * @param isPreview     是否携带 shareTicket
     * @param title         小程序消息title
     * @param des           小程序描述
     * @param data          小程序消息封面图片
     */
    public boolean shareMiniProgram(int to, String webPageUrl, String name, String path, boolean isPreview,
                                    String title, String des, byte[] data) {
        // Always targets the release build of the mini program. Like shareImage, it returns false
        // regardless of the send's outcome.
        WXMiniProgramObject mp = new WXMiniProgramObject();
        mp.webpageUrl = webPageUrl;
        mp.miniprogramType = WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE;
        mp.userName = name;

        mp.path = path;
        mp.withShareTicket = isPreview;

        WXMediaMessage msg = new WXMediaMessage(mp);
        msg.title = title;
        msg.description = des;

        if (data!=null)
            msg.thumbData = data;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransactionId("webpage");
        req.message = msg;

        IWXAPI wxApi = UserSessionHolder.getInstance().getWxApi();
        sendWeChatRequest(to, wxApi, req);
        return false;
    }


    /**
     * Uses the session's WeChat API and returns sendTextMessage's result.
     */
    public boolean shareText(int to,String text,String desc){
        return sendTextMessage(UserSessionHolder.getInstance().getWxApi(),to,text,desc);
    }

    /**
     * 默认媒体图标
     */
    public static final String DEFAULT_ICON_PATH = "share/default_icon.png";

    /**
     * 用于媒体分享：视频、链接(H5)、音频等
     */
    public boolean shareMedia(int to,
                              byte[] data,
                              String webPageUrl,
                              String title,
                              String desc,
                              ShareType  shareType) {
        // 这里是默认icon 或者加载的icon
        SendMessageToWX.Req req = buildRequest(data, webPageUrl, title, desc, shareType);
        // The only share method here that returns the send's actual result. data may be null, as
        // buildRequest accepts a null thumbnail.
        IWXAPI wxApi = UserSessionHolder.getInstance().getWxApi();
        return sendWeChatRequest(to, wxApi, req);
    }
}
