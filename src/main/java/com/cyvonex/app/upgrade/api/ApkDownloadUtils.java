/*
 * Starts APK downloads through the shared DownloadEngine and computes where the APK for a given
 * download URL is stored.
 */
package com.cyvonex.app.upgrade.api;

import android.content.Context;
import android.text.TextUtils;

import com.cyvonex.filedownload.downloadcore.DownloadCallback;

import java.io.File;

import download.DownloadEngine;
import security.Md5Utils;
import storage.StoragePaths;

public class ApkDownloadUtils {
    public static void enqueueDownload(Context context, String url, DownloadCallback callback){
        DownloadEngine downloadEngine = DownloadEngine.getInstance();
        downloadEngine.setCallback(callback);
        downloadEngine.init(context, false);
        downloadEngine.setDownloadDir(StoragePaths.DIR_APK_DOWNLOAD);
        downloadEngine.start(url);
    }

    /**
     * 根据下载链接，拼出一个完整的apk下载路径
     */
    public static String buildApkPath(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        } else {
            // The file name is the MD5 of the URL, so the same URL always maps to the same file;
            // an empty or null URL yields an empty path.
            return StoragePaths.DIR_APK_DOWNLOAD + File.separator + Md5Utils.md5(url);
        }
    }
}
