/*
 * Callbacks a view implements for report mark results: getDataSuccess receives the bean,
 * getDataField a message string.
 */
package com.cyvonex.aichat.cytalia.ketpetchoose.inter;

import com.melderio.cyvonex.engine.base.mvp.MVPBaseInter;
import com.cyvonex.aichat.cytalia.ketpetchoose.bean.ReportMarkBean;

public interface ReportInter extends MVPBaseInter {

    void getDataSuccess(ReportMarkBean bean);

    void getDataField(String message);
}
