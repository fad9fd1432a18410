/*
 * Injects route parameters into OpenClassLiveEnterActivity: inject(target) copies the
 * onlineClassId and studentId string extras from the target's intent into its fields of the same
 * names.
 */
package com.cyvonex.app.openclasslive.views;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class OpenClassLiveEnterActivity$$ARouter$$Autowired implements ISyringe {

  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    OpenClassLiveEnterActivity substitute = (OpenClassLiveEnterActivity) target;
    // getStringExtra returns null for an absent key, so a missing extra leaves the field null.
    substitute.onlineClassId = substitute.getIntent().getStringExtra("onlineClassId");
    substitute.studentId = substitute.getIntent().getStringExtra("studentId");
  }
}
