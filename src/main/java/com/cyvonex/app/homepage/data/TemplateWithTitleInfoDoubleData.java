/*
 * Adds a second payload of type K, kept as activityList, beside whatever the generic
 * TemplateWithTitleInfo<T> base holds.
 */
package com.cyvonex.app.homepage.data;

import android.support.annotation.Keep;

import com.cyvonex.app.study.controler.discovering.template.TemplateWithTitleInfo;

@Keep
/**
 * @类描述：
 *      两种数据，一种是课程,一种是活动
 */
public class TemplateWithTitleInfoDoubleData<T,K> extends TemplateWithTitleInfo<T>{
    private K activityList;

    public void setActivityList(K activityList) {
        this.activityList = activityList;
    }

    public K getActivityList() {
        return activityList;
    }
}
