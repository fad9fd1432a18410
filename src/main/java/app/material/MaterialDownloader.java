/*
 * Downloads material files into one folder under the shared storage directory. Each file is named
 * by its URL-encoded URL, so getLocalPath can rebuild the path later. One DownloadEngine is
 * created lazily and shared by all calls.
 */
package app.material;

import android.content.Context;
import android.text.TextUtils;

import com.cyvonex.filedownload.downloadcore.DownloadCallback;

import download.DownloadEngine;
import storage.StoragePaths;

import java.io.File;
import java.net.URLEncoder;

public class MaterialDownloader {

    public static final String DIR_APK_DOWNLOAD =  StoragePaths.parentDir + File.separator + "material";
    public static DownloadEngine downloader = null;

    public static void download(Context context, String fileUrl, DownloadCallback downloadCallback){
        // Each call passes its own callback, init flag and folder to the shared engine before
        // starting.
        if(null == downloader){
            downloader = DownloadEngine.getInstance();
        }
        downloader.setCallback(downloadCallback);
        downloader.init(context,false);
        downloader.setDownloadDir(DIR_APK_DOWNLOAD);
        // Example: the URL "a b/c.pdf" is saved as "a+b%2Fc.pdf", a name with no path separators.
        downloader.startDownload(fileUrl,URLEncoder.encode(fileUrl));
    }

    public static String getLocalPath(String fileUrl){
        if(TextUtils.isEmpty(fileUrl)){
            return "";
        }
        return DIR_APK_DOWNLOAD + File.separator + URLEncoder.encode(fileUrl);
    }

    public static void cancel(String fileUrl) {
        // Skipped when download was never called, because only download creates the engine.
        if (!TextUtils.isEmpty(fileUrl) && null != downloader) {
            downloader.pause(fileUrl);
        }
    }
}
