/*
 * Callbacks for a failed unzip or a missing router config, keyed by source.
 */
package cn.com.cyvonex.libs.hybooster.filemanager;

public interface BaseFileMonitor {

    void onUnZipFileError(String downloadUrl);

    void onRouterConfigFileNoExist(String downloadUrl);
}
