/*
 * Callbacks a view implements for daily history results: getDataSuccess receives the bean,
 * getDataField a message string.
 */
package com.cyvonex.aichat.cytalia.ketpetchoose.inter;

import com.melderio.cyvonex.engine.base.mvp.MVPBaseInter;
import com.cyvonex.aichat.cytalia.ketpetchoose.bean.EveryDayHistoryBean;

public interface EveryDayHistoryInter extends MVPBaseInter {

    void getDataSuccess(EveryDayHistoryBean bean);

    void getDataField(String message);
}
