/*
 * Copies launch extras from the activity's intent onto its fields, one key per field, each key
 * spelled exactly as the field name. String fields become null when their key is absent, while the
 * long and boolean fields pass their current value as the default, so a missing key leaves them
 * unchanged.
 */
package com.cyvonex.app.playback.view;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class PlaybackEnterActivity$$ARouter$$Autowired implements ISyringe {
    private SerializationService serializationService;

    /**
     * ARouter's ISyringe hook; the target must be a PlaybackEnterActivity or the cast throws
     * ClassCastException.
     */
    @Override public void inject(Object target) {
        serializationService = ARouter.getInstance().navigation(SerializationService.class);
        PlaybackEnterActivity substitute = (PlaybackEnterActivity) target;
        substitute.roomId = substitute.getIntent().getStringExtra("roomId");
        substitute.onlineClassId = substitute.getIntent().getStringExtra("onlineClassId");
        substitute.studentId = substitute.getIntent().getStringExtra("studentId");
        substitute.studentName = substitute.getIntent().getStringExtra("studentName");
        substitute.studentAvatar = substitute.getIntent().getStringExtra("studentAvatar");
        substitute.teacherName = substitute.getIntent().getStringExtra("teacherName");
        substitute.teacherAvatar = substitute.getIntent().getStringExtra("teacherAvatar");
        substitute.className = substitute.getIntent().getStringExtra("className");
        // A missing classStartTime keeps the field's prior value, which is 0 for a fresh activity.
        substitute.classStartTime = substitute.getIntent().getLongExtra("classStartTime", substitute.classStartTime);
        substitute.isStudentCommented = substitute.getIntent().getBooleanExtra("isStudentCommented", substitute.isStudentCommented);
        substitute.commentLink = substitute.getIntent().getStringExtra("commentLink");
        substitute.requestUrl = substitute.getIntent().getStringExtra("requestUrl");
        substitute.fromDebug = substitute.getIntent().getBooleanExtra("fromDebug", substitute.fromDebug);
        substitute.isVkRoom = substitute.getIntent().getBooleanExtra("isVkRoom", substitute.isVkRoom);
    }
}
