/*
 * Default ReleaseInnerMonitor that only logs; the missing-config case goes to the error log under
 * the hybooster tag, the other two callbacks to the debug log under hybooster_monitor.
 */
package cn.com.cyvonex.libs.hybooster.filemanager;

import android.util.Log;

public final class DefaultReleaseInnerMonitor implements ReleaseInnerMonitor {

    @Override
    public void onRouterConfigFileNoExist(String assetsFile) {
        Log.e("hybooster", "onRouterConfigFileNoExist: path=" + assetsFile);
    }

    @Override
    public void onUnZipFileError(String assetsFile) {
        Log.d("hybooster_monitor", "onUnZipFileError: path=" + assetsFile);
    }

    @Override
    public void onReleaseAssetsError(String assetsFile) {
        Log.d("hybooster_monitor", "releaseAssetsError: path=" + assetsFile);
    }

}
