/*
 * Presenter for JKNewView. It stores the class-room response and starts the new course in the
 * view's PPT layout from it. It also forwards chat messages to the view, while the gossip and
 * release hooks do nothing here.
 */
package com.cyvonex.sdk.raptor.jknew;

import com.cyvonex.sdk.falcon.ppt.interfaces.CourseJSCbListener;
import com.cyvonex.sdk.model.ChatMsg;
import com.cyvonex.sdk.raptor.api.model.ClassRoomResp;
import com.cyvonex.sdk.raptor.api.model.GossipResp;
import com.cyvonex.sdk.raptor.base.BaseJKPresenter;

import java.util.List;

public class JKNewPresenter extends BaseJKPresenter<JKNewView> {

    private ClassRoomResp classRoomData;

    @Override
    public void gossipTypeNull() {
    }

    @Override
    public void clearViewWhenRelase() {

    }

    @Override
    public void setClassData(ClassRoomResp clsData) {
        classRoomData = clsData;
    }

    /**
     * setClassData must run first, because this reads the document id and room id from
     * classRoomData. Avatar changes reported by the course callback are passed back to the view.
     */
    @Override
    public void loadNewCourse() {
        view.getPPTLayout().setNewClassCourse(classId, studentId,
                classRoomData.getData().documentInfo.getDocId(),
                classRoomData.getData().roomId,
                getContainerType(), new CourseJSCbListener() {
                    @Override
                    public void onAvatarChange(String path) {
                        view.onAvatarChange(path);
                    }
                });
    }

    @Override
    public void gossipTypePD(GossipResp gossipResp) {

    }

    @Override
    public void gossipTypeHelp(GossipResp gossipResp) {

    }

    @Override
    public void onChatCallBack(List<ChatMsg> msgs) {
        view.showChat(msgs);
    }

}
