/*
 * Fills the exam activity's routed fields from its launch intent, one extra per field, under the
 * key named in each @Autowired annotation. Long extras fall back to the field's current value, so
 * a missing questionId or examId stays -1. String extras come from getStringExtra, which yields
 * null when the key is absent and so replaces the "" defaults.
 */
package com.cyvonex.aichat.cytalia.chatlist.exam.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class AiGaltaFenActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    AiGaltaFenActivity substitute = (AiGaltaFenActivity)target;
    substitute.questionId = substitute.getIntent().getLongExtra("questionId", substitute.questionId);
    substitute.examModel = substitute.getIntent().getStringExtra("examModel");
    substitute.examType = substitute.getIntent().getStringExtra("examType");
    substitute.lessonId = substitute.getIntent().getLongExtra("lessonId", substitute.lessonId);
    substitute.onlineClassId = substitute.getIntent().getLongExtra("onlineClassId", substitute.onlineClassId);
    substitute.callType = substitute.getIntent().getLongExtra("callType", substitute.callType);
    // The extra key here is chat_from, not chatFrom.
    substitute.chatFrom = substitute.getIntent().getStringExtra("chat_from");
    substitute.examId = substitute.getIntent().getLongExtra("examId", substitute.examId);
    substitute.format = substitute.getIntent().getStringExtra("format");
  }
}
