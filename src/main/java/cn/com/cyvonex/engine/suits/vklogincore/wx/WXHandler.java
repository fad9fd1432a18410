/*
 * Base IWXAPIEventHandler that forwards only auth responses (COMMAND_SENDAUTH) to WXDispatchCore.
 * Null responses, other response types and incoming requests are ignored, and sendReq does nothing
 * here. A concrete subclass is needed to use it.
 */
package cn.com.cyvonex.engine.suits.vklogincore.wx;

import android.content.Context;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

public abstract class WXHandler implements IWXAPIEventHandler {
    public void sendReq(Context context) {

    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp == null) {
            return;
        }
        int type = resp.getType();
        if (type == ConstantsAPI.COMMAND_SENDAUTH) {
            handleResponseWXLogin(resp);
        }
    }

    /**
     * Casts the response to SendAuth.Resp and sends its code to every listener. It then drops all
     * listeners so that each registration round receives exactly one response.
     */
    public void handleResponseWXLogin(BaseResp resp) {
        SendAuth.Resp req = (SendAuth.Resp) resp;
        WXDispatchCore.getInstance().notifyWXLoginResp(req.code);
        WXDispatchCore.getInstance().clearWXLoginRespListener();
    }

}
