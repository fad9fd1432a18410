/*
 * Coordinates sharing for the app: it builds a ShareDataBean from bridge calls, old-style share
 * links or direct callers, and opens the /share/selector route. Before navigating, the bean and a
 * result callback are stored on the shared instance, and dispatchResult later sends results
 * through that stored callback. Results are turned into a JSON object with result 0, 1 or 2 plus
 * the channel name. That object goes either to a JSCallback or, for old-style links, into the
 * WebView as a javascript: call. The deprecated url, kidId and parentId fields are copied into
 * every new bean's sensor map, so they must be set before a share starts.
 */
package app.share2;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;

import com.taobao.weex.bridge.JSCallback;
import com.cyvonex.apm.eventenum.EventType;
import com.cyvonex.app.framework.lifecycle.BaseActivityLifecycle;
import com.cyvonex.app.share.iinterface.ShareResultCallback;
import com.cyvonex.app.share.model.SchemeShareData;
import com.cyvonex.app.share.model.ShareChannel;
import com.cyvonex.app.share.model.ShareDataBean;
import com.cyvonex.app.share.model.ShareResult;
import com.cyvonex.app.share.model.ShareType;
import com.cyvonex.app.share.module.ShareModule;
import com.cyvonex.libs.hyper.HyperEngine;
import com.cyvonex.libs.hyper.webview.HyperResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.apm.ApmEngine;
import app.image2.BitmapUtils;
import eventlog.EventLogger;
import app.nav.RouterManager;

public class ShareManager {

    /**
     * Copied into sensor maps under $url; the getSensor methods read the bean's map, not this
     * field.
     */
    @Deprecated
    public String url;
    @Deprecated
    public String kidId;
    @Deprecated
    public String parentId;
    /**
     * Passed as the last argument of failure reports when a bridge share fails or is cancelled.
     */
    public String source;

    /**
     * Holds the bean from the most recent openSelector or openSelectorWithCallback; each new share
     * replaces it.
     */
    public ShareDataBean shareData;
    /**
     * Only the callback of the latest share is kept, so a result for an earlier selector goes to
     * whichever callback was stored last.
     */
    public ShareResultCallback resultCallback;

    public static ShareManager instance;

    /**
     * Lazily creates one instance, with the check repeated inside the class lock so two threads
     * entering together still create only one.
     */
    public static ShareManager getInstance(){
        if (instance == null) {
            synchronized (ShareManager.class) {
                if (instance == null) {
                    instance = new ShareManager();
                }
            }
        }
        return instance;
    }

    @Deprecated
    public void setUrl(String url) {
        this.url = url;
    }

    @Deprecated
    public void setKidId(String kidId) {
        this.kidId = kidId;
    }

    @Deprecated
    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    /**
     * Reads the current bean's sensor map and turns a missing bean or missing value into an empty
     * string, so callers never receive null.
     */
    public String getSensorUrl(){
        if (shareData != null) {
            String url = shareData.getSensorMap().get("$url");
            if (!TextUtils.isEmpty(url)) {
                return url;
            }
        }
        return "";
    }

    public String getSensorKidId(){
        if (shareData != null) {
            String kidId = shareData.getSensorMap().get("app_kid_id");
            if (!TextUtils.isEmpty(kidId)) {
                return kidId;
            }
        }
        return "";
    }

    public String getSensorParentId(){
        if (shareData != null) {
            String parentId = shareData.getSensorMap().get("parent_id");
            if (!TextUtils.isEmpty(parentId)) {
                return parentId;
            }
        }
        return "";
    }

    /**
     * False when no share has started yet.
     */
    public boolean isNeedTrack() {
        if (shareData != null) {
            return shareData.needTrack();
        }
        return false;
    }

    /**
     * Results are dropped without effect when the current share was opened without a callback.
     */
    public void dispatchResult(ShareChannel channel, ShareResult result) {
        if (resultCallback != null) {
            resultCallback.onResult(channel, result);
        }
    }

    public ShareDataBean getShareData(){
        return shareData;
    }

    public String getLink() {
        if (shareData != null && !TextUtils.isEmpty(shareData.getLink())) {
            return shareData.getLink();
        }
        return "";
    }

    /**
     * Prefers the track content over the link, so a bean with trackContent abc and link x returns
     * abc; with empty track content it returns x, and with neither it returns an empty string.
     */
    public String getTrackOrLink() {
        if (shareData != null && !TextUtils.isEmpty(shareData.getTrackContent())) {
            return shareData.getTrackContent();
        }
        return getLink();
    }

    @Deprecated
    public void setShareData(ShareDataBean shareData) {
        this.shareData = shareData;
    }

