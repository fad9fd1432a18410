package com.cyvonex.appengine.videoshooting.ui;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

/**
 * Copies the routed "frameList" parcel (frames and the recorded video's path) into
 * ChooseCoverActivity.passParameter.
 */
public class ChooseCoverActivity$$ARouter$$Autowired implements ISyringe {
  public SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ChooseCoverActivity substitute = (ChooseCoverActivity)target;
    com.cyvonex.appengine.videoshooting.utils.PassParameter frameList = substitute.getIntent().getParcelableExtra("frameList");
    // passParameter is a non-null Kotlin field: without the extra it keeps its empty default.
    if (frameList != null) {
      substitute.passParameter = frameList;
    }
  }
}
