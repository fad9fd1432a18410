/*
 * Login screen state held in public static fields, so any screen can read or overwrite it, and the
 * values persist for the life of the process.
 */
package cn.com.cyvonex.engine.suits.vkloginui.data;

public class LoginCommonParams {
    /**
     * 判断登录界面是否可关闭
     */
    public static boolean closable = false;

    /**
     * 判断登录界面首页的隐私协议是否选中
     */
    public static boolean isSelectPrivacy = false;

    /**
     * 判断登录界面切换的 区号
     */
    public static String regionCode;
}
