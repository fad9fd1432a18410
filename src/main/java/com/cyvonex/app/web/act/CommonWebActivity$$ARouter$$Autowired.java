/*
 * Fills a CommonWebActivity's public fields from the extras of its launching intent, one intent
 * key per field.
 */
package com.cyvonex.app.web.act;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class CommonWebActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    CommonWebActivity substitute = (CommonWebActivity)target;
    // Only the int read has a fallback: a missing enter_from keeps the field's current value (0 by
    // default), while each missing string extra below sets its field to null.
    substitute.enterFrom = substitute.getIntent().getIntExtra("enter_from", substitute.enterFrom);
    substitute.url = substitute.getIntent().getStringExtra("url");
    substitute.title = substitute.getIntent().getStringExtra("title");
    substitute.data = substitute.getIntent().getStringExtra("data");
    substitute.animationType = substitute.getIntent().getStringExtra("_ani");
    substitute.referer = substitute.getIntent().getStringExtra("referer");
  }
}
