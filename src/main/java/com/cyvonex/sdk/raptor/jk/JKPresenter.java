/*
 * Turns gossip messages into JKView updates and analytics events. Teacher and student help
 * statuses are handled in two separate switches within one call, so one message can update both.
 * Then the help panel is refreshed. PD gossip shows the first demo URL inside the PPT area for
 * vendor 0 and hides it otherwise. The view and activity fields are inherited from
 * BaseJKPresenter.
 */
package com.cyvonex.sdk.raptor.jk;

import android.text.TextUtils;

import com.cyvonex.sdk.model.ChatMsg;
import com.cyvonex.sdk.raptor.R;
import com.cyvonex.sdk.raptor.api.model.ClassRoomResp;
import com.cyvonex.sdk.raptor.api.model.GossipResp;
import com.cyvonex.sdk.raptor.base.BaseJKPresenter;
import com.cyvonex.sdk.raptor.utils.SensorDataUtils;

import java.util.List;

public class JKPresenter extends BaseJKPresenter<JKView> {


    /**
     * True once the current student help request has been logged, so repeated StudentHavingProblem
     * gossip is not logged again; cancel or resolve resets it.
     */
    private boolean flg = false;

    private ClassRoomResp classRoomData;

    @Override
    public void loadNewCourse() {
    }

    @Override
    public void onChatCallBack(List<ChatMsg> mChatMsgList) {
        view.showChat(mChatMsgList);
    }


    @Override
    public void gossipTypeHelp(GossipResp gossipData) {
        // Status strings not matched by a case leave the teacher help UI unchanged.
        if (gossipData.help != null && gossipData.help.TEACHER_STATUS != null && !TextUtils.isEmpty(gossipData.help.TEACHER_STATUS)) {
            switch (gossipData.help.TEACHER_STATUS) {
                case "TeacherHavingProblem":
                    view.showTeacherHelp(gossipData.help.TEACHER);
                    break;
                case "TeacherCancel":
                    SensorDataUtils.setTeacherHelpStatusSensorData(SensorDataUtils.TEACHER_HELP_CANCEL, "");
                    view.hideTeacherHelpView(activity.getResources().getString(R.string.jk_cancle_teacher));
                    break;
                case "TeacherResolved":
                    SensorDataUtils.setTeacherHelpStatusSensorData(SensorDataUtils.TEACHER_ESOLVED, "");
                    view.hideTeacherHelpView(activity.getResources().getString(R.string.jk_teacher_solved));
                    break;
            }
        }
        if (gossipData.help != null && gossipData.help.STUDENT_STATUS != null && !TextUtils.isEmpty(gossipData.help.STUDENT_STATUS)) {
            switch (gossipData.help.STUDENT_STATUS) {
                case "StudentHavingProblem":
                    if (!flg) {
                        StringBuilder stringBuffer = new StringBuilder();
                        // Requires STUDENT to be non-null; ids are joined with a full-width comma
                        // that is also left at the end, e.g. ids 3 and 7 give "3，7，".
                        for (int i = 0; i < gossipData.help.STUDENT.size(); i++) {
                            stringBuffer.append(gossipData.help.STUDENT.get(i).id + "，");
                        }
                        SensorDataUtils.setStudentHelpStatusSensorData(SensorDataUtils.STUDENT_HELP, stringBuffer.toString());
                        flg = true;
                    }
                    // The handle view is shown on every such message, even when logging was
                    // skipped by flg.
                    view.showHandleView();
                    break;
                case "StudentCancel":
                    flg = false;
                    SensorDataUtils.setStudentHelpStatusSensorData(SensorDataUtils.STUDENT_HELP_CANCEL, "");
                    view.hideHandleView();
                    break;
                case "StudentResolved":
                    flg = false;
                    SensorDataUtils.setStudentHelpStatusSensorData(SensorDataUtils.STUDENTR_ESOLVED, "");
                    view.hideHandleView();
                    break;
            }
        }
        // Runs for every help gossip, including a null help block, which the view ignores.
        view.refreshHelpView(gossipData.help);
    }

    @Override
    public void gossipTypePD(GossipResp gossipData) {
        // With vendor 0 and an empty url list nothing changes, so a PD already shown stays
        // visible.
        if (gossipData.vendor == 0) {
            List<String> urls = gossipData.projectDemo.urls;
            if (urls.size() != 0) {
                view.showPDInPPT(urls.get(0));
            }
        } else {
            view.hidePDInPPT();
        }

    }

    @Override
    public void gossipTypeNull() {
        view.hidePDInPPT();
    }

    @Override
    public void setClassData(ClassRoomResp classRoomData) {
        this.classRoomData = classRoomData;
        // A vendor of 0 leaves the PD area as it is; any other vendor hides it at once.
        if (classRoomData.getData().getVendor() != 0) {
            view.hidePDInPPT();
        }
    }

    @Override
    public void clearViewWhenRelase() {
        view.clearChat();
        view.clearHelp();
    }
}
