/*
 * Copies the "url" and "action" extras of the launch intent into AdsActivity's adUrl and adAction
 * when ARouter's injection runs on an instance.
 */
package com.cyvonex.app.home.controller;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class AdsActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    AdsActivity substitute = (AdsActivity)target;
    // getStringExtra gives null for an absent extra, so either field can end up null.
    substitute.adUrl = substitute.getIntent().getStringExtra("url");
    substitute.adAction = substitute.getIntent().getStringExtra("action");
  }
}
