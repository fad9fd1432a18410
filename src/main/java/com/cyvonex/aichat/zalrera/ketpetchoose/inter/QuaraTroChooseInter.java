/*
 * Callbacks through which a view receives several results: the list of choose beans, student
 * energy, exam part data and part status. Each has a failure callback with no message, except part
 * status, which has no failure callback at all.
 */
package com.cyvonex.aichat.zalrera.ketpetchoose.inter;

import com.melderio.cyvonex.engine.base.mvp.MVPBaseInter;
import com.cyvonex.aichat.zalrera.ketpetchoose.bean.QuaraTroChooseBean;
import com.cyvonex.aichat.zalrera.ketpetchoose.bean.QuaraTroChoosePartBean;
import com.cyvonex.aichat.zalrera.ketpetchoose.bean.PartStatusBean;
import com.cyvonex.aichat.zalrera.ketpetchoose.bean.StudentEnergyBean;

import java.util.List;

public interface QuaraTroChooseInter extends MVPBaseInter {

    void getDataSuccess(List<QuaraTroChooseBean> quaraTroChooseList);

    void getDataField();

    void getStudentEnergySuccess(StudentEnergyBean studentEnergyBean);

    void getStudentEnergyField();

    void getExamPartDataSuccess(QuaraTroChoosePartBean quaraTroChoosePartData);

    void getExamPartDataField();

    void getPartStatusSuccess(PartStatusBean partStatusBean);
}
