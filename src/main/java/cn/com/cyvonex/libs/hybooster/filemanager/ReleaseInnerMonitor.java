/*
 * Adds an assets-release failure callback to the base unzip and router-config ones.
 */
package cn.com.cyvonex.libs.hybooster.filemanager;

public interface ReleaseInnerMonitor extends BaseFileMonitor {

    void onReleaseAssetsError(String fileName);
}
