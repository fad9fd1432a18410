/*
 * Nested holders with public fields and no logic; @Keep on every class keeps the names the parser
 * matches by. The lists are ArrayList and stay null when the server omits them, so readers must
 * check before looping.
 */
package com.cyvonex.app.subclass.net.model;

import androidx.annotation.Keep;

import java.util.ArrayList;

/**
 * One tab of the course page's tab cards (/gw/parentfastapp/api/app/bookclass/v3/getTabCard):
 * its icon groups, course entries, banners and recommended courses. Same shape as
 * net.bean.TabCardBean, with static nested classes so the JSON parsers can build them.
 */
@Keep
public class TabCardInfo {
    public String tabName;
    public String templateStyle;
    public ArrayList<CardList> cardLists;
    public ArrayList<CourseEntryInfo> courseEntry;
    public ArrayList<BannerList> bannerList;
    /**
     * A single object rather than a list: its title plus the entries under it.
     */
    public RecommendCourse recommendCourse;

    @Keep
    public static class CardList {
        public ArrayList<Icons> icons;
        /**
         * Kept as the string the server sends, not a number; it must be parsed before any
         * arithmetic.
         */
        public String count;
        public String groupName;
        public String groupRemark;

        @Keep
        public static class Icons {
            public String capacity;
            public String identification;
            public String iconUrl;
            public String jumpLink;
            public String title;
        }
    }

    @Keep
    public static class BannerList {
        public String bannerImgUrl;
        public String buryPoint;
        public String jumpLink;
        public String title;
    }

    @Keep
    public static class RecommendCourse {
        public ArrayList<EntryList> entryList;
        public String title;

        @Keep
        public static class EntryList {
            public String bannerImgUrl;
            public String buryPoint;
            public String link;
            public String title;
            public String type;
        }
    }

    @Keep
    public static class CourseEntryInfo {
        public String extraInfo;
        public String grayImgUrl;
        public String imgColor;
        public String jumpLink;
        public String lowTitle;
        public String minVersion;
        public String name;
        public String originImgUrl;
        public String remark;
        public String showImgUrl;
        public String tips;
        public String title;
        public String ukSign;
        public String uniqueKey;
    }
}
