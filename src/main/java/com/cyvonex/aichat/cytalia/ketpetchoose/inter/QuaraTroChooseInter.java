/*
 * Callbacks for a view fed by several requests: a list of QuaraTroChooseBean entries, a part
 * status, an exam part bean and a student energy bean. Each Success method receives its bean, the
 * Field methods take no arguments, and getPartStatusSuccess has no Field counterpart.
 */
package com.cyvonex.aichat.cytalia.ketpetchoose.inter;

import com.melderio.cyvonex.engine.base.mvp.MVPBaseInter;
import com.cyvonex.aichat.cytalia.ketpetchoose.bean.QuaraTroChooseBean;
import com.cyvonex.aichat.cytalia.ketpetchoose.bean.QuaraTroChoosePartBean;
import com.cyvonex.aichat.cytalia.ketpetchoose.bean.PartStatusBean;
import com.cyvonex.aichat.cytalia.ketpetchoose.bean.StudentEnergyBean;

import java.util.List;

public interface QuaraTroChooseInter extends MVPBaseInter {

    void getDataSuccess(List<QuaraTroChooseBean> bean);

    void getDataField();

    void getPartStatusSuccess(PartStatusBean bean);

    void getExamPartDataSuccess(QuaraTroChoosePartBean bean);

    void getExamPartDataField();

    void getStudentEnergySuccess(StudentEnergyBean bean);

    void getStudentEnergyField();
}
