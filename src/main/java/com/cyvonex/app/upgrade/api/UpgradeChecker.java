/*
 * Runs a manual upgrade check that the user starts. checkUpgrade asks UpgradeApi using the last
 * stored time and caches the returned info in UpgradeReminder. When the server version is above
 * the installed version code, it opens the upgrade tip dialog through the router. The checking
 * flag blocks a second request while one is outstanding. Success, business error and exception
 * each reset that flag and notify the optional callback.
 */
package com.cyvonex.app.upgrade.api;

import android.content.Context;

import com.cyvonex.app.framework.lifecycle.BaseActivityLifecycle;
import com.cyvonex.app.net.api.ParentBusinessException;
import com.cyvonex.app.net.api.ParentResultProcessor;
import com.cyvonex.app.upgrade.model.ManualUpgradeInfo;

import account.AccountManager2;
import device.ScreenUtils2;
import app.ui2.NumberUtils;
import app.nav.RouterManager;
import upgradeapi.UpgradeApi;

/**
 * 手动检查更新工具类
 * <p/>
 * 检查成功后，如果当前待检查版本号比当前应用版本号更新，则弹出提示对话框，
 * 否则，不会有任何提示。
 * <p/>
 * 如果检查发生异常或者检查完成，可通过callback通知调用者
 */

public class UpgradeChecker {

    public boolean checking = false;
    public Context context;
    public static UpgradeChecker instance;


    private UpgradeChecker(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * 获取UpgradeChecker的单例对象
     *
     * @param context 上下文
     * @return instance 返回UpgradeChecker的单例对象
     */
    public static UpgradeChecker getInstance(Context context) {
        // Only the first caller's context is kept, as its application context; later context
        // arguments are ignored.
        if (instance == null) {
            synchronized (UpgradeChecker.class) {
                if (instance == null) {
                    instance = new UpgradeChecker(context);
                }
            }
        }
        return instance;
    }

    /**
     * 展示升级弹框
     *
     * @param manualUpgradeInfo 升级相关数据对象
     */
    public static void showUpgradeDialog(final ManualUpgradeInfo manualUpgradeInfo) {
        // A null info shows nothing. Otherwise the tip dialog route opens from the top activity
        // with request code 4354, the info object, isManually true and no transition animation.
        if (null == manualUpgradeInfo) {
            return;
        }
        //手动点击检查，有新版本，显示更新Dialog
        RouterManager.getInstance().buildPostcard("/app/upgrade/tipdialog")
                .withObject("upgradeInfo", manualUpgradeInfo)
                .withBoolean("isManually", true)
                .withTransition(0, 0)
                .navigation(BaseActivityLifecycle.getTopActivity(), 4354);
    }

    /**
     * 手动检查更新包，如果待检查版本号更新，则会弹出对话框提示
     * <p/>
     * 如果异常会回调callback
     *
     * @param listener 用以监听检查更新的对象
     */
    public void checkUpgrade(final UpgradeCheckCallback listener) {
        //防抖动
        if (checking) {
            return;
        }
        // Set before the request, so repeated taps while it is in flight return at once; each
        // callback below clears it.
        checking = true;
        UpgradeApi.checkManualUpgrade(getLastCheckTime(), new ParentResultProcessor<ManualUpgradeInfo>() {
            @Override
            public void onSuccess(ManualUpgradeInfo manualUpgradeInfo) {
                // kept as the last upgrade info, which the about and settings rows read
                UpgradeReminder.getInstance(context).cacheUpgradeInfo(manualUpgradeInfo);
                // The result tells the listener whether a dialog was shown.
                boolean hasUpgrade = showIfNewer(manualUpgradeInfo);
                if (listener != null) {
                    listener.onCheckSuccess(hasUpgrade);
                }
                checking = false;
            }


            @Override
            public boolean onBusinessError(int code, ParentBusinessException e) {
                if (listener != null) {
                    listener.onCheckError();
                }
                // Cleared on failure too, so the user can check again.
                checking = false;
                return false;
            }

            @Override
            public boolean onException(int code, Throwable tr) {
                if (listener != null) {
                    listener.onCheckError();
                }
                checking = false;
                return false;
            }
        });

    }

    /**
     * 获取上次更新的时间
     *
     * @return 上次更新时间
     */
    public final long getLastCheckTime() {
        String storedTime = AccountManager2.getInstance(context).getStoredTime();
        // Stays -1 when the stored value is null, empty or not a number; for example, "abc" gives
        // -1.
        long result = -1;
        try {
            result = Long.parseLong(storedTime);
        } catch (NumberFormatException e) {
        }
        return result;
    }

    /**
     * 如果检查的版本更新，则提示更新
     *
     * @param manualUpgradeInfo 包含升级相关数据对象
     * @return 是否有新版本
     */
    public final boolean showIfNewer(ManualUpgradeInfo manualUpgradeInfo) {
        if (manualUpgradeInfo == null) {
            return false;
        }
        // Example: server version "120" against installed 118 shows the dialog and returns true,
        // while an installed 120 or higher returns false with no dialog.
        int version = NumberUtils.parseInt(manualUpgradeInfo.getVersion());
        int appVersion = ScreenUtils2.getVersionCode(context);
        if (appVersion >= version) {
            return false;
        }
        showUpgradeDialog(manualUpgradeInfo);
        return true;
    }

    public boolean isChecking() {
        return checking;
    }
}
