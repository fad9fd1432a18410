/*
 * Fills an AiCourseLivingWebActivity's public string fields from the string extras of the Intent
 * that started it, each under a fixed key, so it must run before the activity reads those fields.
 */
package com.cyvonex.studypad.aicourse.living.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class AiCourseLivingWebActivity$$ARouter$$Autowired implements ISyringe {
  public SerializationService serializationService;

  @Override
  public void inject(Object target) {
    // The SerializationService is looked up from ARouter again on every inject call.
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    // The target must be an AiCourseLivingWebActivity, or this cast throws ClassCastException.
    AiCourseLivingWebActivity substitute = (AiCourseLivingWebActivity)target;
    // A flag with a declared default keeps it when its extra is missing; any other field becomes
    // null then.
    substitute.murl = substitute.getIntent().getStringExtra("url");
    substitute.appType = substitute.getIntent().getStringExtra("appType");
    // Example: extras exist but have no "autoHideLoadingHud" key, so getString returns the field's
    // own current value "1"; the null check guards getExtras(), which is null when the Intent has
    // no extras at all.
    substitute.mautoHideLoadingHud = substitute.getIntent().getExtras() == null ? substitute.mautoHideLoadingHud : substitute.getIntent().getExtras().getString("autoHideLoadingHud", substitute.mautoHideLoadingHud);
    substitute.maddBackButtonForWebView = substitute.getIntent().getExtras() == null ? substitute.maddBackButtonForWebView : substitute.getIntent().getExtras().getString("addBackButtonForWebView", substitute.maddBackButtonForWebView);
    substitute.msupportNativeVideo = substitute.getIntent().getExtras() == null ? substitute.msupportNativeVideo : substitute.getIntent().getExtras().getString("supportNativeVideo", substitute.msupportNativeVideo);
    substitute.msupportEvaluator = substitute.getIntent().getStringExtra("supportEvaluator");
    substitute.msensorsEvent = substitute.getIntent().getStringExtra("sensorsEvent");
    substitute.msupportHearBeat = substitute.getIntent().getExtras() == null ? substitute.msupportHearBeat : substitute.getIntent().getExtras().getString("supportHearBeat", substitute.msupportHearBeat);
    substitute.misFromLogin = substitute.getIntent().getStringExtra("isFromLogin");
  }
}
