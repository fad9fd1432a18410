/*
 * Shrinker-kept data for one recommended course; the adapter reads name, recommendation, tagName,
 * feature, price, scribingPrice and jumpUrl.
 */
package com.cyvonex.app.study.controler.discovering.template.recommendcourse;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class RecommendCourseInfo {
    public String sort;
    public String tagName;//课程标签
    public String tagColor;
    public List<String> feature;//老师标签
    public String packageType;
    public String name;//课程名称
    public String recommendation;
    public String jumpUrl;
    public String price;//课程价格
    public String scribingPrice;//删除线价格
}
