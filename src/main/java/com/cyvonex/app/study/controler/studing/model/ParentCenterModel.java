/*
 * Holds one post from the list that NetService.getPostList returns. Fields are bound by name from
 * the JSON response, and tags are kept as nested name and value pairs.
 */
package com.cyvonex.app.study.controler.studing.model;

import androidx.annotation.Keep;

import java.util.ArrayList;

/**
 * 研究中心学习page数据
 */
@Keep
public class ParentCenterModel {
    public String createTimeStr;
    public int hits;
    public String id;
    public String jumpLink;
    public String reasonColor;
    public ArrayList<Tag> tag;
    public String thumbnail;
    public String title;
    public String toppingReasonName;
    public String typeName;

    @Keep
    public static class Tag {
        public String name;
        public String value;
    }
}
