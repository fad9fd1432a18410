/*
 * A field-only model for one recommendation section, kept intact by @Keep so its fields are not
 * stripped or renamed when the code is shrunk. RecommendNewLayout reads otherRecommendInfos and
 * recommendOtherShowInTop to build and place its list of "other" items, and passes the whole
 * object on to the header view.
 */
package com.cyvonex.app.study.controler.discovering.template.recommendnew;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class RecommendNewInfo {
    public List<SpecialColumnRecommendInfo> specialColumnRecommendInfos;
    public List<ParentMeetingRecommendInfo> parentMeetingRecommendInfos;
    public List<ArticleRecommendInfo> articleRecommendInfos;
    /**
     * RecommendNewLayout casts a non-empty list here to ArrayList, so it must be an ArrayList
     * instance or binding fails with ClassCastException.
     */
    public List<OtherRecommendInfo> otherRecommendInfos;
    /**
     * When true, RecommendNewLayout puts the "other" list in the top frame. When false, the list
     * goes in the bottom frame.
     */
    public boolean recommendOtherShowInTop;

    //自定义点击属性
    @Keep
    public static class DetailBtton {
        public String text;
        public String action;
    }

    @Keep
    public static class ParentMeetingRecommendInfo {
        public String subTitle;
        public String title;
        public String pcImage;
        public String buryPoint;
        public String scheduledTime;
        public String sysTime;
        public String jumpLink;
        public String scheduledTimeLong;
        public long phoneTime;
        public String openClassId;
        public String buttonType;
        public String buttonAction;
        public boolean isLocalData;
    }

    @Keep
    public static class ArticleRecommendInfo {

        public String title;
        public String source;
        public String buryPoint;
        public String tagList;
        public String id;
        public String imageUrl;
        public String jumpLink;

    }

    @Keep
    public static class OtherRecommendInfo {
        public String title;
        public String subTitle;

        public String jumpLink;
        public String buryPoint;
        public String imageUrl;
    }

    @Keep
    public static class SpecialColumnRecommendInfo {
        public String title;
        public String themeId;
        public int specialColumnRecommendType;
        public String subTitle;
        public String tagList;
        public String configType;
        public String configTypeName;

        public String jumpLink;
        public String buryPoint;
        public String id;
    }

}
