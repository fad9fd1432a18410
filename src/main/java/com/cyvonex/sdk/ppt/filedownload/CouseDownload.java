/*
 * Downloads course audio with FileDownloader into a folder named after today's midnight timestamp,
 * and deletes day folders older than 24 hours. loadMp3 parses the course JSON, keeps its host list
 * in parent, and downloads each audio path not yet in audioMap. Each download tries the hosts in
 * order, with timeMap holding the index for each path, and moves to the next host on error.
 */
package com.cyvonex.sdk.ppt.filedownload;

import com.cyvonex.sdk.falcon.ppt.filedownload.FileUtils;
import android.os.Environment;

import com.google.gson.Gson;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.cyvonex.sdk.falcon.ppt.model.CourseAudioBean;
import com.cyvonex.sdk.ppt.utils.L;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CouseDownload {
    /**
     * Maps each downloaded full URL to its local file path; only completed downloads add entries.
     */
    public static Map<String, String> audioMap = new HashMap<>();
    public static String audioDoman = "https://vps-ve.eduapp.example";
    public static String audioPathFile = Environment.getExternalStorageDirectory().getAbsolutePath() + "/eduapp/courseAudio/";
    /**
     * Per audio path, the index in parent of the host now being tried.
     */
    public static HashMap<String, Integer> timeMap = new HashMap();
    public static List<String> parent;

    // 删除过期的音频
    public static void clearAudio() {
        try {
            File fileAudio = new File(audioPathFile);
            if (fileAudio.exists()) {
                File[] files = fileAudio.listFiles();
                // Each folder name is a midnight timestamp from getTodayZeroPointTimestamps; a
                // name that does not parse as a number throws, and the catch ends the pass.
                for (File file : files) {
                    long dateTime = Long.parseLong(file.getName());
                    long day = 24 * 60 * 60 * 1000;
                    // A folder is deleted once more than 24 hours have passed since its midnight,
                    // so today's folder is kept.
                    if (System.currentTimeMillis() - dateTime > day) {
                        if (FileUtils.deleteDirectory(audioPathFile + dateTime)) {
                            L.d(file.getName(), "delete course audio");
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void downAudiobySrc(String audioSrc, DownloadListener downloadListener) {
        Long todayTimestamps = getTodayZeroPointTimestamps();
        loadAudio(todayTimestamps, audioSrc, downloadListener);
    }

    public static Long getTodayZeroPointTimestamps() {
        Long currentTimestamps = System.currentTimeMillis();
        Long oneDayTimestamps = Long.valueOf(60 * 60 * 24 * 1000);
        // Adding eight hours before the remainder aligns to midnight in UTC+8: at 20:00 UTC, (now
        // + 8h) mod one day is 4h, so the result is 16:00 UTC, which is 00:00 in UTC+8.
        Long todayTimestamps = currentTimestamps - (currentTimestamps + 8 * 60 * 60 * 1000) % oneDayTimestamps;
        return todayTimestamps;
    }

    //检测是否下载过
    public static String hadDownload(Map<String, String> audioMap, String srcPath) {
        for (Map.Entry<String, String> entry : audioMap.entrySet()) {
            // Matching with contains lets a bare path match the full URL key; the first match
            // wins, and an empty string means no match.
            if (entry.getKey().contains(srcPath)) {
                L.d("audioExit" + entry.getKey() + "---" + srcPath);
                return entry.getValue();
            }
        }
        return "";
    }


    public static void loadAudio(Long todayTimestamps, String url, DownloadListener downloadListener) {
        timeMap.put(url, 0);
        startLoad(todayTimestamps, url, downloadListener);
    }


    public static void loadMp3(String courseResourceString) {
        Long todayTimestamps = getTodayZeroPointTimestamps();
        clearAudio();

        CourseAudioBean courseAudioBean = new Gson().fromJson(courseResourceString, CourseAudioBean.class);
        List<String> audioList = courseAudioBean.getAudioList();
        // parent has to be set before loadAudio runs, because startLoad reads parent.size().
        parent = courseAudioBean.getDomainList().getCyvonex().getParent();
        for (int i = 0; i < audioList.size(); i++) {// 下载尚未下载过的音频
            String aliPath = audioList.get(i);
            String pos = hadDownload(audioMap, aliPath);
            if (pos.isEmpty()) {
                loadAudio(todayTimestamps, aliPath, null);
            }

        }
    }


    public static void startLoad(Long todayTimestamps, String aliPath, DownloadListener downloadListener) {
        L.d("audio: start---" + downloadListener);
        // Every host has been tried, so nothing is downloaded and no listener is called.
        if (timeMap.get(aliPath) >= parent.size()) {
            return;
        }
        String urlParent = parent.get(timeMap.get(aliPath));
        String audioUrl = "";
        if (aliPath.startsWith("//")) {
            audioUrl = "https:" + aliPath;
        } else if (aliPath.contains("videoedit")) {
            audioUrl = audioDoman + aliPath;
        } else {
            audioUrl = "https://" + urlParent + aliPath;
        }
        // Slashes become underscores so each file sits directly in the day folder; for example,
        // /a/x.mp3 becomes _a_x.mp3.
        String newPath = aliPath.replaceAll("/", "_");
        String path = audioPathFile + todayTimestamps + "/" + newPath;
        String finalAudioUrl = audioUrl;
        L.d("audio: start---" + path);
        // setForceReDownload(false) lets FileDownloader skip a file that is already complete at
        // the same path.
        FileDownloader.getImpl().create(audioUrl).setPath(path).setForceReDownload(false).setListener(new FileDownloadListener() {
            @Override
            public void completed(BaseDownloadTask task) {
                // The key is the full URL, while timeMap uses the path; this is why hadDownload
                // matches with contains.
                audioMap.put(finalAudioUrl, path);
                if (downloadListener != null) {
                    downloadListener.complete();
                }
                L.d("audio: complete---" + finalAudioUrl + "---" + path + "----" + audioMap.size() + downloadListener);
            }

            @Override
            public void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                L.d("audio: pending---" + finalAudioUrl + "---" + path + "----" + audioMap.size() + downloadListener);
            }

            @Override
            public void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                L.d("audio: progress---" + finalAudioUrl + "---" + path + "----" + audioMap.size() + downloadListener);
            }

            @Override
            public void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                L.d("audio: paused---" + finalAudioUrl + "---" + path + "----" + audioMap.size() + downloadListener);
            }

            @Override
            public void error(BaseDownloadTask task, Throwable e) {
                if (parent == null) {
                    return;
                }
                // With two hosts, an error on index 0 retries on index 1, and an error on index 1
                // calls error(); with no listener, the index reaches 2 and startLoad returns at
                // its first check.
                if (timeMap.get(aliPath) >= parent.size() - 1) {//重试次数
                    if (downloadListener != null) {
                        downloadListener.error();
                        return;
                    }
                }
                int pos = timeMap.get(aliPath) + 1;
                timeMap.put(aliPath, pos);
                L.d("audioError", aliPath + "-----" + timeMap.get(aliPath));
                startLoad(todayTimestamps, aliPath, downloadListener);
            }

            @Override
            public void warn(BaseDownloadTask task) {
            }
        }).start();
    }

    public interface DownloadListener {
        void error();

        void complete();
    }
}
