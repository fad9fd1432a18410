/*
 * Holds cached values for the parent's and child's "my" screens; each constant is a key's default,
 * with empty strings for cached text and true for the guide flag.
 */
package com.cyvonex.app.module_ucenter.cache;

import me.lanvitia.lib.autopreferences.annotations.Preferences;

@Preferences
public interface MenuTipsCache {
    //家长端，my界面的Tips缓存
    String TipsCache = "";
    //家长端，my界面的菜单缓存
    String menuCache = "";
    //家长端，my界面的newIcon缓存
    String newRemindCache = "";
    //家长端，头部问号的缓存
    boolean guideNewNeedShow = true;
    //家长，my界面头部展示展示红点数据缓存
    String redPointsCache = "";

    //儿童端，展示我的弹框栏目
    String medalRedTipId = "";

}
