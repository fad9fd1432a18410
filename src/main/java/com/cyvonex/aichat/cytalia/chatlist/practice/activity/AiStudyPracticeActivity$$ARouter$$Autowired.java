/*
 * Copies intent extras into the annotated AiStudyPracticeActivity fields, keyed by their
 * annotation names. String extras overwrite their field outright and become null when the extra is
 * absent. chatId and topicId fall back to the field's current value instead, so only those two
 * keep their declared defaults when the extra is missing.
 */
package com.cyvonex.aichat.cytalia.chatlist.practice.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class AiStudyPracticeActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    AiStudyPracticeActivity substitute = (AiStudyPracticeActivity)target;
    substitute.chatType = substitute.getIntent().getStringExtra("chat_type");
    substitute.chatFrom = substitute.getIntent().getStringExtra("chat_from");
    substitute.chatId = substitute.getIntent().getIntExtra("chatId", substitute.chatId);
    substitute.topicId = substitute.getIntent().getLongExtra("topicId", substitute.topicId);
    substitute.onlineClassId = substitute.getIntent().getStringExtra("onlineClassId");
    substitute.lessonId = substitute.getIntent().getStringExtra("lessonId");
  }
}
