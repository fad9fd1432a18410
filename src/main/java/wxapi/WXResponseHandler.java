/*
 * Receives WeChat OpenSDK responses and forwards each result to DispatchManager, then calls the
 * matching finish method. onResp picks a handler by the response type code and ignores other types
 * and null. Each handler casts the response to one SDK class. It then passes on the auth code, a
 * status label or extMsg. Incoming requests are ignored.
 */
package wxapi;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import dispatch.DispatchManager;

public class WXResponseHandler implements IWXAPIEventHandler {
    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        if (baseResp == null) {
            return;
        }
        // 按响应类型分发：19 小程序返回，2 状态结果，1 授权结果
        if (baseResp.getType() == 19) {
            handleMiniProgramResp(baseResp);
        } else if (baseResp.getType() == 2) {
            handleStatusResp(baseResp);
        } else if (baseResp.getType() == 1) {
            handleAuthResp(baseResp);
        }
    }

    public final void handleAuthResp(BaseResp baseResp) {
        SendAuth.Resp resp = (SendAuth.Resp) baseResp;
        // The code is delivered before finishAuth, so DispatchManager has the result when the flow
        // is closed.
        DispatchManager.getInstance().handleAuthCode(resp.code);
        DispatchManager.getInstance().finishAuth();
    }

    public final void handleStatusResp(BaseResp baseResp) {
        String status = "";
        // Each listed SDK error code becomes a lowercase label. Any other code becomes "unknown".
        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                status = "auth_denied";
                break;
            case BaseResp.ErrCode.ERR_BAN:
                status = "ban";
                break;
            case BaseResp.ErrCode.ERR_COMM:
                status = "comm";
                break;
            case BaseResp.ErrCode.ERR_OK:
                status = "ok";
                break;
            case BaseResp.ErrCode.ERR_SENT_FAILED:
                status = "sent_failed";
                break;
            case BaseResp.ErrCode.ERR_UNSUPPORT:
                status = "not_support";
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                status = "user_cancel";
                break;
            default:
                status = "unknown";
        }
        // The status goes out before finishStatus, in the same order as the other handlers.
        DispatchManager.getInstance().handleStatus(status);
        DispatchManager.getInstance().finishStatus();
    }

    public final void handleMiniProgramResp(BaseResp baseResp) {
        WXLaunchMiniProgram.Resp resp = (WXLaunchMiniProgram.Resp) baseResp;
        // extMsg is passed through unchanged, including when it is null.
        String result = resp.extMsg;
        DispatchManager.getInstance().handleExtMsg(result);
        DispatchManager.getInstance().finishMiniProgram();
    }
}
