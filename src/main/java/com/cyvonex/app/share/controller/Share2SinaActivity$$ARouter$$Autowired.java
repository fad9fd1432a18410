/*
 * Copies the boolean "isLandscape" extra from the launch intent into the activity's isLandscape
 * field, keeping the field's current value when the extra is absent. It first looks up the
 * router's SerializationService.
 */
package com.cyvonex.app.share.controller;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class Share2SinaActivity$$ARouter$$Autowired implements ISyringe {  private SerializationService serializationService;  @Override  public void inject(Object target) {    serializationService = ARouter.getInstance().navigation(SerializationService.class);    Share2SinaActivity substitute = (Share2SinaActivity)target;    substitute.isLandscape = substitute.getIntent().getBooleanExtra("isLandscape", substitute.isLandscape);      }   }
