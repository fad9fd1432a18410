/*
 * Callbacks a view implements to receive results: topics with courses, one course's status, and
 * the courses of a chosen topic, with failure callbacks for the list and content requests.
 */
package com.cyvonex.aichat.zalrera.topic.inter;

import com.melderio.cyvonex.engine.base.mvp.MVPBaseInter;
import com.cyvonex.aichat.zalrera.topic.model.AllTopicListBean;
import com.cyvonex.aichat.zalrera.topic.model.TopicCourseBean;

public interface AllTopicInter extends MVPBaseInter {
    void getDataSuccess(AllTopicListBean listBean);

    void getDataField(String errorMsg);

    void getTopicStateSuccess(TopicCourseBean bean);

    void getContentTopicField();

    void getContentTopicSuccess(AllTopicListBean listBean);
}
