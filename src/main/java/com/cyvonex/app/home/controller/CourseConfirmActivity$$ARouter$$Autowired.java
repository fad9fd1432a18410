/*
 * Fills the two routed string fields of CourseConfirmActivity from launching Intent extras with
 * matching keys, after fetching the router's serialization service; an absent extra leaves its
 * field null.
 */
package com.cyvonex.app.home.controller;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class CourseConfirmActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    // The cast assumes the router only passes this activity as the target.
    CourseConfirmActivity substitute = (CourseConfirmActivity)target;
    substitute.courseRecordBeans = substitute.getIntent().getStringExtra("courseRecordBeans");
    substitute.comeOrigin = substitute.getIntent().getStringExtra("comeOrigin");
  }
}
