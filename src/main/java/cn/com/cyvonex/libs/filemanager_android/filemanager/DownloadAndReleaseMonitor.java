/*
 * Callbacks through which the engine and DownloadService report download errors with codes,
 * percentage progress, checksum mismatch, skips, and unzip failure or completion.
 */
package cn.com.cyvonex.libs.filemanager_android.filemanager;

/**
 * 文件回调监听器
 */
public interface DownloadAndReleaseMonitor {

    public void onDownloadError(int errorCode, String error);

    public void onDownloadProgress(int progress);

    public void onMD5CheckError(String md5, String filePath);

    public void onSkipDownLoad(String filePath);

    public void onUnZipFileError(String filePath);

    public void onUnZipFileProgress(int progress);
}
