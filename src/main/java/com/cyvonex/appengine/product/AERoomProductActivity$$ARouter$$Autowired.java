/*
 * Injects intent extras into AERoomProductActivity's public fields by name, implementing ARouter's
 * ISyringe. inject casts the target to the activity and assigns each field from the extra whose
 * key matches its Autowired name.
 */
package com.cyvonex.appengine.product;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

@SuppressWarnings("ALL")
public class AERoomProductActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    // The cast throws ClassCastException for any other target type.
    AERoomProductActivity substitute = (AERoomProductActivity)target;
    // A flag with a field default keeps it when its extra is missing; the other fields take
    // getStringExtra directly, so a missing extra sets them to null.
    substitute.murl = substitute.getIntent().getStringExtra("url");
    substitute.mrecodeCourse = substitute.getIntent().getStringExtra("recodeCourse");
    // getExtras is checked for null first. Bundle.getString with a default then returns the
    // field's current value when the key is absent or maps to null.
    substitute.mautoHideLoadingHud = substitute.getIntent().getExtras() == null ? substitute.mautoHideLoadingHud : substitute.getIntent().getExtras().getString("autoHideLoadingHud", substitute.mautoHideLoadingHud);
    substitute.maddBackButtonForWebView = substitute.getIntent().getExtras() == null ? substitute.maddBackButtonForWebView : substitute.getIntent().getExtras().getString("addBackButtonForWebView", substitute.maddBackButtonForWebView);
    substitute.msupportNativeVideo = substitute.getIntent().getExtras() == null ? substitute.msupportNativeVideo : substitute.getIntent().getExtras().getString("supportNativeVideo", substitute.msupportNativeVideo);
    substitute.msupportEvaluator = substitute.getIntent().getStringExtra("supportEvaluator");
    substitute.msensorsEvent = substitute.getIntent().getStringExtra("sensorsEvent");
    substitute.msupportHearBeat = substitute.getIntent().getExtras() == null ? substitute.msupportHearBeat : substitute.getIntent().getExtras().getString("supportHearBeat", substitute.msupportHearBeat);
    substitute.misFromLogin = substitute.getIntent().getStringExtra("isFromLogin");
    substitute.mapptype = substitute.getIntent().getStringExtra("apptype");
    // roomFromType is read without a default, so its field initializer "" is replaced by null when
    // the extra is missing.
    substitute.mroomFromType = substitute.getIntent().getStringExtra("roomFromType");
    substitute.msn = substitute.getIntent().getStringExtra("sn");
  }
}
