/*
 * Copies intent extras into a LoginActivity: enterFrom and tabIndex keep their current values when
 * "enter_from" or "tabIndex" is absent, while phoneNumber becomes null when its extra is absent.
 */
package com.cyvonex.app.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class LoginActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    LoginActivity substitute = (LoginActivity)target;
    substitute.enterFrom = substitute.getIntent().getIntExtra("enter_from", substitute.enterFrom);
    substitute.phoneNumber = substitute.getIntent().getStringExtra("phoneNumber");
    substitute.tabIndex = substitute.getIntent().getIntExtra("tabIndex", substitute.tabIndex);
  }
}
