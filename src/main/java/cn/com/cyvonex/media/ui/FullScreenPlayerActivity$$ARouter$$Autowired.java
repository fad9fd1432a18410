/*
 * Copies the launching Intent's extras into FullScreenPlayerActivity's @Autowired fields when
 * inject is called. Each long and int field is passed as its own default, so it keeps its value
 * when the key is absent. The string fields become null when their key is missing.
 */
package cn.com.cyvonex.media.ui;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class FullScreenPlayerActivity$$ARouter$$Autowired implements ISyringe {
  public SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    FullScreenPlayerActivity substitute = (FullScreenPlayerActivity)target;
    // With no videoId or type extra, both stay at field-initialised 0; a type of 0 makes the
    // activity skip saving the seen status.
    substitute.videoId = substitute.getIntent().getLongExtra("videoId", substitute.videoId);
    substitute.type = substitute.getIntent().getIntExtra("type", substitute.type);
    substitute.link = substitute.getIntent().getStringExtra("link");
    substitute.serialNumber = substitute.getIntent().getLongExtra("serialNumber", substitute.serialNumber);
    substitute.vkanimation = substitute.getIntent().getStringExtra("vkanimation");
    substitute.title = substitute.getIntent().getStringExtra("title");
  }
}
