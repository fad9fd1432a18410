/*
 * Sets ExternalWebActivity.url from the intent's "url" extra when onCreate runs ARouter injection.
 * A missing extra leaves url null, and the cast requires target to be an ExternalWebActivity.
 */
package com.cyvonex.studypad.module_hyper;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class ExternalWebActivity$$ARouter$$Autowired implements ISyringe {
    public SerializationService serializationService;

    @Override
    public void inject(Object target) {
        serializationService = ARouter.getInstance().navigation(SerializationService.class);
        ExternalWebActivity substitute = (ExternalWebActivity)target;
        substitute.url = substitute.getIntent().getStringExtra("url");
    }
}
