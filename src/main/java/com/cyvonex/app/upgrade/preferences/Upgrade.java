/*
 * Declares the keys and defaults of the "upgrade" preferences store, which records the last
 * upgrade tip shown.
 */
package com.cyvonex.app.upgrade.preferences;

import me.lanvitia.lib.autopreferences.annotations.Preferences;

@Preferences("upgrade")
public interface Upgrade {

    /**
     * 上一次提示升级的时间
     */
    long lastUpgradeTipTime = 0;

    /**
     * 上一次提示的升级版本
     */
    int lastUpgradeTipVersionCode = 0;

    /**
     * 上一次提示的升级信息
     */
    String lastUpgradeInfo = "";

}
