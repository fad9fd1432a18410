/*
 * Callbacks a view implements for the history screen: the course list on success, an error message
 * on failure, and one course's status.
 */
package com.cyvonex.aichat.zalrera.topic.inter;

import com.melderio.cyvonex.engine.base.mvp.MVPBaseInter;
import com.cyvonex.aichat.zalrera.topic.model.TopicCourseBean;

import java.util.List;

public interface TopicHistoryInter extends MVPBaseInter {
    void getDataSuccess(List<TopicCourseBean> listBeans);

    void getDataField(String errorMsg);

    void getTopicStateSuccess(TopicCourseBean bean);
}
