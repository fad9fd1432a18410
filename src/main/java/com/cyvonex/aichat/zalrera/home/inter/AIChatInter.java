/*
 * Callback contract through which a presenter hands the AI chat view energy-application data, the
 * list of exam types and exchange results, plus failure signals for loading and for applying.
 */
package com.cyvonex.aichat.zalrera.home.inter;

import com.melderio.cyvonex.engine.base.mvp.MVPBaseInter;
import com.cyvonex.aichat.zalrera.energy.bean.EnergyApplyBean;
import com.cyvonex.aichat.zalrera.home.bean.ExamTypeBean;

import java.util.List;

public interface AIChatInter extends MVPBaseInter {

    void getDataField();

    void getDataSuccess(EnergyApplyBean energyApplyBean);

    void applyDataField();

    void getExamTypeSuccess(List<ExamTypeBean> examTypeBeans);

    void getExChangeClassSuccess(EnergyApplyBean energyApplyBean);


}
