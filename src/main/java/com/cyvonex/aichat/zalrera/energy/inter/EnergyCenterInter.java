/*
 * View callbacks for an energy center screen: the loaded EnergyCenterBean list on success, or a
 * no-argument failure notice.
 */
package com.cyvonex.aichat.zalrera.energy.inter;

import com.melderio.cyvonex.engine.base.mvp.MVPBaseInter;
import com.cyvonex.aichat.zalrera.energy.bean.EnergyCenterBean;

import java.util.List;

public interface EnergyCenterInter extends MVPBaseInter {

  void getDataSuccess(List<EnergyCenterBean> mEnergyCenterBeanList);

  void getDataField();

}
