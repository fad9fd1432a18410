/*
 * Declares home page string entries and one long, each with its initial value, under the
 * "home_page" @Preferences annotation.
 */
package com.cyvonex.app.homepage.preferences;

import me.lanvitia.lib.autopreferences.annotations.Preferences;

@Preferences("home_page")
public interface HomePage {
    /**
     * 首页模板数据
     */
    String templateList = "";

    /**
     * 首页推荐内容数据
     */
    String bannerList = "";

    /**
     * 首页功能区数据
     */
    String functionList = "";

    /**
     * 首页可编辑功能区数据
     */
    String selectedFunList = "";

    /**
     * 首页消息区数据
     */
    String transactionList = "";

    /**
     * 首页新功能标识
     */
    String functionNewSet = "";

    /**
     * 优惠券弹窗过期时间
     */
    long couponPopupExpiredTime = 0L;

    /**
     * Unlike the other string fields, this one starts at "-1" rather than an empty string.
     */
    String promotionVersion = "-1";
}
