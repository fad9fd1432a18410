/*
 * Callback that receives the single string passed to WXDispatchCore.notifyWXLoginResp.
 */
package cn.com.cyvonex.engine.suits.vklogincore.wx;

public interface IDispatchListener {
    void dispatchData(String data);
}
