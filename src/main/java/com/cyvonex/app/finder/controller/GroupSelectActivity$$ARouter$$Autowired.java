/*
 * Copies the "group_id_show" extra of the launch intent into GroupSelectActivity's groupId field
 * when ARouter's injection runs on an instance.
 */
package com.cyvonex.app.finder.controller;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class GroupSelectActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    GroupSelectActivity substitute = (GroupSelectActivity)target;
    // The field's current value is the fallback, so without the extra groupId keeps its initial 1.
    substitute.groupId = substitute.getIntent().getIntExtra("group_id_show", substitute.groupId);
  }
}
