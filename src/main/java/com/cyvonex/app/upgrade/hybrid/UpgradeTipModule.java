/*
 * Lets web and Weex pages open the upgrade tip dialog by passing the upgrade info as a JSON
 * string, which is parsed and routed to the dialog, with each call's outcome recorded by the event
 * logger.
 */
package com.cyvonex.app.upgrade.hybrid;

import com.google.gson.Gson;
import com.taobao.weex.annotation.JSMethod;
import com.cyvonex.app.upgrade.model.UpgradeInfo;
import com.cyvonex.libs.hyper.HyperModule;
import com.cyvonex.libs.hyper.Module;
import com.cyvonex.libs.hyper.Param;

import app.nav.RouterManager;

import eventlog.EventLogger;

@Module(name = "upgrade", forWebView = true, forWeex = true)
public class UpgradeTipModule extends HyperModule {

    @JSMethod
    public void showTips(@Param("upgradeInfo") String strUpgradeInfo) {
        // Only null is rejected here, logged as a failure with no dialog shown; the string is not
        // otherwise checked before parsing.
        if (strUpgradeInfo == null) {
            EventLogger.logFailure("upgrade/showTips", "upgradeInfo为空", "");
            return;
        }

        UpgradeInfo upgradeInfo = new Gson().fromJson(strUpgradeInfo, UpgradeInfo.class);

        //显示提示
        RouterManager.getInstance()
                .buildPostcard("/app/upgrade/tipdialog")
                .withObject("upgradeInfo", upgradeInfo)
                .navigation(getContext());

        EventLogger.logSuccess("upgrade/showTips");
    }

}
