/*
 * Checks whether media URLs already have offline copies in the file manager's cache and splits
 * them into a URL-to-local-path map and a list of network-only URLs. One shared instance is
 * created lazily. Each lookup against a non-empty engine result also sends one tracking event per
 * URL, marked found or not found. The media service calls the single-URL form before playing and
 * plays the local path when one is returned.
 */
package com.cyvonex.appengine.mediaservice;

import cn.com.cyvonex.libs.filemanager_android.FileManagerEngine;

import com.cyvonex.appengine.module_controller.utils.TraceHelperUtil;
import com.cyvonex.appengine.utils.ApplicationHelper;

import java.util.ArrayList;
import java.util.HashMap;

public class WarmUpUtils {
    private static WarmUpUtils _instance;
    private String CONTENT_ID = "preloadResource:";

    /**
     * Double-checked creation: the lock is taken only while the instance is still null.
     */
    public static WarmUpUtils getInstance() {
        if (_instance == null) {
            synchronized (WarmUpUtils.class) {
                if (_instance == null) {
                    _instance = new WarmUpUtils();
                }
            }
        }
        return _instance;
    }

    /**
     * Wraps one path in a list, so any local entry in the result is keyed by that same path.
     */
    public ResultData selectFileStatus(String path, String sn) {
        ArrayList<String> urlList = new ArrayList<>();
        urlList.add(path);
        return selectFileStatus(urlList, sn);
    }

    /**
     * Tracking exceptions are printed and swallowed, so a failed event does not interrupt a
     * lookup.
     */
    public void sensorData(String CONTENT_ID, HashMap<String, String> traceArgs) {
        try {
            TraceHelperUtil.sensorsTrigger("ENGINE_CLASSROOM_TAG:", CONTENT_ID, traceArgs);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 从离线包缓存目录中查询文件是否已经下载到App中
     */
    public ResultData selectFileStatus(ArrayList<String> urlList, String sn) {
        HashMap<String, String> localFile = new HashMap<>();
        ArrayList<String> netFile = new ArrayList<>();
        ResultData resultData = new ResultData();
        // An empty list gives empty collections, not nulls, so callers can check size() directly;
        // an empty engine result lists every URL as a network file.
        if (urlList == null || urlList.size() == 0) {
            resultData.setLocalFile(localFile);
            resultData.setNetFile(netFile);
        }else {
            // The engine's map goes from URL to local path. A null or empty map puts every URL in
            // netFile without sending tracking events.
            HashMap<String, String> resultMap = FileManagerEngine.getInstance(ApplicationHelper.getAppContext()).getOfflineFile(urlList, sn);
            if (resultMap == null || resultMap.size() == 0) {
                netFile.addAll(urlList);
                resultData.setLocalFile(localFile);
                resultData.setNetFile(netFile);
            }else {
                for (String url : urlList) {
                    // A missing entry or the value "error" means no offline copy. For example,
                    // urls [a, b] with result {a: /x/a, b: error} give localFile {a: /x/a} and
                    // netFile [b], plus one found and one not-found event.
                    if (resultMap.get(url) == null || resultMap.get(url).equals("error")) {
                        netFile.add(url);
                        HashMap<String, String> traceArgs = new HashMap<>();
                        traceArgs.put("event_type", "VKSuperClassFileNotExited_msg");
                        traceArgs.put("event_msg", "离线资源未找到");
                        traceArgs.put("title", sn);
                        traceArgs.put("source", url);
                        sensorData(CONTENT_ID, traceArgs);
                    }else {
                        localFile.put(url, resultMap.get(url));
                        HashMap<String, String> traceArgs = new HashMap<>();
                        traceArgs.put("event_type", "VKSuperClassFileExited_msg");
                        traceArgs.put("event_msg", "离线资源找到");
                        traceArgs.put("title", sn);
                        traceArgs.put("source", url);
                        sensorData(CONTENT_ID, traceArgs);
                    }
                }
                resultData.setLocalFile(localFile);
                resultData.setNetFile(netFile);
            }
        }
        return resultData;
    }

    /**
     * Inner, non-static class, so each instance belongs to the WarmUpUtils that made it. localFile
     * maps a URL to its local path and netFile lists URLs with no offline copy. selectFileStatus
     * always sets both, possibly empty.
     */
    public class ResultData {
        private HashMap<String, String> localFile;
        private ArrayList<String> netFile;

        public HashMap<String, String> getLocalFile() {
            return localFile;
        }

        public ArrayList<String> getNetFile() {
            return netFile;
        }

        public void setLocalFile(HashMap<String, String> localFile) {
            this.localFile = localFile;
        }

        public void setNetFile(ArrayList<String> netFileList) {
            this.netFile = netFileList;
        }

        public ResultData() {
        }

        public ResultData(HashMap<String, String> localFile, ArrayList<String> netFile) {
            this.localFile = localFile;
            this.netFile = netFile;
        }

        @Override
        public String toString() {
            return "ResultData{" +
                    "localFile=" + localFile +
                    ", netFile=" + netFile +
                    '}';
        }
    }
}
