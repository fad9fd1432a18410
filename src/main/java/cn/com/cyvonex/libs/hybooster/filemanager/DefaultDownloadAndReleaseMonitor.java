/*
 * Default DownloadAndReleaseMonitor that only writes each callback's arguments to the debug log
 * under the hybooster_monitor tag; no callback changes any state or retries anything.
 */
package cn.com.cyvonex.libs.hybooster.filemanager;

import android.util.Log;

public final class DefaultDownloadAndReleaseMonitor implements DownloadAndReleaseMonitor {
    @Override
    public void onUnZipFileError(String downloadUrl) {
        Log.d("hybooster_monitor", "onUnZipFileError: path=" + downloadUrl);
    }

    @Override
    public void onRouterConfigFileNoExist(String downloadUrl) {
        Log.d("hybooster_monitor", "onRouterConfigFileNoExist: path=" + downloadUrl);
    }

    @Override
    public void onBsPathError(String downloadUrl) {
        Log.d("hybooster_monitor", "onBsPathError: path=" + downloadUrl);
    }

    @Override
    public void onDownloadError(String downloadUrl) {
        Log.d("hybooster_monitor", "onDownloadError: path=" + downloadUrl);
    }

    /**
     * The locally computed digest is logged beside the path so it can be compared with the
     * expected one.
     */
    @Override
    public void onMD5CheckError(String downloadUrl,String localMD5) {
        Log.d("hybooster_monitor", "onMD5CheckError: path=" + downloadUrl + ";localMD5=" + localMD5);
    }
}
