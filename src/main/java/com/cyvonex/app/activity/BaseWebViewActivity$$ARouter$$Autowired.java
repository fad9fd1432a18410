/*
 * Copies the launching Intent's "enter_from", "url", "title" and "data" extras into
 * BaseWebViewActivity's public fields when ARouter injects it. enterFrom keeps its current value
 * when its extra is absent, while the three strings become null.
 */
package com.cyvonex.app.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class BaseWebViewActivity$$ARouter$$Autowired implements ISyringe {
    private SerializationService serializationService;

    @Override
    public void inject(Object target) {
        this.serializationService = ARouter.getInstance().navigation(SerializationService.class);
        BaseWebViewActivity substitute = (BaseWebViewActivity) target;
        substitute.enterFrom = substitute.getIntent().getIntExtra("enter_from", substitute.enterFrom);
        substitute.url = substitute.getIntent().getStringExtra("url");
        substitute.title = substitute.getIntent().getStringExtra("title");
        substitute.data = substitute.getIntent().getStringExtra("data");
    }
}
