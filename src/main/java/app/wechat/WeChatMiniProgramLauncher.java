/*
 * Reads the mini program id and page from a JSON order string and sends a launch request through
 * the shared WeChat API that UserSessionHolder holds. launchMiniProgram returns false instead of
 * throwing when the order info is empty, is not JSON, or has no id.
 */
package app.wechat;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import org.json.JSONObject;

import wechat.UserSessionHolder;

/**
 * Opens the WeChat mini program a payment order names. The order info is JSON with the mini
 * program's original id ("userName") and the page to open ("path"); the mini program's answer
 * comes back through the WeChat entry activity.
 */
public final class WeChatMiniProgramLauncher {

    private WeChatMiniProgramLauncher() {
    }

    public static boolean isWeChatInstalled(Context context) {
        // The context is not used; the answer comes from the shared API and is false when no API
        // is set.
        IWXAPI api = UserSessionHolder.getInstance().getWxApi();
        return api != null && api.isWXAppInstalled();
    }

    public static boolean launchMiniProgram(String orderInfo) {
        if (TextUtils.isEmpty(orderInfo)) {
            return false;
        }
        String userName;
        String path;
        try {
            JSONObject json = new JSONObject(orderInfo);
            userName = json.optString("userName");
            path = json.optString("path");
        } catch (Exception e) {
            return false;
        }
        // optString gives "" for a missing key, so a missing userName stops here; an empty path is
        // sent as it is.
        if (TextUtils.isEmpty(userName)) {
            return false;
        }
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = userName;
        req.path = path;
        // The launch always targets the release build of the mini program.
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
        // The returned boolean tells whether the request was handed to WeChat; the mini program's
        // own result arrives later through the entry activity.
        return UserSessionHolder.getInstance().getWxApi().sendReq(req);
    }
}
