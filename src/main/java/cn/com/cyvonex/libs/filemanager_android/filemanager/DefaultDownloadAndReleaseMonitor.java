/*
 * Fallback monitor that only writes each callback to the error log under one tag, so downloads can
 * run without a caller-supplied listener; for download errors it logs the code but drops the
 * message text.
 */
package cn.com.cyvonex.libs.filemanager_android.filemanager;

import android.util.Log;

public class DefaultDownloadAndReleaseMonitor implements DownloadAndReleaseMonitor {
    @Override
    public void onDownloadError(int errorCode, String error) {
        Log.e("DefaultTestMonitor", "onDownloadError:" + errorCode);
    }

    @Override
    public void onDownloadProgress(int progress) {
        Log.e("DefaultTestMonitor", "onDownloadProgress:" + progress);

    }

    @Override
    public void onMD5CheckError(String md5, String filePath) {
        // DownloadService passes the URL as md5 and the computed digest as filePath, so this logs
        // the digest.
        Log.e("DefaultTestMonitor", "onMD5CheckError:" + filePath);
    }

    @Override
    public void onSkipDownLoad(String filePath) {
        Log.e("DefaultTestMonitor", "onSkipDownLoad:" + filePath);

    }

    @Override
    public void onUnZipFileError(String filePath) {
        Log.e("DefaultTestMonitor", "onUnZipFileError:" + filePath);
    }

    @Override
    public void onUnZipFileProgress(int progress) {
        Log.e("DefaultTestMonitor", "onUnZipFileProgress:" + progress);

    }

}
