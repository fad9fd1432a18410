/*
 * Defaults for preferences kept under the name "settings": four display switches that start on,
 * and two counters of updates already shown that start at 0.
 */
package com.cyvonex.app.lib.settings.preferences;

import me.lanvitia.lib.autopreferences.annotations.Preferences;

@Preferences("settings")
public interface Settings {

    //课堂行为监测引导
    boolean isOpenAction = true;

    // 是否开启页面label广告
    boolean isOpenAdvertisement = true;
    // 是否开启页面label轮播图
    boolean isOpenBanner = true;
    // 是否开启页面label智能推荐老师
    boolean isOpenRecommendTeacher = true;
    int tipUpgradeVersion = 0; // 已展示过的更新
    int meTipUpgradeVersion = 0; // 设置页面的已展示过的更新
}
