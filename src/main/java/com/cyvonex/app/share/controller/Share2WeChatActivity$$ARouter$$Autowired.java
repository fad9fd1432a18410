/*
 * Fills a Share2WeChatActivity's routed fields from its launch intent when inject is called.
 * isLandscape keeps its field default when the extra is absent, while shareChannel becomes null.
 * The target is cast directly, so it must be that activity.
 */
package com.cyvonex.app.share.controller;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class Share2WeChatActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    Share2WeChatActivity substitute = (Share2WeChatActivity)target;
    substitute.isLandscape = substitute.getIntent().getBooleanExtra("isLandscape", substitute.isLandscape);
    substitute.shareChannel = substitute.getIntent().getStringExtra("shareChannel");
  }
}
