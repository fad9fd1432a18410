/*
 * Carries one instruction from the web page to the living-classroom activity: AICourse fills an
 * instance, sets its code from BackVideoParamType, and passes it to
 * AiCourseLivingWebActivity.handleLogic. The inherited media, background and buffer fields serve
 * playback commands, while the fields declared here serve the classroom commands: VLS setup and
 * stage changes, signals, window config, mix audio and leaving for a one-to-one lesson. Which
 * fields are filled depends on the code, so the others stay null and must be checked before use.
 */
package com.cyvonex.studypad.aicourse.living.bean;

import cn.com.cyvonex.h5media.bean.Background;
import cn.com.cyvonex.h5media.bean.BaseConfig;
import cn.com.cyvonex.h5media.bean.Media;

import com.taobao.weex.bridge.JSCallback;
import com.cyvonex.study.baseelement.BackVideoParamType;
import com.cyvonex.studypad.aicourse.base.AICourseVideoData;

import java.util.ArrayList;
import java.util.List;

public class LivingVideoData extends AICourseVideoData {
    /**
     * 上下台信令需要的变量
     * vlsInfo VLS初始化地址
     * action VLS初始化指令
     * enableAudio
     * enableVideo
     * streamId
     * message 信令
     * remixAction 混音进行的操作
     */
    public String vlsInfo;
    /**
     * Shared by two commands: in AICourse, vls fills it together with vlsInfo, enableAudio,
     * enableVideo and streamId, while signal fills it together with message only.
     */
    public String action;
    /**
     * Kept as the raw strings the page sends; nothing here turns them into booleans, so a value
     * such as "true" or "1" reaches the activity as text.
     */
    public String enableAudio;
    public String enableVideo;
    public String streamId;
    public String message;
    public String remixAction;

    //相对于vls初始化地址的小窗口设置
    public ArrayList<BaseConfig> baseConfig;

    //退出教室的地址
    public String leaveRoomRouter;

    /**
     * callBack is filled by AICourse.parseData, so vls and the second seek message carry it;
     * createCallBack is set only by createMedias, which bypasses parseData.
     */
    public JSCallback callBack, createCallBack;
    public List<String> remixMedias;
    /**
     * Set only for remixPlay, where it holds the parsed gid, action, event, medias and url
     * together with that call's callback.
     */
    public MixAudioBean mixAudioBean;

    public String getEnableAudio() {
        return enableAudio;
    }

    public JSCallback getCreateCallBack() {
        return createCallBack;
    }

    public MixAudioBean getMixAudioBean() {
        return mixAudioBean;
    }

    public void setCreateCallBack(JSCallback createCallBack) {
        this.createCallBack = createCallBack;
    }

    public void setMixAudioBean(MixAudioBean mixAudioBean) {
        this.mixAudioBean = mixAudioBean;
    }

    public JSCallback getCallBack() {
        return callBack;
    }

    public void setCallBack(JSCallback callBack) {
        this.callBack = callBack;
    }

    public List<String> getRemixMedias() {
        return remixMedias;
    }

    public void setRemixMedias(List<String> remixMedias) {

        this.remixMedias = remixMedias;
    }

    public String getLeaveRoomRouter() {
        return leaveRoomRouter;
    }

    public void setLeaveRoomRouter(String leaveRoomRouter) {

        this.leaveRoomRouter = leaveRoomRouter;
    }

    public void setEnableAudio(String enableAudio) {
        this.enableAudio = enableAudio;
    }

    public String getEnableVideo() {
        return enableVideo;
    }

    public String getRemixAction() {
        return remixAction;
    }

    public void setRemixAction(String remixAction) {
        this.remixAction = remixAction;
    }

    public void setEnableVideo(String enableVideo) {
        this.enableVideo = enableVideo;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public ArrayList<BaseConfig> getBaseConfig() {
        return baseConfig;
    }

    public void setBaseConfig(ArrayList<BaseConfig> baseConfig) {
        this.baseConfig = baseConfig;
    }

    public String getVlsInfo() {
        return vlsInfo;
    }

    public void setVlsInfo(String vlsInfo) {
        this.vlsInfo = vlsInfo;
    }


    public String getStreamId() {
        return streamId;
    }

    public void setStreamId(String streamId) {
        this.streamId = streamId;
    }


    public LivingVideoData() {

    }

    /**
     * Hands the playback fields to AICourseVideoData, which takes the command code as
     * backVideoParamType, then keeps the VLS values as given; AICourse.parseData builds every
     * generic message through this constructor.
     */
    public LivingVideoData(ArrayList<Media> media, Background background, long canplayBufferLength, BackVideoParamType backVideoParamType, String vlsInfo, String action, String enableAudio, String enableVideo, String streamId) {
        super(media, background, canplayBufferLength, backVideoParamType);
        this.vlsInfo = vlsInfo;
        this.action = action;
        this.enableAudio = enableAudio;
        this.enableVideo = enableVideo;
        this.streamId = streamId;
    }

    /**
     * Leaves the inherited playback fields to the parent's no-argument constructor and sets no
     * command code.
     */
    public LivingVideoData(String vlsInfo, String action, String enableAudio, String enableVideo, String streamId) {
        this.vlsInfo = vlsInfo;
        this.action = action;
        this.enableAudio = enableAudio;

        this.enableVideo = enableVideo;
        this.streamId = streamId;
    }
}
