/*
 * Callbacks a view implements to receive a loaded EveryDayHistoryBean, or a message when loading
 * fails.
 */
package com.cyvonex.aichat.zalrera.ketpetchoose.inter;

import com.melderio.cyvonex.engine.base.mvp.MVPBaseInter;
import com.cyvonex.aichat.zalrera.ketpetchoose.bean.EveryDayHistoryBean;

public interface EveryDayHistoryInter extends MVPBaseInter {

    void getDataSuccess(EveryDayHistoryBean everyDayHistoryBean);

    void getDataField(String msg);

}
