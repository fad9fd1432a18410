/*
 * Lazily created singleton that fronts the file download feature: download checks the network and
 * hands a DownloadEntry to DownloadService, or reports error -99 through the monitor. While it
 * works, the service reads the monitor and the isDownloading flag from this instance, so setting
 * the flag false through skipDownloadProgress or setDownloading stops a running transfer at its
 * next buffer. getOfflineFile later maps remote URLs to files unpacked under
 * filesDir/fileManager/default/fileManager_offline/<sn>/, and cleanFile removes the whole
 * filesDir/fileManager tree.
 */
package cn.com.cyvonex.libs.filemanager_android;

import android.content.Context;
import android.text.TextUtils;

import cn.com.cyvonex.libs.filemanager_android.filemanager.DefaultDownloadAndReleaseMonitor;
import cn.com.cyvonex.libs.filemanager_android.filemanager.DownloadAndReleaseMonitor;
import cn.com.cyvonex.libs.filemanager_android.filemanager.DownloadEntry;
import cn.com.cyvonex.libs.filemanager_android.filemanager.DownloadService;
import cn.com.cyvonex.libs.filemanager_android.utils.Utils;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

public class FileManagerEngine {

    /**
     * Starts as the logging-only monitor; callers in this code go through
     * getDownloadAndReleaseMonitor, which restores it if it was set to null.
     */
    private DownloadAndReleaseMonitor mMonitor = new DefaultDownloadAndReleaseMonitor();


    /**
     * DownloadService polls this after every buffer it writes; false makes the transfer stop and
     * report a skip.
     */
    private boolean isDownloading; // 是否正在下载
    private Context mContext;
    private static volatile FileManagerEngine _instance;

    {
        // Starts true so that a transfer begun before any explicit setDownloading call is not
        // cancelled on its first buffer.
        isDownloading = true;
    }

    private FileManagerEngine(Context context) {
        // Only the context from the first getInstance call is kept here; download later replaces
        // it with each caller's context.
        this.mContext = context;


    }


    /**
     * 删除文件
     */
    private void deleteFiles(String path) {
        File file = new File(path);
        if (file.exists()) {   //判断文件是否存在
            String command = "rm -rf " + path;
            Runtime runtime = Runtime.getRuntime();
            try {
                // Runs rm -rf as a separate process; exec returns without waiting, so the
                // directory can still exist when the caller continues.
                runtime.exec(command);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Double-checked creation on the volatile field; later calls return the same instance and
     * ignore their context argument.
     */
    public static FileManagerEngine getInstance(Context context) {
        if (_instance == null) {
            synchronized (FileManagerEngine.class) {
                if (_instance == null) {
                    _instance = new FileManagerEngine(context);
                }
            }
        }
        return _instance;
    }

    /**
     * 清除下载的缓存
     */
    public void cleanFile() {
        // Without a context there is no files dir to resolve, so nothing is removed; with one, the
        // download, backup and offline data of every module under fileManager go.
        if (mContext != null) {
            File fileManager = new File(mContext.getFilesDir(), "fileManager");
            if (fileManager.exists()) {
                deleteFiles(fileManager.getAbsolutePath());
            }
        }
    }

    public void download(Context context, DownloadEntry entry) {
        // Bad input returns silently, without any monitor callback.
        if (context == null || entry == null || TextUtils.isEmpty(entry.fileUrl)) {
            return;
        }
        this.mContext = context;
        if (Utils.isNetworkAvailable(context)) {
            // Re-arms the flag so that a skip requested for an earlier download does not abort
            // this one on its first buffer.
            isDownloading = true;
            DownloadService.start(context, entry);
        } else {
            // -99 is reported on the calling thread and the service is not started.
            getDownloadAndReleaseMonitor().onDownloadError(-99, "DOWN_ERROR_NETWORK_DISABLE");
        }

    }

    public DownloadAndReleaseMonitor getDownloadAndReleaseMonitor() {

        // Replaces a null monitor with the default, so users of this getter get a monitor back.
        if (mMonitor == null) {
            mMonitor = new DefaultDownloadAndReleaseMonitor();
        }
        return mMonitor;

    }


    /**
     * 获取文件路径
     *
     * @param fileName 文件地址列表
     * @param sn       String
     * @return 地址到本地路径的映射，本地不存在时为 "error"
     */
    public HashMap getOfflineFile(ArrayList<String> fileName, String sn) {

        // Missing input yields null rather than an empty map, so callers must handle both.
        if (mContext == null || fileName == null || fileName.size() == 0 || TextUtils.isEmpty(sn)) {
            return null;
        }

        HashMap<String, String> fileHashMap = new HashMap<>();

        // The module segment is fixed to default here, matching the path DownloadService unpacks
        // into.
        String offlinePath = mContext.getFilesDir() + "/fileManager/default/fileManager_offline/" + sn + "/";

        // 做离线替换
        for (String url : fileName) {

            if (url.contains("https://") || url.contains("http://")) {

                String filePathTmp;
                try {
                    URL convertUrl = new URL(url);

                    String protocol = convertUrl.getProtocol(); // 协议头
                    String host = convertUrl.getHost();     // domain
                    // Strips the protocol, '://', the host and the following slash, leaving the
                    // path with any query; e.g. protocol https, host h and path a/b.js leave
                    // a/b.js.
                    filePathTmp = url.replace(protocol + "://" + host + "/", "");

                } catch (MalformedURLException e) {
                    e.printStackTrace();

                    // A malformed URL has no local path, so it maps to "error" like a missing file.
                    filePathTmp = null;
                    fileHashMap.put(url, "error");
                    continue;
                }

                // Encoding turns the remaining path into one flat file name, e.g. a/b.js becomes
                // a%2Fb.js, so the lookup is directly inside the sn folder.
                String fileUrl = offlinePath + URLEncoder.encode(filePathTmp);

                File offlineFile = new File(fileUrl);
                // 本地文件是否存在
                if (offlineFile.exists()) {
                    // The value is the local absolute path string, usable in place of the URL.
                    fileHashMap.put(url, fileUrl);
                } else {
                    fileHashMap.put(url, "error");
                }

            }
        }

        return fileHashMap;
    }


    public boolean isDownloading() {
        return isDownloading;
    }


    public void setDownloadAndReleaseMonitor(DownloadAndReleaseMonitor monitor) {
        this.mMonitor = monitor;
    }


    /**
     * Passing false has the same effect as skipDownloadProgress; true lets the transfer continue
     * past the next buffer.
     */
    public void setDownloading(boolean _isDownloading) {
        this.isDownloading = _isDownloading;
    }


    public void skipDownloadProgress() {
        // A stopped transfer reports onSkipDownLoad and then error -102 from the service, and
        // keeps its partial file for a later ranged resume.
        isDownloading = false;
    }

}