    /**
     * Returns 0 when no bean is held; otherwise it returns the bean type's value.
     */
    public int getShareTypeValue(){
        if (shareData != null &&
                shareData.getType().getValue() != 0) {
            return shareData.getType().getValue();
        }

        return 0;
    }
    /**
     * Returns a new empty list instead of null when no source links are set.
     */
    public ArrayList<String> getSourceLinks(){
        if (shareData != null &&
                shareData.getSourcelinks() != null &&
                shareData.getSourcelinks().size() > 0) {
            return shareData.getSourcelinks();
        }

        return new ArrayList<>();
    }


    /*******************下面两个方法专门用来匹配老方案中分享的方式********************/
    public boolean handleShareScheme(final WebView view, String schemeUrl) {
        if (TextUtils.isEmpty(schemeUrl)) {
            return false;
        }

        Uri uri = Uri.parse(schemeUrl);
        if (uri == null) {
            return false;
        }

        if (!SchemeShareParser.isShareScheme(schemeUrl)){
            return false;
        }

        // Reports the page title and URL of the old-style share to APM; a JSON error only skips
        // the report.
        try {
            JSONObject object = new JSONObject();
            //拼接数据
            object.put("pageTitle", view.getTitle());//标题
            object.put("pageUrl", view.getUrl());//链接
            ApmEngine.getInstance().report(EventType.business, "H5_share_old_agreement", object);
        } catch (JSONException e) { }

        //处理老方案，将分享相关的逻辑放进去分享引擎里
        Map<String, String> map = new HashMap<>();
        // These values come from the deprecated fields and override the same keys taken from the
        // link.
        map.put("$url", url);
        map.put("app_kid_id", kidId);
        map.put("parent_id", parentId);
        SchemeShareData shareInfo = SchemeShareParser.parseShareUrlWithExtras(schemeUrl, map);
        if (shareInfo == null) {
            return false;
        }

        ShareResultCallback callback = null;
        // The URI fragment is the page's response id; without it the page gets no result, so the
        // callback stays null.
        if (!TextUtils.isEmpty(shareInfo.responseId)) {
            final String responseId = shareInfo.responseId;
            callback = new ShareResultCallback() {
                @Override
                public void onResult(ShareChannel channel, ShareResult result) {
                    dispatchWebResult(ShareManager.this, view, responseId, channel, result);
                }
            };
        }

        Activity activity = BaseActivityLifecycle.getTopActivity();
        if (activity == null) {
            return false;
        }

        // A link that names a channel goes straight to that channel; otherwise the selector shows
        // the default channels, because parseChannels with an empty string returns wechat and
        // moments.
        if (shareInfo.dataBean.hasShareChannel()) {
            openSelector(activity, false, shareInfo.dataBean, callback);
        } else {
            ArrayList<ShareChannel> channels = ShareChannelParser.parseChannels("");
            openSelectorWithCallback(activity, false, shareInfo.dataBean, channels, callback);
        }

        return true;
    }


    /**
     * 老方案分享结果回调给第三方
     */
    public static void dispatchWebResult(ShareManager manager, WebView webView, String responseId, ShareChannel channel, ShareResult result) {
        manager.callbackToWeb(webView, responseId, channel, result);
    }

    /**
     * Sends a share result back to the page as {responseId, responseData:{code:200, message:"",
     * data:{result, channel}}}. It returns without loading anything when the view, response id or
     * result is missing.
     */
    public final void callbackToWeb(WebView webView, String responseId, ShareChannel channel, ShareResult result) {
        if (webView == null || TextUtils.isEmpty(responseId) || result == null) {
            return;
        }

        JSONObject resultObject = new JSONObject();
        //result含义，0-成功；1-失败；2-取消
        switch (result) {
            case SUCCESS:
                try {
                    resultObject.put("result", 0);
                } catch (JSONException e) {
                }
                break;
            case FAILED:
                try {
                    resultObject.put("result", 1);
                } catch (JSONException e) {
                }
                break;
            case CANCEL:
                try {
                    resultObject.put("result", 2);
                } catch (JSONException e) {
                }
                break;
        }

        // The channel key is left out when the channel has no string form, for example when a null
        // bean made the share fail before any channel was picked.
        String channelStr = ShareChannel.parseChannel(channel);
        if (!TextUtils.isEmpty(channelStr)) {
            try {
                resultObject.put("channel", channelStr);
            } catch (JSONException e) {
            }
        }

        JSONObject json = new JSONObject();
        try {
            json.put("responseId", responseId);

            JSONObject response = new JSONObject();
            response.put("code", 200);
            response.put("message", "");
            response.put("data", resultObject);

            json.put("responseData", response);
        } catch (JSONException e) { }

        //老方案分享结果回调给第三方
        String callbackJs = "javascript:window.VKAppBridge.receiveFromNative('" + escapeJsString(json.toString()) + "')";
        webView.loadUrl(callbackJs);
    }

