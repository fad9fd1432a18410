/*
 * Copies the classId, subTitle and studentId string extras from a ShowPPTActivity's launching
 * intent into its package-private fields. A target of any other type fails the cast, and a missing
 * extra leaves its field null.
 */
package com.cyvonex.app.ppt;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class ShowPPTActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ShowPPTActivity substitute = (ShowPPTActivity)target;
    substitute.classId = substitute.getIntent().getStringExtra("classId");
    substitute.subTitle = substitute.getIntent().getStringExtra("subTitle");
    substitute.studentId = substitute.getIntent().getStringExtra("studentId");
  }
}
