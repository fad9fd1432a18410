/*
 * Exposes a "share" module to Weex and WebView pages with two JS methods. info forwards every
 * share parameter unchanged to the shared ShareManager, which also receives the JS callback.
 * openminiprogram checks that a username was given and that the target app is installed, asks
 * ShareUtils to launch the mini program, and reports through notificationResult, which logs the
 * outcome and answers the page.
 */
package com.cyvonex.app.share.module;

import android.content.pm.PackageManager;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.cyvonex.app.share.helper.ShareUtils;
import com.cyvonex.libs.hyper.HyperModule;
import com.cyvonex.libs.hyper.Param;
import com.cyvonex.libs.hyper.webview.HyperResponse;

import java.util.List;

import org.json.JSONObject;

import eventlog.EventLogger;

import app.share2.ShareManager;

import wechat.UserSessionHolder;

@Keep
@com.cyvonex.libs.hyper.Module(name = "share", forWeex = true, forWebView = true)
public class ShareModule extends HyperModule {

    @JSMethod
    public void info(@Param(value = "title") String title,
                     @Param(value = "description") String description,
                     @Param(value = "thumbnail") String thumbnail,
                     @Param(value = "link") String link,
                     @Param(value = "miniId") String id,
                     @Param(value = "miniPath") String path,
                     @Param(value = "miniHdImage") String hdImage,
                     @Param(value = "miniShareTicket") boolean withShareTicket,
                     @Param(value = "channel") String channel,
                     @Param(value = "type") String type,
                     @Param(value = "track") int track,
                     @Param(value = "trackContent") String trackContent,
                     @Param(value = "sourcelinks") List<String> sourcelinks,
                     @Param(value = "base64Image") String base64Image,
                     JSCallback callback) {
        ShareManager.getInstance().share(title, description,
                thumbnail, link, id, path, hdImage,
                withShareTicket, channel, type, track, trackContent,
                sourcelinks, base64Image, callback);
    }

    /**
     * Does nothing when the page gave no callback. The HyperResponse status is always 200; the
     * real outcome travels in data as result and message, e.g. 401 with the not-installed text.
     */
    private void notificationResult(JSCallback callback, int result, String message) {
        if (callback == null) {
            return;
        }
        JSONObject data = new JSONObject();
        try {
            data.put("result", result);
            data.put("message", message);
        } catch (Exception e) {
            // If building the JSON fails the page still gets a response, just with null data.
            data = null;
        }

        // Only code 200 is logged as a success; any other code is logged as a failure labelled
        // like "400 : <message>".
        if (result == 200) {
            EventLogger.logSuccess("share/openminiprogram");
        } else {
            String label = result + " : " + message;
            EventLogger.logFailure("share/openminiprogram", label, "");
        }
        callback.invoke(new HyperResponse(200, "", data));
    }

    @JSMethod
    public void openminiprogram(@Param("username") String username,
                                @Param("path") String path,
                                JSCallback callback) {
        if (TextUtils.isEmpty(username)) {
            notificationResult(callback, 400, "username不能为空");
            return;
        }

        try {
            PackageManager pm = getContext().getPackageManager();
            // Used only as an installation check: getPackageInfo throws NameNotFoundException when
            // the package is absent, which the catch turns into code 401.
            pm.getPackageInfo("com.tencent.mm", 0);
            // A missing path is passed on as an empty string.
            if (path == null) {
                path = "";
            }

            ShareUtils mShareUtils = ShareUtils.getInstance(getContext());
            mShareUtils.launchMiniProgram(UserSessionHolder.getInstance().getWxApi(), path, username);
            // Reports 200 as soon as the launch call returns; the outcome inside the other app is
            // not awaited.
            notificationResult(callback, 200, "OK");
        } catch (PackageManager.NameNotFoundException e) {
            notificationResult(callback, 401, "用户未安装微信");
        }
    }

}
