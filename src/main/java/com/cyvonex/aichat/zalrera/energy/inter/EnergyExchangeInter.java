/*
 * View callbacks for an energy exchange screen: a confirmed exchange, with its response and an
 * energy string, plus success or failure of loading the energy list.
 */
package com.cyvonex.aichat.zalrera.energy.inter;

import com.melderio.cyvonex.engine.base.mvp.MVPBaseInter;
import com.cyvonex.aichat.zalrera.energy.bean.ConfirmExchangeSuccessBean;
import com.cyvonex.aichat.zalrera.energy.bean.EnergyCenterBean;

import java.util.List;

public interface EnergyExchangeInter extends  MVPBaseInter{

  void confirmExchangeSuccess(ConfirmExchangeSuccessBean confirmExchangeSuccessBean,String energy);

  void confirmExchangeField();

  void getDataSuccess(List<EnergyCenterBean> mEnergyCenterBeanList);

  void getDataField();
}
