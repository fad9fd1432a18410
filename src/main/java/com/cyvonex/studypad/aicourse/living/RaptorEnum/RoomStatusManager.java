/*
 * Keeps shared static state for a one-to-many live classroom. It records the room status, how the
 * room was closed, the Activity lifecycle stage and the load state, together with callback and
 * room JSON strings. It also holds one shared readyEvent. Every field is a public static that
 * callers read and assign directly. Apart from the nested readyEvent, the class has no methods.
 */
package com.cyvonex.studypad.aicourse.living.RaptorEnum;

import com.cyvonex.study.baseelement.RoomStatusType;

public class RoomStatusManager {

    //目前主要用来记录一对多直播的状态
    public static RoomStatusType classRoomStatus = RoomStatusType.exitRoomSuccess;
    public static RoomStatusType closeType = RoomStatusType.isActivityStop; //退出房间类型 0activty的onStop 1 h5 直接关闭 3 返回按钮
    /**
     * Both strings start empty rather than null.
     */
    public static String interClassRoomCallback = ""; //退出房间后的h5返回  可能为不为空则一起返回
    public static String interRoomJson = ""; //里面记录所有一对多课堂的数据信息

    /**
     * Starts at onStop until a lifecycle callback records another stage.
     */
    public static RoomStatusType actvityStatus = RoomStatusType.onStop; //记录Activity回调的类型 0叠层 1启动 2恢复 3暂停 4停止 5已销毁
    public static RoomStatusType readyStatus = RoomStatusType.onReadyNull; //当前直播间加载状态 0 ready 1 doReady

    public static int appType = 2;//1有对外云视频的app 0没有的app

    /**
     * Bundles one load notification: the load status, the entry JSON, whether H5 launched it, the
     * Activity exit type and the route for leaving the room.
     */
    public static class readyEvent {

        public RoomStatusType readyStatus = null;   //加载状态
        public String enterJson = null; //加载数据
        public boolean isH5Enter; //是否是h5启动
        public RoomStatusType exitFromActivty = null;
        public String leaveRoomRouter = null;

        /**
         * Leaves every reference field null and isH5Enter false.
         */
        public readyEvent() {
        }

        public RoomStatusType getReadyStatus() {
            return readyStatus;
        }

        public String getEnterJson() {
            return enterJson;
        }

        public boolean isH5Enter() {
            return isH5Enter;
        }

        public RoomStatusType getExitFromActivty() {
            return exitFromActivty;
        }

        public String getLeaveRoomRouter() {
            return leaveRoomRouter;
        }

        public void setReadyStatus(RoomStatusType readyStatus) {
            this.readyStatus = readyStatus;
        }

        public void setEnterJson(String enterJson) {
            this.enterJson = enterJson;
        }

        public void setH5Enter(boolean h5Enter) {
            isH5Enter = h5Enter;
        }

        public void setExitFromActivty(RoomStatusType exitFromActivty) {
            this.exitFromActivty = exitFromActivty;
        }

        public void setLeaveRoomRouter(String leaveRoomRouter){
            this.leaveRoomRouter = leaveRoomRouter;
        }

        public readyEvent(RoomStatusType readyStatus, String enterJson, boolean isH5Enter, RoomStatusType exitFromActivty , String leaveRoomRouter) {
            this.readyStatus = readyStatus;
            this.enterJson = enterJson;
            this.isH5Enter = isH5Enter;
            this.exitFromActivty = exitFromActivty;
            this.leaveRoomRouter = leaveRoomRouter;
        }
    }

    /**
     * One instance is created when the class loads, and because the field is not final it can also
     * be replaced.
     */
    public static readyEvent mreadyEvent = new readyEvent();

}
