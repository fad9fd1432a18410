package com.cyvonex.appengine.product;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

@SuppressWarnings("ALL")
public class AERoomProductActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    // The serialization service is fetched but only plain strings are read here.
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    AERoomProductActivity substitute = (AERoomProductActivity)target;
    // Each field takes getStringExtra directly. A missing extra sets the field to null and
    // overwrites any field initializer.
    substitute.murl = substitute.getIntent().getStringExtra("url");
    substitute.mrecodeCourse = substitute.getIntent().getStringExtra("recodeCourse");
    // Overwrites the "1" default from the field declaration, leaving null when the extra is
    // absent.
    substitute.mautoHideLoadingHud = substitute.getIntent().getStringExtra("autoHideLoadingHud");
    substitute.maddBackButtonForWebView = substitute.getIntent().getStringExtra("addBackButtonForWebView");
    substitute.msupportNativeVideo = substitute.getIntent().getStringExtra("supportNativeVideo");
    substitute.msupportEvaluator = substitute.getIntent().getStringExtra("supportEvaluator");
    substitute.msensorsEvent = substitute.getIntent().getStringExtra("sensorsEvent");
    substitute.msupportHearBeat = substitute.getIntent().getStringExtra("supportHearBeat");
    substitute.misFromLogin = substitute.getIntent().getStringExtra("isFromLogin");
    substitute.mapptype = substitute.getIntent().getStringExtra("apptype");
    substitute.mroomFromType = substitute.getIntent().getStringExtra("roomFromType");
    substitute.msn = substitute.getIntent().getStringExtra("sn");
  }
}
