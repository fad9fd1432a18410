/*
 * Copies the "tab" int extra of the target activity's intent into its tabIndex field, keeping the
 * field's current value when the extra is absent, and looks up a SerializationService from
 * ARouter.
 */
package com.cyvonex.app.home.controller;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class MainActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    MainActivity substitute = (MainActivity)target;
    substitute.tabIndex = substitute.getIntent().getIntExtra("tab", substitute.tabIndex);
  }
}
