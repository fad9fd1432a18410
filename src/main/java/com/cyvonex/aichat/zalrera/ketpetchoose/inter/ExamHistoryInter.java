/*
 * Callbacks a view implements to receive an ExamHistoryBean, or a message when loading fails.
 */
package com.cyvonex.aichat.zalrera.ketpetchoose.inter;

import com.melderio.cyvonex.engine.base.mvp.MVPBaseInter;
import com.cyvonex.aichat.zalrera.ketpetchoose.bean.ExamHistoryBean;

public interface ExamHistoryInter extends MVPBaseInter {

    void getDataSuccess(ExamHistoryBean examHistoryBean);

    void getDataField(String msg);

}
