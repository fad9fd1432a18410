/*
 * Injects routed arguments into a RecordedActivity: inject fetches ARouter's serialization
 * service, casts the target and copies the launching intent's "activityId" string extra into
 * routeActivityId.
 */
package com.cyvonex.showtimeparent.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class RecordedActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    RecordedActivity substitute = (RecordedActivity)target;
    substitute.routeActivityId = substitute.getIntent().getStringExtra("activityId");
  }
}
