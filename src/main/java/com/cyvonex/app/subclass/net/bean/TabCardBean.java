/*
 * Describes one tab's content: named groups of icon links, a recommended-course block with banner
 * entries, a list of course entries, a tab name and a template style string. Every nested class is
 * a non-static inner class, so each instance needs an enclosing instance of the class around it.
 * The ArrayList fields stay null until assigned.
 */
package com.cyvonex.app.subclass.net.bean;

import androidx.annotation.Keep;

import java.util.ArrayList;

@Keep
public class TabCardBean {
    public ArrayList<CardList> cardList;
    public ArrayList<CourseEntryBean> courseEntry;
    public RecommendCourse recommendCourse;
    public String tabName;
    public String templateStyle;


    @Keep
    public class CardList {
        public ArrayList<Icons> icons;
        /**
         * The group's count is text, not a number, so any arithmetic needs parsing first.
         */
        public String count;
        public String groupName;
        public String groupRemark;

        @Keep
        public class Icons {
            public String capacity;
            public String iconUrl;
            public String jumpLink;
            public String title;
        }
    }

    @Keep
    public class RecommendCourse {
        public ArrayList<EntryList> entryList;
        public String title;


        @Keep
        public class EntryList {
            //全站课程入口
            public String bannerImgUrl;
            public String buryPoint;
            public String link;
            public String title;
            /**
             * Held as text, so matching it against the listed codes means comparing strings.
             */
            public String type;//1:追逐梦想，涨级享返现 XY_CHASE_DREAM_TRAIL 2:警察、医生表情包 XY_POLICE_DOCTOR_EMOJI_TRAIL 3:免费节点课 XY_NODE_COURSE_TRAIL 4:免费实物 XY_FREE_OBJECT_TRAIL 5:词汇占位 XY_VOCABULARY_ROLE_TRAIL 6:语法占位 XY_GRAMMAR_ROLE_TRAIL 7:老带新 XY_OLD_TO_NEW_TRAIL

        }
    }

    @Keep
    public class CourseEntryBean {
        public String extraInfo;
        public String grayImgUrl;
        //高亮图
        public String imgColor;
        public String jumpLink;
        //subtitle
        public String lowTitle;
        /**
         * A string, so comparing it with an app version needs parsing; plain string order puts
         * "10" before "9".
         */
        public String minVersion;
        //英文名
        public String name;
        public String originImgUrl;
        //右侧图标文案
        public String remark;
        public String showImgUrl;
        //上课资料核心文案 tips备注
        public String tips;
        //国内的课程名
        public String title;
        public String ukSign;
        public String uniqueKey;
    }
}
