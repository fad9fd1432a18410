/*
 * Downloads course audio files into a per-day folder on external storage, trying each host of a
 * shared host list in turn. loadMp3 parses a JSON description, removes folders older than a day,
 * stores the host list in parent and starts a download for each item not already in audioMap;
 * downAudiobySrc starts one item with a callback. timeMap keeps each item's current host index,
 * and startLoad builds the URL and launches the FileDownloader task. The task's error callback
 * advances that index and calls startLoad again. Finished downloads are recorded in audioMap as
 * URL to local path.
 */
package com.cyvonex.sdk.falcon.ppt.filedownload;

import android.os.Environment;

import com.google.gson.Gson;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.cyvonex.sdk.falcon.ppt.model.CourseAudioBean;
import com.cyvonex.sdk.falcon.ppt.utils.L;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CouseDownload {
    private static String audioDoman = "https://media.example";

    /**
     * Root folder for the audio. Each subfolder is named by the day timestamp it was created for,
     * and clearAudio parses that name back as a number.
     */
    private static String audioPathFile = Environment.getExternalStorageDirectory().getAbsolutePath() + "/appdata/courseAudio/";
    private static List<String> parent;
    /**
     * Per audio item, the index into parent of the host to try next.
     */
    private static HashMap<String, Integer> timeMap = new HashMap<>();
    /**
     * Completed downloads, keyed by full download URL and mapping to the local file path.
     */
    public static Map<String, String> audioMap = new HashMap<>();

    /**
     * Relies on parent having been set by an earlier loadMp3 call, since startLoad reads its size.
     */
    public static void downAudiobySrc(final String audioItem, final DownloadListener downloadListener) {
       loadAudio(getTodayZeroPointTimestamps(), audioItem, downloadListener);
    }

    /**
     * 获取今天零点的时间戳
     */
    public static Long getTodayZeroPointTimestamps(){
        Long currentTimestamps = System.currentTimeMillis();
        Long oneDayTimestamps = Long.valueOf(60 * 60 * 24 * 1000);
        // 28800000 ms is eight hours, so this returns midnight on a clock eight hours ahead of
        // UTC. At 02:00 UTC, (now + 8 h) mod 24 h is 10 h, which gives 16:00 UTC of the previous
        // day.
        return currentTimestamps - (currentTimestamps + 28800000L) % (oneDayTimestamps);
    }

    /**
     * 如果下载过就不下载了。
     */
    public static String hadDownload(Map<String, String> list, String it) {
        // Keys are full URLs, so a partial item path matches by substring. The first match wins,
        // and "" means not found.
        for (Map.Entry<String, String> entry : list.entrySet()
                ) {
            if (entry.getKey().contains(it)) {
                L.d("audioExit" + entry.getKey() + "---" + it);
                return entry.getValue();
            }
        }
        return "";
    }

    /**
     * 加载课件
     */
    private static void loadAudio(Long dirTime, String audioItem, DownloadListener downloadListener){
        // Resetting the index to 0 makes every new load start from the first host.
        timeMap.put(audioItem, 0);
        startLoad(dirTime, audioItem, downloadListener);
    }

    /**
     * 加载课件
     */
    public static void loadMp3(String loadCourseBean) {
        // 获取今天是时间戳
        Long todayTimeStamps = getTodayZeroPointTimestamps();
        // 只能缓存一天的本地数据
        clearAudio();
        CourseAudioBean audioBean = new Gson().fromJson(loadCourseBean, CourseAudioBean.class);
        List<String> audioList = audioBean.getAudioList();
        parent = audioBean.getDomainList().getCyvonex().getParent();

        for (int i = 0; i < audioList.size(); i++) {
            final String audioItem = audioList.get(i);
            if (!hadDownload(audioMap, audioItem).isEmpty()) {
                continue;
            }

            loadAudio(todayTimeStamps, audioItem, null);
        }
    }

    /**
     * 开启加载
     */
    private static void startLoad(final Long dirTime, final String audioItem, final DownloadListener downloadListener) {
        L.d("audio: start---" + downloadListener);

        final String audioUrl;
        // Stops once every host has been tried. With a null listener the error path keeps
        // incrementing the index, so this check is what ends those retries.
        if (timeMap.get(audioItem) >= parent.size()) {
            return;
        }
        String parentUrl = parent.get(timeMap.get(audioItem));

        // Protocol-relative items get https, items containing videoedit use the fixed media
        // domain, and all others are appended to the current host. For example, item /a/b.mp3 is
        // saved as _a_b.mp3 under the day folder.
        if (audioItem.startsWith("//")) {
            audioUrl = "https:" + audioItem;
        } else if (audioItem.contains("videoedit")) {
            audioUrl = audioDoman + audioItem;
        } else {
            audioUrl = "https://" + parentUrl + audioItem;
        }

        final String audioName = audioItem.replaceAll("/", "_");
        final String outAudioPath = audioPathFile + dirTime + "/" + audioName;
        L.d("audio: start---" + outAudioPath);
        FileDownloader.getImpl().create(audioUrl).setPath(outAudioPath)
                .setForceReDownload(false)
                .setListener(new FileDownloadListener() {
                    @Override
                    public void completed(BaseDownloadTask task) {
                        audioMap.put(audioUrl, outAudioPath);
                        if (null != downloadListener) {
                            downloadListener.complete();
                        }
                        L.d("audio: complete---" + audioUrl + "---" + outAudioPath + "----" + audioMap.size() + downloadListener);
                    }
                    @Override
                    public void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        L.d("audio: paused---" + audioUrl + "---" + outAudioPath + "----" + audioMap.size() + downloadListener);
                    }

                    @Override
                    public void error(BaseDownloadTask task, Throwable e) {
                        if (parent == null) {
                            return;
                        }

                        // With two hosts, a failure at index 0 moves to index 1 and retries. A
                        // failure at index 1 then reports error to the listener and stops.
                        if(timeMap.get(audioItem) >= parent.size() - 1){
                            if (null != downloadListener) {
                                downloadListener.error();
                                return;
                            }
                        }

                        // 失败重新加载
                        timeMap.put(audioItem, timeMap.get(audioItem) + 1);
                        L.d("audioError", audioItem + "-----" + timeMap.get(audioItem));
                        startLoad(dirTime, audioItem, downloadListener);
                    }

                    @Override
                    public void warn(BaseDownloadTask task) {
                    }

                    @Override
                    public void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        L.d("audio: pending---" + audioUrl + "---" + outAudioPath + "----" + audioMap.size() + downloadListener);
                    }

                    @Override
                    public void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        L.d("audio: progress---" + audioUrl + "---" + outAudioPath + "----" + audioMap.size() + downloadListener);
                    }
                }).start();
    }

    public static void clearAudio() {
        try {
            File fileRoot = new File(audioPathFile);
            if (fileRoot.exists()) {
                for (File file : fileRoot.listFiles()) {
                    // A folder name that doesn't parse as a number throws here, and the outer
                    // catch then ends the whole sweep.
                    Long fileTimeStamps = Long.parseLong(file.getName());
                    // A folder is removed once more than 24 hours have passed since its midnight,
                    // so yesterday's folder goes on the first call of the next day.
                    if (System.currentTimeMillis() - fileTimeStamps > 60 * 60 * 24 * 1000) {
                        if (FileUtils.deleteDirectory(audioPathFile + fileTimeStamps)) {
                            L.d(file.getName(), "delete course audio");
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Callback for downAudiobySrc: complete after a successful download, error once the last host
     * has failed.
     */
    public interface DownloadListener{
        void complete();
        void error();
    }
}
