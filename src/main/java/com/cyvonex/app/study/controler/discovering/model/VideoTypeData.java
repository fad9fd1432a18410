/*
 * Holds a video card with two lists: video items with view and praise counts as display strings,
 * and activity items. It is filled for the "video" card type. Its detail button carries a version
 * number that is compared with a locally stored version.
 */
package com.cyvonex.app.study.controler.discovering.model;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class VideoTypeData {

    public String title;
    public String subTitle;
    public List<Item> list;
    public List<ActivityItem> activityList;
    public DetailBtton detailButton;

    @Keep
    public static class DetailBtton {
        public String text;
        public long msgPointVersion;//粉点版本（与前端本地版本对比，版本不同显示粉点）
        public String msgPointText;//本年度展示文字（个人主页）
        public String action;
    }

    @Keep
    public static class Item {

        public String action;
        public String title;
        public String subTitle;
        public String image;
        public String id;//视频id
        public String viewTotalStr;
        public String praiseTotalStr;
    }

    @Keep
    public static class ActivityItem {
        public String id;
        public String activityName;
        public String image;
        public String subtitle;
        public String url;
        public String viewTotalStr;
        public String praiseTotalStr;
        /**
         * Both are longs, so they default to 0 when missing; comparing them gives the time left
         * for uploads.
         */
        public long currentSystemTime;
        public long endUploadTime;
    }
}
