/*
 * Copies the phoneNumber and regionCode string extras from the target activity's launch intent
 * into its fields, after fetching a SerializationService from ARouter; the target must be a
 * LoginVerifyCodeActivity or the cast fails.
 */
package com.cyvonex.app.user.controller;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class LoginVerifyCodeActivity$$ARouter$$Autowired implements ISyringe {
  public SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    LoginVerifyCodeActivity substitute = (LoginVerifyCodeActivity)target;
    substitute.phoneNumber = substitute.getIntent().getStringExtra("phoneNumber");
    substitute.regionCode = substitute.getIntent().getStringExtra("regionCode");
  }
}
