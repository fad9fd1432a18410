/*
 * Checks which resource URLs are already available offline for a given area through
 * FileManagerEngine, and splits them into local paths and URLs still to fetch. Callers reach it
 * through a lazily created singleton. The single-URL selectFileStatus wraps its URL in a list and
 * delegates to the list version, which sends one tracking event per URL, found or not, through
 * sensorData. sensorData catches exceptions, so a tracking failure can't break the lookup.
 */
package com.cyvonex.appengine.mixservice;

import cn.com.cyvonex.libs.filemanager_android.FileManagerEngine;

import com.cyvonex.appengine.module_controller.utils.TraceHelperUtil;
import com.cyvonex.appengine.utils.ApplicationHelper;

import java.util.ArrayList;
import java.util.HashMap;

public class WarmUpUtils {

    private static WarmUpUtils _instance;

    /**
     * Passed as the url argument of each tracking event.
     */
    private String CONTENT_ID = "preloadResource:";

    /**
     * Double-checked creation: the lock is taken only while no instance exists yet.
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
     * 查看一个文件的状态
     */
    public ResultData selectFileStatus(String url, String area) {
        ArrayList<String> input = new ArrayList<>();
        input.add(url);
        return selectFileStatus(input, area);
    }

    /**
     * Result of selectFileStatus: localFile maps each found URL to its path, and netFile lists the
     * rest. As an inner class, it needs a WarmUpUtils instance to be created.
     */
    public class ResultData {
        // 已经下载在本地的文件
        private HashMap<String, String> localFile;
        // 没有下载在本地的文件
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

        public void setNetFile(ArrayList<String> netFile) {
            this.netFile = netFile;
        }

        public ResultData(HashMap<String, String> localFile, ArrayList<String> netFile) {
            this.localFile = localFile;
            this.netFile = netFile;
        }

        public ResultData() {

        }

        @Override
        public String toString() {

            return "ResultData{" +
                    "localFile=" + localFile +
                    ", netFile=" + netFile +
                    '}';
        }
    }

    // 神策埋点
    public void sensorData(String url, HashMap<String, String> data) {

        try {
            TraceHelperUtil.sensorsTrigger("ENGINE_CLASSROOM_TAG:", url, data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 查看一组文件的状态
     */
    public ResultData selectFileStatus(ArrayList<String> input, String area) {

        // 已经下载的文件
        HashMap<String, String> resultFile = new HashMap<>();
        //需要下载的文件
        ArrayList<String> localGet = new ArrayList<>();
        HashMap<String, String> event = null;

        ResultData resultData = new ResultData();
        // Null or empty input returns empty, non-null collections without querying.
        if (input == null || input.size() == 0) {
            resultData.setLocalFile(resultFile);
            resultData.setNetFile(localGet);

            return resultData;
        }
        HashMap<String, String> paths = FileManagerEngine.getInstance(ApplicationHelper.getAppContext()).getOfflineFile(input, area);

        // When the lookup returns nothing, every URL is listed in netFile as needing download,
        // and no events are sent.
        if (paths == null || paths.size() == 0) {
            localGet.addAll(input);
            resultData.setLocalFile(resultFile);
            resultData.setNetFile(localGet);

            return resultData;
        }

        // Example: input [u1, u2] with paths {u1: "/x", u2: "error"} gives localFile {u1: "/x"},
        // netFile [u2] and two events. A URL repeated in input appears twice in netFile but only
        // once in localFile.
        for (String key : input) {
            // A value of null or the string "error" counts as not found.
            if (paths.get(key) == null || paths.get(key).equals("error")) {
                localGet.add(key);
                event = new HashMap<>();
                event.put("event_type", "VKSuperClassFileNotExited_msg");
                event.put("event_msg", "离线资源未找到");
                event.put("title", area);
                event.put("source", key);
                sensorData(CONTENT_ID, event);

            } else {
                resultFile.put(key, paths.get(key));
                event = new HashMap<>();
                event.put("event_type", "VKSuperClassFileExited_msg");
                event.put("event_msg", "离线资源找到");
                event.put("title", area);
                event.put("source", key);
                sensorData(CONTENT_ID, event);
            }
        }
        resultData.setLocalFile(resultFile);
        resultData.setNetFile(localGet);

        return resultData;
    }
}
