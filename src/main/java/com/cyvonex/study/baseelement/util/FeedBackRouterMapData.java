/*
 * Keeps a shared static table from feedback keys to route strings, plus one image URL; saveData
 * fills both from NpsBean entries, and getRouter and getFeedImg read them.
 */
package com.cyvonex.study.baseelement.util;

import com.cyvonex.study.baseelement.bean.NpsBean;

import java.util.ArrayList;
import java.util.HashMap;

import app.common2.LogUtils;

public class FeedBackRouterMapData {
    private static FeedBackRouterMapData instance;
    private static HashMap<String, String> path;
    private static String imgUrl;

    public static void getInstance() {
        if (path == null) {
            path = new HashMap<>();
            path.clear();
        }
    }

    public static String getFeedImg(){
        LogUtils.logError("npssaveDataImg:"+imgUrl);
        return imgUrl;
    }

    public static String getRouter(String pageName) {
        LogUtils.logError("当前页面router path"+pageName);
        if (path != null){
            return path.get(pageName);
        }else {
            return null;
        }
    }

    public static void saveData(ArrayList<NpsBean> pageList,String imgStr) {
        FeedBackRouterMapData.imgUrl = imgStr;
        // The image URL is stored even when the list is null or empty, but then the old table is
        // left untouched; a non-empty list replaces it wholly, and a repeated key keeps the later
        // route.
        if (pageList != null && pageList.size()>0) {
            if (path == null) {
                path = new HashMap<>();
            }
            path.clear();
            for (int i =0;i<pageList.size();i++){
                //避免数据格式不正确
                if (pageList.get(i) != null && pageList.get(i).getNpsKey() != null){
                    path.put(pageList.get(i).getNpsKey(), pageList.get(i).getNpsRoute());
                }
            }
            LogUtils.logError("npssaveData"+path.size());
        }
    }

    /**
     * Nothing is reset while path is null, so an image URL saved with an empty list survives this
     * call.
     */
    public static void clearData(){
        if (path != null){
            LogUtils.logError("执行清理");
            path.clear();
            imgUrl = null;
        }
    }

}
