/*
 * Copies intent extras into a LoadUrlPreWebViewActivity: "enter_from" falls back to the field's
 * current value when the extra is absent, while "openclassid" becomes null when it is absent.
 */
package com.cyvonex.app.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class LoadUrlPreWebViewActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    LoadUrlPreWebViewActivity substitute = (LoadUrlPreWebViewActivity)target;
    substitute.enterFrom = substitute.getIntent().getIntExtra("enter_from", substitute.enterFrom);
    substitute.openClassId = substitute.getIntent().getStringExtra("openclassid");
  }
}
