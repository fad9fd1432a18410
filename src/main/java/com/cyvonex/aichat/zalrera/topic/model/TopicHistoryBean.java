/*
 * One page of course history: the records with the page count and the total.
 */
package com.cyvonex.aichat.zalrera.topic.model;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class TopicHistoryBean {
    public List<TopicCourseBean> records;
    public int pages;
    public int total;
}
