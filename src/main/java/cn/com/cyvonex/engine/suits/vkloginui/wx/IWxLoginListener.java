/*
 * Callback contract that receives a login result as a map of string keys to values.
 */
package cn.com.cyvonex.engine.suits.vkloginui.wx;

import java.util.Map;

/**
 * 微信登录回调
 */
public interface IWxLoginListener {
    void wxLogin(Map<String, Object> data);
}
