/*
 * Copies the routing extras from the launching Intent into DKChatExamActivity's public fields when
 * ARouter injects it. Long extras fall back to each field's current value, so initializers such as
 * -1 survive when an extra is absent. String extras are read with getStringExtra, which returns
 * null when the key is missing, so the activity must treat empty and null alike.
 */
package com.cyvonex.aichat.zalrera.chatlist.exam.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class DKChatExamActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    DKChatExamActivity substitute = (DKChatExamActivity)target;
    // Passing the field as the default keeps -1 for a missing questionId, and labelId, examId and
    // the others behave the same way.
    substitute.questionId = substitute.getIntent().getLongExtra("questionId", substitute.questionId);
    substitute.labelId = substitute.getIntent().getLongExtra("labelId", substitute.labelId);
    // The result replaces the "" initializer with null when the extra is absent.
    substitute.examModel = substitute.getIntent().getStringExtra("examModel");
    substitute.examType = substitute.getIntent().getStringExtra("examType");
    substitute.lessonId = substitute.getIntent().getLongExtra("lessonId", substitute.lessonId);
    substitute.callType = substitute.getIntent().getLongExtra("callType", substitute.callType);
    // The extra key is "chat_from", not the field name.
    substitute.chatFrom = substitute.getIntent().getStringExtra("chat_from");
    substitute.examId = substitute.getIntent().getLongExtra("examId", substitute.examId);
    substitute.format = substitute.getIntent().getStringExtra("format");
    substitute.onlineClassId = substitute.getIntent().getLongExtra("onlineClassId", substitute.onlineClassId);
  }
}
