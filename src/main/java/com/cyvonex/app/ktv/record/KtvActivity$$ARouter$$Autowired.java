/*
 * Fills KtvActivity.ktvInfo from the launching intent. inject looks up the router's
 * SerializationService, reads the "ktvInfo" string extra and parses it into a KtvInfoOriginal.
 * When no such service is registered, it logs an error and leaves the field untouched.
 */
package com.cyvonex.app.ktv.record;

import android.util.Log;

import com.alibaba.android.arouter.facade.model.TypeWrapper;
import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class KtvActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    KtvActivity substitute = (KtvActivity)target;

    if (null != serializationService) {
      // The anonymous TypeWrapper subclass captures the full generic type, so the service knows
      // the exact class to parse into.
      substitute.ktvInfo = serializationService.parseObject(substitute.getIntent().getStringExtra("ktvInfo"), new TypeWrapper<KtvInfoOriginal>(){}.getType());
    } else {
      Log.e("ARouter::", "You want automatic inject the field 'ktvInfoOriginal' in class 'KtvActivity' , then you should implement 'SerializationService' to support object auto inject!");
    }
  }
}
