package com.cyvonex.studypad.module_hyper;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class IrhomeworkActivity$$ARouter$$Autowired implements ISyringe {
    public SerializationService serializationService;

    @Override
    public void inject(Object target) {
        serializationService = ARouter.getInstance().navigation(SerializationService.class);
        IrhomeworkActivity substitute = (IrhomeworkActivity)target;
        substitute.murl = substitute.getIntent().getStringExtra("irHomeworkUrl");
        substitute.mautoHideLoadingHud = substitute.getIntent().getStringExtra("autoHideLoadingHud");
        substitute.maddBackButtonForWebView = substitute.getIntent().getStringExtra("addBackButtonForWebView");
        substitute.msupportEvaluator = substitute.getIntent().getStringExtra("supportEvaluator");
        substitute.msensorsEvent = substitute.getIntent().getStringExtra("sensorsEvent");
        substitute.msupportHearBeat = substitute.getIntent().getStringExtra("supportHearBeat");
        substitute.misFromLogin = substitute.getIntent().getStringExtra("isFromLogin");
    }
}
