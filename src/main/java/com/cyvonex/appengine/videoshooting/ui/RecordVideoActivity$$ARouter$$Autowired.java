package com.cyvonex.appengine.videoshooting.ui;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

/**
 * Copies the routed extras into RecordVideoActivity's @Autowired fields; an absent string keeps
 * the field's current value.
 */
public class RecordVideoActivity$$ARouter$$Autowired implements ISyringe {
  public SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    RecordVideoActivity substitute = (RecordVideoActivity)target;
    substitute.videoPath = substitute.getIntent().getExtras() == null ? substitute.videoPath : substitute.getIntent().getExtras().getString("filepath", substitute.videoPath);
    substitute.title = substitute.getIntent().getExtras() == null ? substitute.title : substitute.getIntent().getExtras().getString("title", substitute.title);
    substitute.privacyAgreement = substitute.getIntent().getExtras() == null ? substitute.privacyAgreement : substitute.getIntent().getExtras().getString("pactlink", substitute.privacyAgreement);
  }
}
