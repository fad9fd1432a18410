/*
 * Copies launch-intent extras into the matching fields of the ChildSelectAgeActivity passed to
 * inject. It first fetches a SerializationService from ARouter, and it casts the target, so any
 * other object throws ClassCastException.
 */
package com.cyvonex.app.user.controller;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class ChildSelectAgeActivity$$ARouter$$Autowired implements ISyringe {
  public SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ChildSelectAgeActivity substitute = (ChildSelectAgeActivity)target;
    substitute.phoneNumber = substitute.getIntent().getStringExtra("mPhoneNumber");
    substitute.verifyCode = substitute.getIntent().getStringExtra("verifyCode");
    // Only this int extra has a fallback: a missing accountType keeps the field's current value,
    // while each missing string extra sets its field to null.
    substitute.accountType = substitute.getIntent().getIntExtra("accountType", substitute.accountType);
    substitute.thirdPartyCode = substitute.getIntent().getStringExtra("thirdPartyCode");
    substitute.regionCode = substitute.getIntent().getStringExtra("regionCode");
    substitute.token = substitute.getIntent().getStringExtra("token");
  }
}
