package com.cyvonex.studypad.aicourse.living.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class AiCourseLivingWebActivity$$ARouter$$Autowired implements ISyringe {
  public SerializationService serializationService;

  @Override
  public void inject(Object target) {
    // Fills the activity's route fields from the launching intent's string extras.
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    AiCourseLivingWebActivity substitute = (AiCourseLivingWebActivity)target;
    // Each field is overwritten even when its extra is missing. Such a field becomes null and
    // loses its declared default.
    substitute.murl = substitute.getIntent().getStringExtra("url");
    substitute.appType = substitute.getIntent().getStringExtra("appType");
    substitute.mautoHideLoadingHud = substitute.getIntent().getStringExtra("autoHideLoadingHud");
    substitute.maddBackButtonForWebView = substitute.getIntent().getStringExtra("addBackButtonForWebView");
    substitute.msupportNativeVideo = substitute.getIntent().getStringExtra("supportNativeVideo");
    substitute.msupportEvaluator = substitute.getIntent().getStringExtra("supportEvaluator");
    substitute.msensorsEvent = substitute.getIntent().getStringExtra("sensorsEvent");
    substitute.msupportHearBeat = substitute.getIntent().getStringExtra("supportHearBeat");
    substitute.misFromLogin = substitute.getIntent().getStringExtra("isFromLogin");
  }
}
