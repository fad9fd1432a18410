/*
 * Holds a combined recommendation card with four lists of entries: articles, special columns,
 * parent meetings and other items. Each entry carries its own jumpLink and buryPoint.
 * @SerializedName maps the JSON list keys to field names that differ, so a JSON key change must be
 * made in those annotations, not in the field names. TemplateResultDeserializer fills it for the
 * "recommendNew" card type.
 */
package com.cyvonex.app.study.controler.discovering.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.List;

@Keep
public class RecommendNewTypeData {

    public String title;
    public String subTitle;
    /**
     * The JSON key articleRecommendList fills this field; without the annotation, Gson would look
     * for a key named articleRecommendItems and leave the field null.
     */
    @SerializedName("articleRecommendList")
    public List<ArticleRecommendItem> articleRecommendItems;
    @SerializedName("specialColumnRecommendList")
    public List<SpecialColumnRecommendItem> specialColumnRecommendItems;
    @SerializedName( "parentMeetingRecommendList")
    public List<ParentMeetingRecommendItem> parentMeetingRecommendItems;
    @SerializedName("otherRecommend")
    public List<OtherRecommendItem> otherRecommendItems;
    /**
     * A plain boolean, so it stays false when the key is missing.
     */
    public boolean recommendOtherShowInTop;
    /**
     * This is this class's own DetailBtton, with only text and action, and not the same type as
     * the DetailBtton of the other card classes.
     */
    public RecommendNewTypeData.DetailBtton detailButton;

    @Keep
    public static class ArticleRecommendItem {

        public String id;
        public String title;
        public String source;
        public String imageUrl;
        public String buryPoint;
        public String tagList;
        public String jumpLink;
    }

    @Keep
    public static class SpecialColumnRecommendItem {

        public int specialColumnRecommendType;
        public String id;
        public String title;
        public String subTitle;
        public String buryPoint;
        public String tagList;
        public String configType;
        public String configTypeName;
        public String themeId;
        public String jumpLink;
    }


    @Keep
    public static class ParentMeetingRecommendItem {

        public String openClassId;
        public String title;
        public String subTitle;
        /**
         * scheduledTime, scheduledTimeLong and sysTime all arrive as strings, so any time
         * comparison must parse them first.
         */
        public String scheduledTime;
        public String scheduledTimeLong;
        public String sysTime;
        public String buttonType;
        public String buttonAction;
        public String buryPoint;
        public String jumpLink;
        public String pcImage;
    }

    @Keep
    public static class OtherRecommendItem {
        public String title;
        public String imageUrl;
        public String buryPoint;
        public String jumpLink;
        public String subTitle;
    }


    @Keep
    public static class DetailBtton {

        public String text;
        public String action;
    }

}
