/*
 * Copies the routing extras "studentId", "title", "lessonId", "onlineClassId" and "_comeFrom_"
 * from the target activity's launch Intent into its matching public fields when inject is called.
 */
package com.cyvonex.app.ktv.entrance.controller;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class WinterCampActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    WinterCampActivity substitute = (WinterCampActivity)target;
    substitute.studentId = substitute.getIntent().getStringExtra("studentId");
    substitute.titleText = substitute.getIntent().getStringExtra("title");
    substitute.lessonId = substitute.getIntent().getStringExtra("lessonId");
    substitute.onlineClassId = substitute.getIntent().getStringExtra("onlineClassId");
    // getStringExtra returns null for an absent key, so comeFrom loses its "other" default
    // whenever the caller omits "_comeFrom_".
    substitute.comeFrom = substitute.getIntent().getStringExtra("_comeFrom_");
  }
}
