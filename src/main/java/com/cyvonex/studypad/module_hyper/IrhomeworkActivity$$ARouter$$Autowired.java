/*
 * Fills IrhomeworkActivity's @Autowired fields from intent extras when its business method runs
 * ARouter injection. The page URL comes from the extra named irHomeworkUrl rather than url. That
 * URL and isFromLogin are read with getStringExtra, so a missing extra sets them to null. The
 * other four fields read the extras bundle with the current field value as the default, so a null
 * bundle or a missing key keeps the initializer. For example, autoHideLoadingHud stays "1". No
 * supportNativeVideo or isFromGuardCourse extra is read here.
 */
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
        // The key is irHomeworkUrl, matching the field's annotation name; a plain url extra is
        // ignored.
        substitute.murl = substitute.getIntent().getStringExtra("irHomeworkUrl");
        substitute.mautoHideLoadingHud = substitute.getIntent().getExtras() == null ? substitute.mautoHideLoadingHud : substitute.getIntent().getExtras().getString("autoHideLoadingHud", substitute.mautoHideLoadingHud);
        substitute.maddBackButtonForWebView = substitute.getIntent().getExtras() == null ? substitute.maddBackButtonForWebView : substitute.getIntent().getExtras().getString("addBackButtonForWebView", substitute.maddBackButtonForWebView);
        substitute.msupportEvaluator = substitute.getIntent().getExtras() == null ? substitute.msupportEvaluator : substitute.getIntent().getExtras().getString("supportEvaluator", substitute.msupportEvaluator);
        substitute.msensorsEvent = substitute.getIntent().getExtras() == null ? substitute.msensorsEvent : substitute.getIntent().getExtras().getString("sensorsEvent", substitute.msensorsEvent);
        substitute.msupportHearBeat = substitute.getIntent().getExtras() == null ? substitute.msupportHearBeat : substitute.getIntent().getExtras().getString("supportHearBeat", substitute.msupportHearBeat);
        substitute.misFromLogin = substitute.getIntent().getStringExtra("isFromLogin");
    }
}
