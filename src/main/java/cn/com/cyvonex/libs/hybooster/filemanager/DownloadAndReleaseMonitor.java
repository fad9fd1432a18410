/*
 * Adds download, md5 and patch-output failure callbacks to the base unzip and router-config ones.
 */
package cn.com.cyvonex.libs.hybooster.filemanager;

public interface DownloadAndReleaseMonitor extends BaseFileMonitor {
    void onBsPathError(String downloadUrl);

    void onDownloadError(String downloadUrl);

    void onMD5CheckError(String downloadUrl, String localMD5);
}
