/*
 * Builds an authorization request and hands it to the shared API instance from WXAPIHolder;
 * sendReq returns at once and gives no result itself.
 */
package cn.com.cyvonex.engine.suits.vkloginui.wx;

import android.content.Context;

import com.tencent.mm.opensdk.modelmsg.SendAuth;

import cn.com.cyvonex.engine.suits.vklogincore.wx.WXAPIHolder;
import cn.com.cyvonex.engine.suits.vklogincore.wx.WXHandler;

/**
 * The login UI's WeChat handler: sendReq asks WeChat for an auth code; the answer comes back
 * through WXEntryActivity and WXHandler.onResp to WXDispatchCore.
 */
public class WXHandlerUI extends WXHandler {

    @Override
    public void sendReq(Context context) {
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        // WeChat echoes this state back in its auth response, so the receiving side can match the
        // answer to this request.
        req.state = "vklogin";
        WXAPIHolder.getInstance(context).getApi().sendReq(req);
    }
}
