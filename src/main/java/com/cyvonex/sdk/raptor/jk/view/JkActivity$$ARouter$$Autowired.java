/*
 * Fills the routed JkActivity's studentId and onlineClassId from intent string extras with the
 * same names. inject casts its target to JkActivity, so it may only be given that activity.
 */
package com.cyvonex.sdk.raptor.jk.view;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class JkActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    JkActivity substitute = (JkActivity)target;
    substitute.studentId = substitute.getIntent().getStringExtra("studentId");
    substitute.onlineClassId = substitute.getIntent().getStringExtra("onlineClassId");
  }
}
