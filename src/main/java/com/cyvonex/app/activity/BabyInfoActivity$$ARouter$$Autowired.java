/*
 * Copies the "babyId" string extra of the launching intent into BabyInfoActivity.babyId, which
 * that activity uses as the key for preference lookups and update requests; a missing extra leaves
 * it null.
 */
package com.cyvonex.app.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class BabyInfoActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    BabyInfoActivity substitute = (BabyInfoActivity)target;
    substitute.babyId = substitute.getIntent().getStringExtra("babyId");
  }
}
