/*
 * Lists which native services are declared, one field per service name, plus AR engine settings
 * held in an ArServices. Apart from arEngineCtrl, each entry is an instance of an empty inner
 * class, so all an entry can say is whether it is present (non-null) or not. The no-argument
 * constructor runs the field initializers and so starts with every entry present except
 * arEngineCtrl, which stays null; the full constructor replaces every field with its argument,
 * nulls included. Getters and setters hand back and store the same objects without copying or
 * checks.
 */
package com.cyvonex.appengine.module_universal.bean;

/**
 * 功能描述：描述H5支持原生的功能
 */
public class ServicesBean {
    /**
     * The only field carrying data; it has no initializer, so it is null until a setter or the
     * full constructor supplies one.
     */
    private ArServices arEngineCtrl;
    /**
     * Each initializer builds a fresh empty marker, so a bean made with the no-argument
     * constructor reports this service as present before anything sets it.
     */
    private all quitRoom = new all();
    private all information = new all();
    private all registerReceiveFromNative = new all();
    private all downloadFile = new all();
    private all setSdkMode = new all();
    private all destroyEngine = new all();
    private all mediaCtrl = new all();
    private all inputboard = new all();
    private all startClassroom = new all();
    private all routeTo = new all();
    private all volume = new all();
    private all createEngine = new all();
    private all speakerCtrl = new all();
    private all micCtrl = new all();
    private all availableService = new all();
    private all remixplay = new all();
    private all initClassroom = new all();
    /**
     * Uses viewPostion rather than all, but that class is just as empty, so it too only marks
     * presence.
     */
    private viewPostion viewPosition = new viewPostion();
    private all roomCtrl = new all();
    private all aispeecheva = new all();
    private all setHostAddress = new all();
    private all setQOEMode = new all();
    private all setAccessToken = new all();
    private all sendSignalMsg = new all();
    private all classroomStateCallback = new all();
    private all exitClassroom = new all();
    private all heartbeat = new all();
    private all setSpeakerMediaMode = new all();
    private all cameraCtrl = new all();
    private all barrage = new all();

    /**
     * Non-static inner class with no fields: every instance keeps a hidden reference to the
     * ServicesBean that created it, and code outside this class must create one through an outer
     * instance, as bean.new all(). toString prints "all{}" for every instance, so the printed form
     * cannot tell entries apart.
     */
    public  class all{
        @Override
        public String toString() {
            return "all{" +
                    '}';
        }
    }
    /**
     * Same shape as all: non-static, no fields, and toString always "viewPostion{}"; the two types
     * are not interchangeable, so viewPosition accepts only this one.
     */
    public  class viewPostion{
        @Override
        public String toString() {
            return "viewPostion{" +
                    '}';
        }
    }


    /**
     * Getters return the stored marker itself; null comes back only after a setter or the full
     * constructor stored null.
     */
    public all getAispeecheva() {
        return aispeecheva;
    }

    /**
     * Reads arEngineCtrl although the method name spells it getArEngi3neCtrl; anything that looks
     * up properties by accessor name sees that spelling, not the field name.
     */
    public ArServices getArEngi3neCtrl() {
        return arEngineCtrl;
    }

    public all getAvailableService() {
        return availableService;
    }

    public all getBarrage() {
        return barrage;
    }

    public all getCameraCtrl() {
        return cameraCtrl;
    }

    public all getClassroomStateCallback() {
        return classroomStateCallback;
    }

    public all getCreateEngine() {
        return createEngine;
    }

    public all getDestroyEngine() {
        return destroyEngine;
    }

    public all getDownloadFile() {
        return downloadFile;
    }

    public all getExitClassroom() {
        return exitClassroom;
    }

    public all getHeartbeat() {
        return heartbeat;
    }

    public all getInformation() {
        return information;
    }

    public all getInitClassroom() {
        return initClassroom;
    }

    public all getInputboard() {
        return inputboard;
    }

    public all getMediaCtrl() {
        return mediaCtrl;
    }

    public all getMicCtrl() {
        return micCtrl;
    }

    public all getQuitRoom() {
        return quitRoom;
    }

    public all getRegisterReceiveFromNative() {
        return registerReceiveFromNative;
    }

    public all getRemixplay() {
        return remixplay;
    }

    public all getRoomCtrl() {
        return roomCtrl;
    }

