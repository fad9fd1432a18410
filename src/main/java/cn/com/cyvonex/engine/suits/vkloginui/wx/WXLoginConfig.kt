/*
 * A single process-wide switch that starts false; JvmField lets Java read and write it as a plain
 * static field.
 */
package cn.com.cyvonex.engine.suits.vkloginui.wx

/**
 * WeChat login setting of the login UI: when useOriginWechatLogin is set and the host app has
 * registered an IWxLoginListener with WXDispatchController, the host does the WeChat login;
 * otherwise the login UI's own WXLoginUIActivity does.
 */
object WXLoginConfig {
    @JvmField
    var useOriginWechatLogin: Boolean = false
}
