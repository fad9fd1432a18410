/*
 * Callbacks a view implements for exam history results: getDataSuccess receives the bean,
 * getDataField a message string.
 */
package com.cyvonex.aichat.cytalia.ketpetchoose.inter;

import com.melderio.cyvonex.engine.base.mvp.MVPBaseInter;
import com.cyvonex.aichat.cytalia.ketpetchoose.bean.ExamHistoryBean;

public interface ExamHistoryInter extends MVPBaseInter {

    void getDataSuccess(ExamHistoryBean bean);

    void getDataField(String message);

}
