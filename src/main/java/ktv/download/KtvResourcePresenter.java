/*
 * Downloads the two resource URLs of a lesson into a directory for that lesson through the shared
 * DownloadEngine, tracks a percentage per URL in progressMap, and reports the averaged progress,
 * success or an error to IDownLoadKTV. Callers construct it, which fixes the directory and
 * registers the callback, then call setDownloadUrls, then startDownload. Unknown URLs, engine
 * errors and bad input all go through cancelAndReportError, which pauses every URL and reports the
 * directory. isResourceReady and getLocalPath let callers check for and locate files that are
 * already complete.
 */
package ktv.download;

import android.content.Context;
import android.text.TextUtils;

import app.analytics2.ParentAppTracker;
import com.cyvonex.app.ktv.download.IDownLoadKTV;
import com.cyvonex.filedownload.downloadcore.DownloadCallback;
import download.DownloadEngine;
import download.DownloadInfo;
import app.file.FileHashUtils;
import app.ktv.KtvPaths;
import app.log.VipLog;
import security.Md5Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class KtvResourcePresenter
{
    //触发下载回调的监听器
    public IDownLoadKTV downloadListener;
    //资源下载器
    public DownloadEngine downloader;
    //Presenter所在页面的上下文
    public Context context;
    //课程ID
    public String lessonId;
    //KTV资源保存路径
    public String resourceDir;
    //学生ID
    public String studentId;
    //资源key对应下载url的Map
    public HashMap<String, String> downloadUrlMap;
    //下载进度
    public HashMap<String, Integer> progressMap;
    //标志日志的TAG
    public final String logTag = "KtvResourcePresenter";
    public static final String RECORD_VIDEO_URL = "recordVideoUrl";
    public static final String DEMO_VIDEO_URL = "demoVideoUrl";
    /**
     * A file ending in this suffix inside the resource directory marks an unfinished download;
     * isCacheComplete looks for it.
     */
    public final String tempSuffix = ".temp";

    /**
     * The single callback for all URLs. The engine reports each URL's events here, and
     * downloadInfo.getUrl() tells them apart.
     */
    public DownloadCallback downloadCallback = new DownloadCallback() {
        @Override
        public void onStart(DownloadInfo downloadInfo) {
            VipLog.debug(logTag, "KTV资源下载回调：onStart");
        }

        @Override
        public void onError(DownloadInfo downloadInfo, int errorCode, String errorMsg) {
            VipLog.debug(logTag, "KTV资源下载回调：onError：" + errorMsg);
            // An error on either URL aborts the whole download, not just that URL.
            cancelAndReportError();
        }

        @Override
        public void onProgress(DownloadInfo downloadInfo) {
            VipLog.debug(logTag, "KTV资源下载回调：onProgress");
            // Only URLs registered in progressMap by startDownload are accepted. A null info or an
            // unknown URL aborts everything.
            if (downloadInfo != null && progressMap.containsKey(downloadInfo.getUrl())) {
                long downloadedSize = downloadInfo.getDownloadedBytes();
                long totalSize = downloadInfo.getTotalBytes();
                // The division is done in long arithmetic before widening, so the percent is
                // whole; for example, 3,500 of 10,000 bytes gives 350000 / 10000 = 35.
                float progress = downloadedSize * 100L / totalSize;
                String url = downloadInfo.getUrl();
                VipLog.debug(logTag,"url为："+url+"的下载进度为："+progress);
                progressMap.put(url, (int) progress);
                notifyProgress();
            } else {
                VipLog.debug(logTag, "下载回调onProgress时的url不匹配");
                cancelAndReportError();
            }
        }

        @Override
        public void onPause(DownloadInfo downloadInfo) {
            //删除资源根目录
            deleteResourceDir();
            VipLog.debug(logTag, "KTV资源下载回调：onPause");
        }

        @Override
        public void onCompleted(DownloadInfo downloadInfo) {
            VipLog.debug(logTag, "KTV资源下载回调：onCompleted");
            if (downloadInfo != null && progressMap.containsKey(downloadInfo.getUrl())) {
                String url = downloadInfo.getUrl();
                // Completion forces this URL to 100 and recomputes the total. Success is reported
                // only once the other URL has also reached 100.
                progressMap.put(url, 100);
                notifyProgress();
            } else {
                VipLog.debug(logTag, "下载回调onCompleted时的url不匹配");
                cancelAndReportError();
            }
        }
    };

    public void cancelDownload() {
        VipLog.debug(logTag, "取消下载cancelDownLoad");
        // With no URLs there is nothing to pause, so only the lesson directory is removed.
        if (downloadUrlMap == null) {
            VipLog.debug(logTag, "下载的数据mDownLoadUrlMap为null");
            //没有标识下载的Url资源，只删除指定根目录
            deleteResourceDir();
            return;
        }
        for (String url : downloadUrlMap.keySet()) {
            String cancelUrl = downloadUrlMap.get(url);
            VipLog.debug(logTag, "取消下载的url为：" + cancelUrl);
            //通知下载器暂停该url的下载任务
            downloader.pause(cancelUrl);
        }
    }

    /**
     * 清理KTV资源缓存：KTV资源根目录下的文件多于9个时，排序后删除前5个
     */
    public void cleanOldCache() {
        // Cleans up only when the video root holds more than 9 entries. The entries are sorted
        // with TipsManager and the first 5 are deleted recursively, so 10 entries leave 5.
        File file = new File(KtvPaths.DIR_KTV_VIDEO);
        if (file.exists()) {
            File[] files = file.listFiles();
            if (null == files || files.length <= 9) {
                return;
            }
            List<File> fileList = new ArrayList<>();
            Collections.addAll(fileList, files);
            Collections.sort(fileList, new TipsManager());
            for (int i = 0; i < 5; i++) {
                File cacheFile = fileList.get(i);
                if (cacheFile != null && cacheFile.exists()) {
                    FileHashUtils.deleteRecursively(cacheFile.getPath());
                }
            }
        }
    }

    /**
     * 根据指定的文件夹路径，判断该路径下的文件夹中资源是否已经下载完毕【存在.temp文件表示未缓存完成】
     *
     * @param resourceDir 需要查询的资源根目录
     * @return true或false，true表示绑定的该资源已经完全缓存，false表示本地找不到该资源或者资源未缓存完毕
     */
    public final boolean isCacheComplete(File resourceDir) {
        File[] files = resourceDir.listFiles();
        // A missing, empty or single-entry directory counts as incomplete, in line with the two
        // files that startDownload requires.
        if (files == null || files.length <= 1) {
            return false;
        }
        for (File file : files) {
            if (file.exists() && file.getName().endsWith(tempSuffix)) {
                return false;
            }
        }
        return true;
    }

    public KtvResourcePresenter(Context context, String lessonId, String studentId, IDownLoadKTV downLoadKTVListener) {
        this.context = context;
        this.lessonId = lessonId;
        this.studentId = studentId;
        this.downloadListener = downLoadKTVListener;
        progressMap = new HashMap<>();
        //按课程ID拼接KTV资源保存路径
        resourceDir = KtvPaths.DIR_KTV_VIDEO + File.separator + lessonId;
        //初始化下载器
        initDownloader();
    }

    public void deleteResourceDir() {
        VipLog.debug(logTag, "删除资源路径为：" + resourceDir);
        FileHashUtils.deleteRecursively(this.resourceDir);
    }

    public void startDownload() {
        // Exactly two URLs are required; any other count reports an error without starting
        // anything.
        if (downloadUrlMap == null || downloadUrlMap.size() != 2) {
            VipLog.debug(logTag, "预下载的downLoadUrls不符合下载要求");
            cancelAndReportError();
            return;
        }
        for (String key : downloadUrlMap.keySet()) {
            String url = downloadUrlMap.get(key);
            VipLog.debug(logTag, "下载的url为：" + url);
            // Registered at 0 before start, so callbacks for this URL pass the progressMap check.
            progressMap.put(url, 0);
            downloader.start(url);

            // One tracking event is sent per URL, which makes two per call. A JSONException is
            // ignored, and the event goes out with whatever properties were set.
            JSONObject properties = new JSONObject();
            try {
                properties.put("app_lesson_id", lessonId);
                properties.put("studentId", studentId);
                properties.put("process_id", "wintercamp_main_process");
                properties.put("process_node", "download");
            } catch (JSONException e) {
            }
            ParentAppTracker.trackSensorEvent(context, "parent_app_process_track", properties);
        }
    }

    public final void cancelAndReportError() {
        VipLog.debug(logTag,"取消下载并回调downLoadError给上层");
        cancelDownload();
        if (downloadListener != null) {
            // The listener receives the lesson directory path, not the URL that failed.
            downloadListener.downLoadError(resourceDir);
        }
    }

    /**
     * 汇总各url的下载进度，并通知监听器更新进度
     */
    public final void notifyProgress() {
        // An empty progress map means nothing was started, and it is reported as an error.
        if (progressMap == null || progressMap.size() <= 0) {
            VipLog.debug(logTag, "progressHashMap无法获取其中存储的url");
            cancelAndReportError();
            return;
        }
        int totalProgress = 0;
        // Sums progress for the configured URLs only; a URL with no progress entry yet adds
        // nothing.
        for (String key : downloadUrlMap.keySet()) {
            String url = downloadUrlMap.get(key);
            if (progressMap.containsKey(url)) {
                totalProgress += progressMap.get(url);
            }
        }
        if (downloadListener != null) {
            // Averages by integer division over the number of tracked URLs. For example, 100 and
            // 40 give 140 / 2 = 70, while 100 and 99 give 99, so success fires only when both
            // reach 100.
            int downLoadProgress = totalProgress / progressMap.size();
            VipLog.debug(logTag, "KTV资源下载进度：" + downLoadProgress);
            downloadListener.updateDownLoadProgress(downLoadProgress);
            if (downLoadProgress == 100) {
                VipLog.debug(logTag, "KTV资源全部下载完成");
                downloadListener.downLoadSuccess();
            }
        }
    }


    public String getLocalPath(String key) {
        if (downloadUrlMap != null && downloadUrlMap.keySet().contains(key)) {
            // The local file name is the MD5 of the URL inside the lesson directory; an unknown
            // key yields "".
            return this.resourceDir + File.separator + Md5Utils.md5(downloadUrlMap.get(key));
        }
        return "";
    }

    /**
     * 用于初始化资源下载器
     */
    public final void initDownloader() {
        VipLog.debug(logTag, "初始化下载engin");
        // getInstance returns a shared engine, and the directory and callback are set on it before
        // init.
        this.downloader = DownloadEngine.getInstance();
        this.downloader.setDownloadDir(this.resourceDir);
        this.downloader.init(context, false);
        this.downloader.setCallback(downloadCallback);
    }

    public boolean isResourceReady() {
        boolean mDownLoadReady;
        // An empty path has no directory to inspect, so it is reported as not ready.
        if (TextUtils.isEmpty(resourceDir)) {
            return false;
        }
        File file = new File(resourceDir);
        //当前文件路径存在且是文件夹，并且其中资源已缓存完毕，才表示下载完了
        mDownLoadReady = file.exists() && file.isDirectory() && isCacheComplete(file);
        return mDownLoadReady;
    }

    public void setDownloadUrls(HashMap<String, String> downloadUrlMap) {
        // Reuses the same map and clears the old entries, then copies the caller's entries into
        // it, so later changes to the caller's map do not affect downloads.
        if (this.downloadUrlMap == null) {
            this.downloadUrlMap = new HashMap<>();
        } else {
            this.downloadUrlMap.clear();
        }
        this.downloadUrlMap.putAll(downloadUrlMap);
    }

}
