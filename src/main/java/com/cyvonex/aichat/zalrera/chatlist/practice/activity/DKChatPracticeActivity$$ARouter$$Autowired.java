/*
 * Copies launch-intent extras into a DKChatPracticeActivity's routed fields when inject is called
 * with that activity. String extras are read with getStringExtra, so a missing key sets the field
 * to null. The int and long reads pass the field's current value as the fallback.
 */
package com.cyvonex.aichat.zalrera.chatlist.practice.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class DKChatPracticeActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    DKChatPracticeActivity substitute = (DKChatPracticeActivity)target;
    substitute.chatType = substitute.getIntent().getStringExtra("chat_type");
    substitute.chatFrom = substitute.getIntent().getStringExtra("chat_from");
    // Passing chatId as the default keeps its declared -1 when the intent has no chatId extra.
    substitute.chatId = substitute.getIntent().getIntExtra("chatId", substitute.chatId);
    substitute.topicId = substitute.getIntent().getLongExtra("topicId", substitute.topicId);
    substitute.onlineClassId = substitute.getIntent().getStringExtra("onlineClassId");
    substitute.lessonId = substitute.getIntent().getStringExtra("lessonId");
  }
}