    /**
     * Escapes backslash first-class along with quotes, newlines and the two Unicode line
     * separators so the text stays one JavaScript string literal. For example a'b becomes a\'b.
     * Double quotes become \x22 and percent signs become \x25, so no raw percent sequence appears
     * in the URL.
     */
    private static String escapeJsString(String value) {
        StringBuilder sb = new StringBuilder(value.length() + 16);
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            switch (c) {
                case '\\':
                    sb.append("\\\\");
                    break;
                case '\'':
                    sb.append("\\'");
                    break;
                case '"':
                    sb.append("\\x22");
                    break;
                case '%':
                    sb.append("\\x25");
                    break;
                case '\n':
                    sb.append("\\n");
                    break;
                case '\r':
                    sb.append("\\r");
                    break;
                case '\u2028':
                    sb.append("\\u2028");
                    break;
                case '\u2029':
                    sb.append("\\u2029");
                    break;
                default:
                    sb.append(c);
                    break;
            }
        }
        return sb.toString();
    }



    /**
     * Registers ShareModule with the hybrid engine so pages can call into the share bridge.
     */
    public void registerBridge() {
        HyperEngine.registerModule(ShareModule.class);
    }

    /**
     * Bridge entry point that builds a bean from page arguments and opens the selector. Empty text
     * arguments become empty strings, an empty type becomes link, and needTrack is on only when it
     * equals 1. Without a top activity the callback gets result 1 and nothing opens.
     */
    public void share(String title, String desc, String imgUrl, String link, String id,
                      String path, String hdImage, boolean withShareTicket, String channels,
                      String type, int needTrack, String trackContent, List<String> sourcelink,
                      String imgData, JSCallback callback) {
        Activity activity = BaseActivityLifecycle.getTopActivity();
        if (activity == null) {
            JSONObject resultObject = new JSONObject();
            try {
                resultObject.put("result", 1);
            } catch (JSONException e) {
            }

            if (callback != null) {
                EventLogger.reportFailure("share/info", "activity为空", "");
                callback.invoke(new HyperResponse(200, "", resultObject));
            }
            return;
        }

        Map<String, String> map = new HashMap<>();
        map.put("$url", url);
        map.put("app_kid_id", this.kidId);
        map.put("parent_id", this.parentId);

        ShareDataBean dataBean = new ShareDataBean();
        dataBean.setTitle(TextUtils.isEmpty(title) ? "" : title);
        dataBean.setDescription(TextUtils.isEmpty(desc) ? "" : desc);
        dataBean.setLink(TextUtils.isEmpty(link) ? "" : link);
        // imgData may carry a data-URI prefix; everything after the first comma is decoded, so
        // prefix,XYZ decodes XYZ. If decoding gives no bitmap, the share falls back to the imgUrl
        // thumbnail.
        if (!TextUtils.isEmpty(imgData)) {
            Bitmap bitmap = null;
            if (imgData.contains(",")) {
                bitmap = BitmapUtils.decodeBase64Bitmap(imgData.substring(imgData.indexOf(',') + 1));
            } else {
                bitmap = BitmapUtils.decodeBase64Bitmap(imgData);
            }

            if (bitmap == null) {
                dataBean.setHasImgData(false);
                dataBean.setThumbnail(TextUtils.isEmpty(imgUrl) ? "" : imgUrl);
            } else {
                dataBean.setHasImgData(true);
                dataBean.setImgBitmap(bitmap);
            }
        } else {
            dataBean.setHasImgData(false);
            dataBean.setThumbnail(TextUtils.isEmpty(imgUrl) ? "" : imgUrl);
        }
        dataBean.setId(TextUtils.isEmpty(id) ? "" : id);
        dataBean.setPath(TextUtils.isEmpty(path) ? "" : path);
        dataBean.setHdImage(TextUtils.isEmpty(hdImage) ? "" : hdImage);
        dataBean.setWithShareTicket(withShareTicket);

        ShareType shareType = TextUtils.isEmpty(type) ? ShareType.link : ShareType.parseType(type);
        dataBean.setType(shareType);
        if (sourcelink != null && sourcelink.size() > 0) {
            // The list is copied so later changes to the caller's list do not reach the bean.
            ArrayList<String> sourcelinks = new ArrayList<>(sourcelink);
            dataBean.setSourcelinks(sourcelinks);
        }
        ArrayList<ShareChannel> shareChannels = ShareChannelParser.parseChannels(channels);
        dataBean.setNeedTrack(needTrack == 1);
        dataBean.setTrackContent(trackContent);
        dataBean.setShowResultToast(false);
        Map<String, String> dataMap = dataBean.getSensorMap();
        for (Map.Entry<String, String> item : map.entrySet()) {
            dataMap.put(item.getKey(), item.getValue());
        }

        // Exactly one parsed channel shares straight to it; two or more, including the two-channel
        // default, open the selector with that list.
        if (shareChannels.size() == 1) {
            dataBean.setHasShareChannel(true);
            dataBean.setShareChanel(shareChannels.get(0));
            openSelector(activity, false, dataBean, createResultCallback(callback));
        } else {
            openSelectorWithCallback(activity, false, dataBean, shareChannels, createResultCallback(callback));
        }
        // Reports success as soon as the selector has been opened, before the user finishes the
        // share.
        EventLogger.reportSuccess("share/info");
    }

    /**
     * Wraps a JSCallback so share results reach the page as result 0 for success, 1 for failure
     * and 2 for cancel. Failure and cancel also report the channel name and source. The page is
     * only invoked when the callback is non-null.
     */
    public final ShareResultCallback createResultCallback(final JSCallback callback) {
        return new ShareResultCallback() {
            @Override
            public void onResult(ShareChannel channel, ShareResult result) {
                JSONObject resultObject = new JSONObject();
                //result含义，0-成功；1-失败；2-取消
                switch (result) {
                    case SUCCESS:
                        try {
                            EventLogger.reportSuccess("share/info");
                            resultObject.put("result", 0);
                        } catch (JSONException e) {
                        }
                        break;
                    case FAILED:
                        try {
                            EventLogger.reportFailure("share/info", channel.name(), source);
                            resultObject.put("result", 1);
                        } catch (JSONException e) {
                        }
                        break;
                    case CANCEL:
                        try {
                            EventLogger.reportFailure("share/info", channel.name(), source);
                            resultObject.put("result", 2);
                        } catch (JSONException e) {
                        }
                        break;
                }

                String channelStr = ShareChannel.parseChannel(channel);
                if (!TextUtils.isEmpty(channelStr)) {
                    try {
                        resultObject.put("channel", channelStr);
                    } catch (JSONException e) {
                    }
                }

                if (callback != null) {
                    callback.invoke(new HyperResponse(200, "", resultObject));
                }
            }
        };
    }



    /******************************下面方法为对外使用方法，设置的新分享************************************/
    public void open(Context context, boolean isLandscape, ShareDataBean shareBean){
        openSelector(context, isLandscape, shareBean, null);
    }

    /**
     * A null bean reports FAILED with a null channel and opens nothing. Otherwise the bean and
     * callback are stored first, because the selector screen is only given the isLandscape flag.
     */
    public final void openSelector(Context context, boolean isLandscape, ShareDataBean shareBean, ShareResultCallback callback) {
        if (shareBean == null) {
            if (callback != null) {
                callback.onResult(null, ShareResult.FAILED);
            }
            return;
        }
        this.shareData = shareBean;
        this.resultCallback = callback;

        RouterManager.getInstance().buildPostcard("/share/selector")
                .withBoolean("isLandscape", isLandscape)
                .navigation(context);
    }

    public void openSelectorWithChannels(Context context, boolean isLandscape, ShareDataBean shareBean, ArrayList<ShareChannel> shareChannels) {
        openSelectorWithCallback(context, isLandscape, shareBean, shareChannels, null);
    }

    /**
     * Fills the bean's sensor map from the deprecated fields, then opens the selector. The WebView
     * gets the result only when a view is given, and the result is then dropped by callbackToWeb
     * if responseId is empty.
     */
    public void openWithWebCallback(final Context context, final boolean isLandscape, final ShareDataBean shareBean, final String responseId, final WebView view) {
        if (shareBean != null) {
            Map<String, String> dataMap = shareBean.getSensorMap();
            dataMap.put("$url", url);
            dataMap.put("app_kid_id", kidId);
            dataMap.put("parent_id", parentId);
        }

        if (view == null) {
            openSelector(context, isLandscape, shareBean, null);
        } else {
            ShareResultCallback callback = new ShareResultCallback() {
                @Override
                public void onResult(ShareChannel channel, ShareResult result) {
                    dispatchWebResult(ShareManager.this, view, responseId, channel, result);
                }
            };

            openSelector(context, isLandscape, shareBean, callback);
        }
    }

    /**
     * Same as openSelector, but it also passes the channel list to the route so the selector shows
     * only those channels.
     */
    public void openSelectorWithCallback(Context context, boolean isLandscape, ShareDataBean shareBean, ArrayList<ShareChannel> shareChannels, ShareResultCallback callback) {
        if (shareBean == null) {
            if (callback != null) {
                callback.onResult(null, ShareResult.FAILED);
            }
            return;
        }
        this.shareData = shareBean;
        this.resultCallback = callback;

        RouterManager.getInstance().buildPostcard("/share/selector")
                .withBoolean("isLandscape", isLandscape)
                .withObject("shareChannels", shareChannels)
                .navigation(context);
    }

}
