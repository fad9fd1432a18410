/*
 * Copies launch Intent extras into a MobileBindActivity: inject casts the target, looks up a
 * SerializationService through ARouter, then sets thirdPartyCode (null if the extra is missing)
 * and accountType (unchanged if the extra is missing).
 */
package com.cyvonex.app.user.controller;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class MobileBindActivity$$ARouter$$Autowired implements ISyringe {
  public SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    MobileBindActivity substitute = (MobileBindActivity)target;
    substitute.thirdPartyCode = substitute.getIntent().getStringExtra("thirdPartyCode");
    substitute.accountType = substitute.getIntent().getIntExtra("accountType", substitute.accountType);
  }
}
