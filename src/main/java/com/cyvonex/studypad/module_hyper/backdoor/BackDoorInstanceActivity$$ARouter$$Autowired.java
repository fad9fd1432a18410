/*
 * Copies the launching intent's "url" string extra into the target activity's murl field, after
 * looking up the router's serialization service, which is stored here but not read.
 */
package com.cyvonex.studypad.module_hyper.backdoor;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class BackDoorInstanceActivity$$ARouter$$Autowired implements ISyringe {
  public SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    // The target must be a BackDoorInstanceActivity, or this cast throws.
    BackDoorInstanceActivity substitute = (BackDoorInstanceActivity)target;
    substitute.murl = substitute.getIntent().getStringExtra("url");
  }
}
