package com.cyvonex.app.upgrade.api;

/**
 * 检查更新回调
 */

public interface UpgradeCheckCallback {

    /**
     * 检查成功
     *
     * @param upgrade 如果true，代表发现新版本，此时会弹出升级窗口，false，表示所在版本最新
     */
    void onCheckSuccess(boolean upgrade);

    /**
     * 检查异常
     */
    void onCheckError();

}
