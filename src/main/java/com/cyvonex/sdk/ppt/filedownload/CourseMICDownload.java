/*
 * Downloads course audio files into a folder named after the start of the current day, retrying
 * failed downloads, and records each finished download as final URL to local path in the static
 * audioMap. loadMIC is the entry point for a whole course: it first deletes day folders older than
 * a day, then stores the course's student host list, then starts a download for each "/videoedit"
 * URL not already in audioMap. Each download goes through loadAudio, which resets that URL's
 * attempt count in timeMap. startLoad then builds the full URL from the attempt count and calls
 * itself again from the error callback until the attempts run out.
 */
package com.cyvonex.sdk.ppt.filedownload;

import com.cyvonex.sdk.falcon.ppt.filedownload.FileUtils;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.cyvonex.sdk.falcon.ppt.model.CourseAudioBean;
import com.cyvonex.sdk.ppt.utils.L;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.common2.AppConfig;

public class CourseMICDownload {
    private static CourseMICDownload micDownload;
    /**
     * Keyed by the final download URL after prefixing and APIConfig.local, valued by the saved
     * file path; written only in completed() and searched by substring in hadDownload.
     */
    public static Map<String, String> audioMap;
    private static String audioDoman = "https://vps-ve.learnco.example";
    /**
     * Root folder; each child folder is named by a day-start timestamp in milliseconds, which
     * clearAudio parses back with Long.parseLong.
     */
    private static String audioPathFile= AppConfig.getContext().getFilesDir()+"/cyvonex/courseAudio/";
    /**
     * Attempt count per raw audio URL; for URLs served from the student hosts it is also the index
     * of the host to try.
     */
    private HashMap<String,Integer> timeMap=new HashMap<String,Integer>();
    /**
     * Set only by loadMIC; startLoad and error() need it for any URL that neither starts with "//"
     * nor contains "videoedit".
     */
    private List<String> student;
    private static final long ONE_DAY_TIMESTAMPS = 1000 * 60 * 60 * 24;
    static {
        audioMap = new HashMap<>();
    }

    public static CourseMICDownload getInstance() {
        if (micDownload == null) {
            synchronized (CourseMICDownload.class){
                if (micDownload==null)
                    micDownload = new CourseMICDownload();
            }
        }
        return micDownload;
    }

    /**
     * Midnight at a UTC+8 offset: with current = 1 day + 20h, current + 8h = 2 days + 4h, the
     * remainder is 4h, and the result is 1 day + 16h, i.e. 16:00 UTC, which is 00:00 at UTC+8.
     */
    private static Long getTodayZeroPointTimestamps() {
        long current=System.currentTimeMillis();
        return  current - (current + 8 * ONE_DAY_TIMESTAMPS / 24) % (ONE_DAY_TIMESTAMPS);
    }

    private void loadAudio(final Long todayTimestamps, final String audioUrl, final DownloadListener downloadListener) {
        timeMap.put(audioUrl,0);
        startLoad(todayTimestamps,audioUrl,downloadListener);
    }

