/*
 * ARouter injector that copies launch-intent extras into the activity's autowired fields.
 * enter_from is read as an int and the rest as strings, with the "_ani" key feeding animationType.
 */
package com.cyvonex.app.lib.hybrid.controller;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class BaseWebViewActivity$$ARouter$$Autowired implements ISyringe {

    private SerializationService serializationService;

    @Override
    public void inject(Object target) {
        serializationService = ARouter.getInstance().navigation(SerializationService.class);
        BaseWebViewActivity substitute = (BaseWebViewActivity)target;
        // Keeps the field's own value, 0 unless changed, when enter_from is absent or not stored
        // as an int. A missing string extra leaves its field null.
        substitute.enterFrom = substitute.getIntent().getIntExtra(BaseWebViewActivity.EXTRA_ENTER_FROM, substitute.enterFrom);
        substitute.url = substitute.getIntent().getStringExtra(BaseWebViewActivity.EXTRA_KEY_URL);
        substitute.title = substitute.getIntent().getStringExtra(BaseWebViewActivity.EXTRA_KEY_TITLE);
        substitute.data = substitute.getIntent().getStringExtra(BaseWebViewActivity.EXTRA_KEY_DATA);
        substitute.animationType = substitute.getIntent().getStringExtra("_ani");
        substitute.referer = substitute.getIntent().getStringExtra(BaseWebViewActivity.REFERER);
    }
}
