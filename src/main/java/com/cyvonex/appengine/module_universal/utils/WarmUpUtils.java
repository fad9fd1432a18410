/*
 * Splits a list of resource urls into those the file manager can serve from local copies and those
 * that must be fetched from the network. selectFileStatus asks FileManagerEngine for offline files
 * for a class number and keeps urls with a usable local path in a map. It lists the rest and sends
 * a tracking event for each missing one. Both collections come back in a ResultData.
 */
package com.cyvonex.appengine.module_universal.utils;

import cn.com.cyvonex.libs.filemanager_android.FileManagerEngine;

import com.cyvonex.appengine.module_controller.utils.TraceHelperUtil;
import com.cyvonex.appengine.utils.ApplicationHelper;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * @Description: 课件包预热工具类
 */
public class WarmUpUtils {

    /**
     * Created lazily by getInstance under a class lock checked twice, so only the first call
     * constructs it.
     */
    private static WarmUpUtils _instance;
    /**
     * Sent as the content id for every missing-file tracking event.
     */
    private String CONTENT_ID = "preloadResource:";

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

    //接口返回需要加载的列表
    public ResultData selectFileStatus(ArrayList<String> urlList, String classNo) {
        HashMap<String, String> hashMap = new HashMap<>();
        ArrayList<String> netUrl = new ArrayList();
        ResultData data = new ResultData();
        // Null or empty input returns empty, non-null collections without calling the file
        // manager.
        if (urlList == null || urlList.size() == 0) {
            data.setLocalFile(hashMap);
            data.setNetFile(netUrl);
            return data;
        }
        // 直接调filemanager
        HashMap<String, String> resultMap = FileManagerEngine.getInstance(ApplicationHelper.getAppContext()).getOfflineFile(urlList, classNo);
        // If the file manager returns nothing, every url is marked for network below.
        if (resultMap == null) {
            resultMap = new HashMap<>();
        }
        for (String key : urlList) {
            // A missing entry and the literal value "error" both count as not available offline,
            // so the url goes to the network list.
            if (resultMap.get(key) != null && !resultMap.get(key).equals("error")) {
                hashMap.put(key, resultMap.get(key));
            } else {
                netUrl.add(key);
                //sensor
                HashMap<String, String> params = new HashMap<>();
                params.put("event_type", "VKSuperClassFileNotExited_msg");
                params.put("event_msg", "离线资源未找到");
                params.put("source", key);
                // One event per missing url, so five missing urls produce five events.
                sensorData(CONTENT_ID, params);
            }
        }
        data.setLocalFile(hashMap);
        data.setNetFile(netUrl);
        return data;
    }

    /**
     * Any exception from the tracking call is printed and swallowed, so tracking never interrupts
     * selectFileStatus.
     */
    public void sensorData(String contentId, HashMap<String, String> eventParams) {
        try {
            TraceHelperUtil.sensorsTrigger("ENGINE_CLASSROOM_TAG:", contentId, eventParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 解析线上文件返回的数据结构
     */
    public class ResultData {

        private HashMap<String, String> localFile; // key =地址  value =本地文件路径
        /**
         * Urls with no usable local copy, kept in input order.
         */
        private ArrayList<String> netFile;

        public ResultData() {
        }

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

        @Override
        public String toString() {
            return "ResultData{" +
                    "localFile=" + localFile +
                    ", netFile=" + netFile +
                    '}';
        }

        /**
         * ResultData is an inner non-static class, so instances need an enclosing WarmUpUtils.
         * selectFileStatus uses the no-arg constructor and setters instead of this one.
         */
        public ResultData(HashMap<String, String> localFile, ArrayList<String> netFile) {
            this.localFile = localFile;
            this.netFile = netFile;
        }
    }

}
