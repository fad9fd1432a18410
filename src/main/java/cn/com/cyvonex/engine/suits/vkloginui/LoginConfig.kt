/*
 * A single process-wide object holds mutable settings for the login screens: status bar colour,
 * app icon and name, up to three custom privacy term name and link pairs, privacy prefix texts,
 * which login methods to show, and an SDK info string. Every field is a plain var with a default,
 * so any caller may overwrite it at any time, and nothing here checks the values.
 */
package cn.com.cyvonex.engine.suits.vkloginui

import android.graphics.drawable.Drawable

/**
 * 登录配置.
 */
object LoginConfig
{
    /**
     * 状态栏背景颜色.
     */
    var statusBgColor: String? = null

    /**
     *  是否开启px.
     */
    var usePX = false

    /**
     * app图标.
     */
    var configImg: Drawable? = null

    /**
     * 注册名称.
     */
    var appName: String = ""

    /**
     * 自定义隐私条款一名称.
     */
    var appPrivacyOneName: String = ""

    /**
     * 自定义隐私条款一链接.
     */
    var appPrivacyOneUrl: String = ""

    /**
     * 自定义隐私条款二名称.
     */
    var appPrivacyTwoName: String = ""

    /**
     * 自定义隐私条款二链接.
     */
    var appPrivacyTwoUrl: String = ""

    /**
     * 自定义隐私条款三名称.
     */
    var appPrivacyThreeName: String = ""

    /**
     * 自定义隐私条款三链接.
     */
    var appPrivacyThreeUrl: String = ""


    /**
     * 是否显示勾选框， 默认一键登录会有勾选框
     */
    var showPrivacyCheckBox: Boolean = true


    /**
     * 一键登录隐私前缀文字
     */
    var operationText: String = ""

    /**
     * verify登录隐私前缀文字
     */
    var verifyText: String = ""

    /**
     * 是否显示微信登录
     */
    var useWechatLogin = false

    /**
     * 是否显示一键登录
     */
    var useOneLogin = false

    /**
     * 是否显示VIPKID登录
     */
    var useCyvonexLogin = false

    /**
     * 设置自定义sdk信息
     */
    var authSdkInfo: String = ""

    fun genPrivacyDescText(): String
    {
        return if (showPrivacyCheckBox) "我已同意" else "登录即代表阅读且同意"
    }
}
