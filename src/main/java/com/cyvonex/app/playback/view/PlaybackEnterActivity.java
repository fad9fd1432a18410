/*
 * Entry screen for class playback, reached through the "/class/playback" route. onCreate fills the
 * routed fields, stores their values again in the launch intent under snake_case keys, adds the
 * signed-in user's token and parent id, and only then hands over to the base class, so the base
 * class finds these keys in the intent during its own onCreate.
 */
package com.cyvonex.app.playback.view;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.cyvonex.android.router.Router;
import com.cyvonex.app.playback.R;
import com.cyvonex.app.user.manager.UserManager;

@Route(path = "/class/playback")
public class PlaybackEnterActivity extends BaseActivity {

    //房间号
    @Autowired
    String roomId;
    //在线教室 id
    @Autowired
    String onlineClassId;
    //学生id
    @Autowired
    String studentId;
    @Autowired
    String studentName;
    @Autowired
    String studentAvatar;
    //老师 name
    @Autowired
    String teacherName;
    //老师 avatar
    @Autowired
    String teacherAvatar;
    //课程名称
    @Autowired
    String className;
    //上课开始时间
    @Autowired
    long classStartTime;
    //学生是否已评论老师
    @Autowired
    boolean isStudentCommented;
    //评论老师的链接
    @Autowired
    String commentLink;
    //申请回放的链接
    @Autowired
    String requestUrl;
    @Autowired
    boolean fromDebug;
    @Autowired
    boolean isVkRoom;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run first, because the bundle built below is filled from the injected fields.
        Router.getInstance().inject(this);
        // getExtras returns a copy, so edits to it take effect only once putExtras writes it back
        // below.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            bundle.putString("duo_bei_room_id", roomId);
            bundle.putString("online_class_id", onlineClassId);
            bundle.putString("teacher_name", teacherName);
            bundle.putString("teacher_avatar", teacherAvatar);
            bundle.putString("class_name", className);
            bundle.putLong("class_start_timestamp", classStartTime);
            bundle.putString("student_name", studentName);
            bundle.putString("student_id", studentId);
            bundle.putString("student_avatar", studentAvatar);

            // The close-dialog keys are written only while the student has not commented yet;
            // after that they are left out and the comment link is not passed at all.
            if (!isStudentCommented) {
                bundle.putString("close_dialog_title", getString(R.string.m_playback_text_playback_dialog_comment_teacher));
                bundle.putString("close_dialog_message", getString(R.string.m_playback_text_playback_dialog_comment_teacher_message));
                bundle.putString("close_dialog_positive", getString(R.string.m_playback_text_playback_dialog_comment_immediately));
                bundle.putString("close_dialog_negative", getString(R.string.m_playback_text_playback_dialog_later));
                bundle.putString("close_dialog_action", commentLink);
            }
            bundle.putString("request_url", requestUrl);

            bundle.putBoolean("from_debug", fromDebug);
            bundle.putBoolean("is_vk_room", isVkRoom);

        } else {
            // With no extras at all, the routed fields are not copied; the intent gains only the
            // token and the parent id.
            bundle = new Bundle();
        }
        bundle.putString("token", UserManager.getInstance(PlaybackEnterActivity.this).getToken());
        bundle.putString("parent_id", UserManager.getInstance(PlaybackEnterActivity.this).getParentId());
        // Merges into the existing extras rather than replacing them, so the original camelCase
        // keys stay alongside the new ones.
        getIntent().putExtras(bundle);
        super.onCreate(savedInstanceState);
    }
}