    public all getRouteTo() {
        return routeTo;
    }

    public all getSendSignalMsg() {
        return sendSignalMsg;
    }

    public all getSetAccessToken() {
        return setAccessToken;
    }

    public all getSetHostAddress() {
        return setHostAddress;
    }

    public all getSetQOEMode() {
        return setQOEMode;
    }

    public all getSetSdkMode() {
        return setSdkMode;
    }

    public all getSetSpeakerMediaMode() {
        return setSpeakerMediaMode;
    }

    public all getSpeakerCtrl() {
        return speakerCtrl;
    }

    public all getStartClassroom() {
        return startClassroom;
    }

    /**
     * Returns a viewPostion, not an all, unlike the other service getters.
     */
    public viewPostion getViewPosition() {
        return viewPosition;
    }

    public all getVolume() {
        return volume;
    }




    /**
     * Setters store the argument as given, including null, which then reads back as an absent
     * service and prints as "null" in toString.
     */
    public void setAispeecheva(all aispeecheva) {
        this.aispeecheva = aispeecheva;
    }

    /**
     * Writes arEngineCtrl under the same accessor spelling as getArEngi3neCtrl; the two names must
     * stay matched for the pair to read and write one property.
     */
    public void setArEngi3neCtrl(ArServices arEngineCtrl) {
        this.arEngineCtrl = arEngineCtrl;
    }

    public void setAvailableService(all availableService) {
        this.availableService = availableService;
    }

    public void setBarrage(all barrage) {
        this.barrage = barrage;
    }

    public void setCameraCtrl(all cameraCtrl) {
        this.cameraCtrl = cameraCtrl;
    }

    public void setClassroomStateCallback(all classroomStateCallback) {
        this.classroomStateCallback = classroomStateCallback;
    }

    public void setCreateEngine(all createEngine) {
        this.createEngine = createEngine;
    }

    public void setDestroyEngine(all destroyEngine) {
        this.destroyEngine = destroyEngine;
    }

    public void setDownloadFile(all downloadFile) {
        this.downloadFile = downloadFile;
    }

    public void setExitClassroom(all exitClassroom) {
        this.exitClassroom = exitClassroom;
    }

    public void setHeartbeat(all heartbeat) {
        this.heartbeat = heartbeat;
    }

    public void setInformation(all information) {
        this.information = information;
    }

    public void setInitClassroom(all initClassroom) {
        this.initClassroom = initClassroom;
    }

    public void setInputboard(all inputboard) {
        this.inputboard = inputboard;
    }

    public void setMediaCtrl(all mediaCtrl) {
        this.mediaCtrl = mediaCtrl;
    }

    public void setMicCtrl(all micCtrl) {
        this.micCtrl = micCtrl;
    }

    public void setQuitRoom(all quitRoom) {
        this.quitRoom = quitRoom;
    }

    public void setRegisterReceiveFromNative(all registerReceiveFromNative) {
        this.registerReceiveFromNative = registerReceiveFromNative;
    }

    public void setRemixplay(all remixplay) {
        this.remixplay = remixplay;
    }

    public void setRoomCtrl(all roomCtrl) {
        this.roomCtrl = roomCtrl;
    }

    public void setRouteTo(all routeTo) {
        this.routeTo = routeTo;
    }

    public void setSendSignalMsg(all sendSignalMsg) {
        this.sendSignalMsg = sendSignalMsg;
    }

    public void setSetAccessToken(all setAccessToken) {
        this.setAccessToken = setAccessToken;
    }

    public void setSetHostAddress(all setHostAddress) {
        this.setHostAddress = setHostAddress;
    }

    public void setSetQOEMode(all setQOEMode) {
        this.setQOEMode = setQOEMode;
    }

    public void setSetSdkMode(all setSdkMode) {
        this.setSdkMode = setSdkMode;
    }

    public void setSetSpeakerMediaMode(all setSpeakerMediaMode) {
        this.setSpeakerMediaMode = setSpeakerMediaMode;
    }

    public void setSpeakerCtrl(all speakerCtrl) {
        this.speakerCtrl = speakerCtrl;
    }

    public void setStartClassroom(all startClassroom) {
        this.startClassroom = startClassroom;
    }

    /**
     * Accepts only a viewPostion; an all instance cannot be stored here.
     */
    public void setViewPosition(viewPostion viewPosition) {
        this.viewPosition = viewPosition;
    }

