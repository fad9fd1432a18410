/*
 * When ARouter injects the target, fills LoginGuideActivity's animType and phoneNumber from the
 * intent's string extras of the same names; a missing extra leaves the field null. It also looks
 * up ARouter's SerializationService.
 */
package com.cyvonex.app.guide;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class LoginGuideActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    LoginGuideActivity substitute = (LoginGuideActivity)target;
    substitute.animType = substitute.getIntent().getStringExtra("animType");
    substitute.phoneNumber = substitute.getIntent().getStringExtra("phoneNumber");
  }
}
