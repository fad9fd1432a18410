/*
 * Callbacks a view implements to receive a ReportMarkBean, or a message when loading fails.
 */
package com.cyvonex.aichat.zalrera.ketpetchoose.inter;

import com.melderio.cyvonex.engine.base.mvp.MVPBaseInter;
import com.cyvonex.aichat.zalrera.ketpetchoose.bean.ReportMarkBean;

public interface ReportInter extends MVPBaseInter {

    void getDataSuccess(ReportMarkBean reportMarkBean);

    void getDataField(String msg);

}