    public void setVolume(all volume) {
        this.volume = volume;
    }

    /**
     * Prints arEngineCtrl through ArServices.toString, or "null" when unset, then each service as
     * "all{}", "viewPostion{}" or "null", so the output shows presence only.
     */
    @Override
    public String toString() {
        return "ServicesBean{" +
                "arEngineCtrl=" + arEngineCtrl +
                ", quitRoom=" + quitRoom +
                ", information=" + information +
                ", registerReceiveFromNative=" + registerReceiveFromNative +
                ", downloadFile=" + downloadFile +
                ", setSdkMode=" + setSdkMode +
                ", destroyEngine=" + destroyEngine +
                ", mediaCtrl=" + mediaCtrl +
                ", inputboard=" + inputboard +
                ", startClassroom=" + startClassroom +
                ", routeTo=" + routeTo +
                ", volume=" + volume +
                ", createEngine=" + createEngine +
                ", speakerCtrl=" + speakerCtrl +
                ", micCtrl=" + micCtrl +
                ", availableService=" + availableService +
                ", remixplay=" + remixplay +
                ", initClassroom=" + initClassroom +
                ", viewPosition=" + viewPosition +
                ", roomCtrl=" + roomCtrl +
                ", aispeecheva=" + aispeecheva +
                ", setHostAddress=" + setHostAddress +
                ", setQOEMode=" + setQOEMode +
                ", setAccessToken=" + setAccessToken +
                ", sendSignalMsg=" + sendSignalMsg +
                ", classroomStateCallback=" + classroomStateCallback +
                ", exitClassroom=" + exitClassroom +
                ", heartbeat=" + heartbeat +
                ", setSpeakerMediaMode=" + setSpeakerMediaMode +
                ", cameraCtrl=" + cameraCtrl +
                ", barrage=" + barrage +
                '}';
    }

    /**
     * Arguments follow field declaration order, with viewPosition after initClassroom; every field
     * is overwritten, so the default empty markers are lost and any null argument leaves that
     * service absent. A caller outside this class must build each all or viewPostion argument from
     * an existing ServicesBean instance.
     */
    public ServicesBean(ArServices arEngineCtrl, all quitRoom, all information, all registerReceiveFromNative, all downloadFile, all setSdkMode, all destroyEngine, all mediaCtrl, all inputboard, all startClassroom, all routeTo, all volume, all createEngine, all speakerCtrl, all micCtrl, all availableService, all remixplay, all initClassroom, viewPostion viewPosition, all roomCtrl, all aispeecheva, all setHostAddress, all setQOEMode, all setAccessToken, all sendSignalMsg, all classroomStateCallback, all exitClassroom, all heartbeat, all setSpeakerMediaMode, all cameraCtrl, all barrage) {
        this.arEngineCtrl = arEngineCtrl;
        this.quitRoom = quitRoom;
        this.information = information;
        this.registerReceiveFromNative = registerReceiveFromNative;
        this.downloadFile = downloadFile;
        this.setSdkMode = setSdkMode;
        this.destroyEngine = destroyEngine;
        this.mediaCtrl = mediaCtrl;
        this.inputboard = inputboard;
        this.startClassroom = startClassroom;
        this.routeTo = routeTo;
        this.volume = volume;
        this.createEngine = createEngine;
        this.speakerCtrl = speakerCtrl;
        this.micCtrl = micCtrl;
        this.availableService = availableService;
        this.remixplay = remixplay;
        this.initClassroom = initClassroom;
        this.viewPosition = viewPosition;
        this.roomCtrl = roomCtrl;
        this.aispeecheva = aispeecheva;
        this.setHostAddress = setHostAddress;
        this.setQOEMode = setQOEMode;
        this.setAccessToken = setAccessToken;
        this.sendSignalMsg = sendSignalMsg;
        this.classroomStateCallback = classroomStateCallback;
        this.exitClassroom = exitClassroom;
        this.heartbeat = heartbeat;
        this.setSpeakerMediaMode = setSpeakerMediaMode;
        this.cameraCtrl = cameraCtrl;
        this.barrage = barrage;
    }

    /**
     * Leaves each service marker from the field initializers in place and arEngineCtrl null.
     */
    public ServicesBean() {
    }
}
