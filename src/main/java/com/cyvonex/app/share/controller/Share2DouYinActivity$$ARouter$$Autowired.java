/*
 * Copies the boolean "isLandscape" intent extra into a Share2DouYinActivity when the router
 * injects it. When the extra is absent, the field keeps its current value, which is false by
 * default.
 */
package com.cyvonex.app.share.controller;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class Share2DouYinActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    // The target must be a Share2DouYinActivity, or this cast throws.
    Share2DouYinActivity substitute = (Share2DouYinActivity)target;
    substitute.isLandscape = substitute.getIntent().getBooleanExtra("isLandscape", substitute.isLandscape);
  }
}
