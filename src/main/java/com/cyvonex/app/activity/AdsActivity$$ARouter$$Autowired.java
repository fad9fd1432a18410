/*
 * Fills AdsActivity's package-private url and action fields from the launching intent's "url" and
 * "action" string extras. The target must be an AdsActivity, since the cast fails for any other
 * object, and a missing extra leaves its field null.
 */
package com.cyvonex.app.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class AdsActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    AdsActivity substitute = (AdsActivity)target;
    substitute.url = substitute.getIntent().getStringExtra("url");
    substitute.action = substitute.getIntent().getStringExtra("action");
  }
}
