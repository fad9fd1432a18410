/*
 * Groups one set of AR feature flags with 29 named capability entries, each entry an instance of
 * the inner class all that holds a single flag defaulting to true. The no-argument constructor
 * therefore yields a bean in which every entry reports true while the AR flags reference stays
 * null. The full constructor replaces every field with whatever the caller passes, null included.
 * Accessors only read and replace references, so a returned entry is the object the bean holds,
 * and toString nests the output of ArServices and of each entry into one line.
 */
package com.cyvonex.appengine.videoservice.bean;

public class ServicesBean {

    /**
     * Has no initializer, unlike the entries below, so it is null after the no-argument
     * constructor and toString prints arEngineCtrl=null until setArEngi3neCtrl or the full
     * constructor supplies an object.
     */
    private ArServices arEngineCtrl;
    /**
     * Each entry is created with this bean as its outer instance because all is a non-static inner
     * class; field initializers run before either constructor body, so the full constructor first
     * builds these objects and then overwrites them.
     */
    private all quitRoom =new all();
    private all information =new all();
    private all registerReceiveFromNative =new all();
    private all downloadFile =new all();
    private all setSdkMode =new all();
    private  all destroyEngine =new all();
    private  all mediaCtrl =new all();
    private  all inputboard =new all();
    private  all startClassroom =new all();
    private  all routeTo =new all();
    private  all volume =new all();
    private  all createEngine =new all();
    private  all speakerCtrl =new all();
    private  all micCtrl =new all();
    private  all availableService =new all();
    private  all remixplay =new all();
    private  all initClassroom =new all();
    private  all viewPosition =new all();
    private  all roomCtrl =new all();
    private  all aispeecheva =new all();
    private  all setHostAddress =new all();
    private  all setQOEMode =new all();
    private  all setAccessToken =new all();
    private  all sendSignalMsg =new all();
    private  all classroomStateCallback =new all();
    private  all exitClassroom =new all();
    private  all heartbeat =new all();
    private  all setSpeakerMediaMode =new all();
    private  all cameraCtrl =new all();

    /**
     * Getters hand out the live entry rather than a copy, so calling getMicCtrl().setAll(false) on
     * a bean changes its toString from micCtrl=all{all=true} to micCtrl=all{all=false}.
     */
    public all getAispeecheva() {
        return aispeecheva;
    }

    /**
     * Returns the AR flags object, which is null unless the full constructor or setArEngi3neCtrl
     * supplied one.
     */
    public ArServices getArEngi3neCtrl() {
        return arEngineCtrl;
    }

    public all getAvailableService() {
        return availableService;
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

    public all getViewPosition() {
        return viewPosition;
    }

    public all getVolume() {
        return volume;
    }

    /**
     * Setters accept any reference, null included; a null entry prints as name=null in toString,
     * and a caller that dereferences the matching getter's result would then get a
     * NullPointerException.
     */
    public void setAispeecheva(all aispeecheva) {
        this.aispeecheva = aispeecheva;
    }

    /**
     * Stores the caller's ArServices object itself, so later flag changes made through the
     * caller's reference show up in this bean.
     */
    public void setArEngi3neCtrl(ArServices arEngi3neCtrl) {
        this.arEngineCtrl = arEngi3neCtrl;
    }

    public void setAvailableService(all availableService) {
        this.availableService = availableService;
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

    public void setViewPosition(all viewPosition) {
        this.viewPosition = viewPosition;
    }

    public void setVolume(all volume) {
        this.volume = volume;
    }

    /**
     * Concatenation calls each entry's toString and prints null for absent references; a default
     * bean begins ServicesBean{arEngineCtrl=null, quitRoom=all{all=true},
     * information=all{all=true}, and continues the same way for every entry.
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
                '}';
    }

    /**
     * Single-flag holder used for every capability entry; being a non-static inner class, it can
     * only be created with an existing bean, written bean.new all(false) outside ServicesBean, and
     * each instance keeps a hidden reference to that bean.
     */
    public class all {
        /**
         * Defaults to true, the opposite of the ArServices flags, so an entry nobody changed
         * reports true; the field may share the class name because Java keeps type and variable
         * names apart.
         */
        public boolean all = true;

        public boolean isAll() {
            return all;
        }

        /**
         * The parameter shadows the field, so this.all is needed to assign the field instead of
         * the parameter to itself.
         */
        public void setAll(boolean all) {
            this.all = all;
        }

        @Override
        public String toString() {
            return "all{" +
                    "all=" + all +
                    '}';
        }

        /**
         * Lets a caller create an entry already switched off, e.g. bean.new all(false) prints
         * all{all=false}.
         */
        public all(boolean all) {
            this.all = all;
        }

        public all() {
        }
    }

    /**
     * Takes the AR flags first and then the entries in field-declaration order, not the
     * alphabetical order of the accessors; since every entry parameter has type all, swapping two
     * arguments still compiles and assigns the wrong capability.
     */
    public ServicesBean(ArServices arEngi3neCtrl, all quitRoom, all information, all registerReceiveFromNative, all downloadFile, all setSdkMode, all destroyEngine, all mediaCtrl, all inputboard, all startClassroom, all routeTo, all volume, all createEngine, all speakerCtrl, all micCtrl, all availableService, all remixplay, all initClassroom, all viewPosition, all roomCtrl, all aispeecheva, all setHostAddress, all setQOEMode, all setAccessToken, all sendSignalMsg, all classroomStateCallback, all exitClassroom, all heartbeat, all setSpeakerMediaMode, all cameraCtrl) {
        // Each assignment replaces the object made by the field initializer, so passing null
        // leaves that entry null instead of all{all=true}.
        this.arEngineCtrl = arEngi3neCtrl;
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
    }

    /**
     * Keeps the initializer defaults: arEngineCtrl null and every entry a fresh all with its flag
     * true.
     */
    public ServicesBean() {
    }
}