    private void startLoad(final Long todayTimestamps, final String audioUrl, final DownloadListener downloadListener) {
        final String[] audioUrl2={""};
        // Three URL forms: "//" gets a scheme, "videoedit" paths go to audioDoman, and anything
        // else is appended to the student host chosen by the attempt count; past the last host it
        // stops without calling the listener.
        if (audioUrl.startsWith("//")){//接口 https
            audioUrl2[0] = "https:" + audioUrl;
        }else {
            if (audioUrl.contains("videoedit")){//vps
                audioUrl2[0] = audioDoman + audioUrl;
            }else {
                if (timeMap.get(audioUrl)>=student.size())
                    return;
                audioUrl2[0] = "https://" + student.get(timeMap.get(audioUrl)) + audioUrl;
            }
        }

        // The file keeps only the last path segment, so "/videoedit/a/b.mp3" lands in
        // audioPathFile + day + "/b.mp3", and same-named files from different paths overwrite each
        // other.
        String []arr=audioUrl.split("/");
        final String path=audioPathFile+todayTimestamps +"/"+arr[arr.length-1];
        // the course's audio hosts, as the app's environment setting points them (APIConfig.local)
        audioUrl2[0] = com.cyvonex.app.net.config.APIConfig.local(audioUrl2[0]);
        FileDownloader.getImpl()
                .create(audioUrl2[0])
                .setPath(path)
                .setForceReDownload(true)//强制重新下载
                .setListener(new FileDownloadListener() {
                    @Override
                    public void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {

                    }

                    @Override
                    public void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {

                    }

                    @Override
                    public void completed(BaseDownloadTask task) {
                        audioMap.put(audioUrl2[0], path);
                        if (downloadListener != null) {
                            downloadListener.complete();
                        }
                        L.d("audioComplete", audioUrl2[0] + "---" + path + "----" + audioMap.size());

                    }

                    @Override
                    public void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {

                    }

                    @Override
                    public void error(BaseDownloadTask task, Throwable e) {
                        L.d("audioError", audioUrl+ "-----" + e.toString()+"---"+timeMap.get(audioUrl));
                        // "//" and "videoedit" URLs are retried on the same address until the
                        // count passes 2: counts 0, 1, 2 and 3 make four attempts, and the fourth
                        // failure reports error().
                        if (audioUrl.startsWith("//") || audioUrl.contains("videoedit")){
                            if (timeMap.get(audioUrl)>2) {
                                if (downloadListener != null) downloadListener.error();
                                return;
                            }
                        }else{
                            if (student==null) {
                                if (downloadListener != null) downloadListener.error();
                                return;
                            }
                            // Each student host is tried once: with three hosts, the failure at
                            // count 2 reaches size-1 and reports error() instead of moving to a
                            // fourth host.
                            if (timeMap.get(audioUrl)>=student.size()-1) {
                                if (downloadListener != null) downloadListener.error();
                                return;
                            }
                        }
                        int num=timeMap.get(audioUrl)+1;
                        timeMap.put(audioUrl,num);
                        // Retries by recursion with the same day folder and listener; the
                        // listener's error() is called above once no attempt is left.
                        startLoad(todayTimestamps,audioUrl,downloadListener);
                    }

                    @Override
                    public void warn(BaseDownloadTask task) {

                    }

                    @Override
                    public void started(BaseDownloadTask task) {
                        super.started(task);
                    }
                }).start();
    }

    public void clearAudio() {
        try {
            File file = new File(audioPathFile);
            if (file.exists()) {
                File[] files = file.listFiles();
                for (File f : files) {
                    long timestamps = Long.parseLong(f.getName());

                    // Today's folder is less than a day old and is kept, while yesterday's folder
                    // is 24 to 48 hours old and is deleted; any exception, such as a child name
                    // that is not a number, ends the sweep at that entry.
                    if (System.currentTimeMillis() - timestamps > ONE_DAY_TIMESTAMPS) {
                        boolean success = FileUtils.deleteDirectory(audioPathFile + timestamps);
                        if (success)
                        L.d(f.getName(),"delete course audio");
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public void downAudioBySrc(String url,DownloadListener downloadListener) {
        Long todayTimestamps = getTodayZeroPointTimestamps();
        loadAudio(todayTimestamps,url, downloadListener);
    }
    /**
     * Returns the stored path of the first key containing url2, so a raw relative URL matches the
     * full URL it was stored under; returns "" when none matches, which loadMIC treats as not yet
     * downloaded.
     */
    public String hadDownload(final String url2){//判断URL是否下载过
        for (Map.Entry<String, String> entry : CourseMICDownload.audioMap.entrySet())  {
            if (entry.getKey().contains(url2)){
                L.d("audioExit",entry.getKey()+"---"+url2);
                return entry.getValue();
            }
        }
        return "";
    }

    public void loadMIC(CourseAudioBean model){
        final Long todayTimestamps = getTodayZeroPointTimestamps();
        clearAudio();
        final List<String> audioList=model.getAudioList();
        // Must run before the loop, since startLoad reads the host list.
        student = model.getDomainList().getCyvonex().getStudent();
        for (int i=0;i<audioList.size();i++){
            String url=audioList.get(i);
            // Only "videoedit" URLs are fetched up front, with no listener; other URLs are fetched
            // only on demand through downAudioBySrc.
            if (url.contains("/videoedit")){
                if (hadDownload(url).isEmpty()){
                    loadAudio(todayTimestamps,url, null);
                }
            }
        }
    }


    public interface DownloadListener {
        void complete();

        void error();
    }
}
