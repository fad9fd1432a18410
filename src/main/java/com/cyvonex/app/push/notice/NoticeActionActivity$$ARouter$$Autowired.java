/*
 * Copies the intent's "activity_action" and "activity_push_id" string extras into a
 * NoticeActionActivity's action and pushId fields. inject casts its argument, so it must only be
 * given that activity.
 */
package com.cyvonex.app.push.notice;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class NoticeActionActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    NoticeActionActivity substitute = (NoticeActionActivity)target;
    substitute.action = substitute.getIntent().getStringExtra("activity_action");
    substitute.pushId = substitute.getIntent().getStringExtra("activity_push_id");
  }
}
