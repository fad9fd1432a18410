/*
 * Response shape for the topic list and course list requests: a topic id, the topic tab entries
 * and the courses.
 */
package com.cyvonex.aichat.zalrera.topic.model;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class AllTopicListBean {
    public long topicId;
    public List<TopicTabBean> topicList;
    public List<TopicCourseBean> courseList;

    @Keep
    public class TopicTabBean{
        public long id;
        public String name;
        public boolean isChoosed;
    }
}
