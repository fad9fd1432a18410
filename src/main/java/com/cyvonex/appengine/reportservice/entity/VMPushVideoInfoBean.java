/*
 * Carries one set of video and audio statistics with every value typed as String, including rates,
 * frame counts and round-trip times, so any arithmetic needs parsing first, for example through
 * ReportUtil.getRealValue or percentToDouble. The class is a plain mutable holder: each field has
 * one getter and one setter that store and return values unchanged. @Keep stops shrinking from
 * removing or renaming them.
 */
package com.cyvonex.appengine.reportservice.entity;

import androidx.annotation.Keep;

@Keep
public class VMPushVideoInfoBean {

    /**
     * cmd and uid are plain strings kept alongside the metrics; nothing here reads cmd to decide
     * how the other fields are used.
     */
    private String cmd;
    /**
     * These four fields begin with capitals. Their setters rely on the parameter names differing
     * in case, except setEPCPRTT, whose parameter matches the field and so needs this.
     */
    private String ClientABRTT;
    private String EPCPRTT;
    private String ClientEPRTT;
    private String ClientEPRTTLevel;
    /**
     * rtt is a separate string from the four capitalised round-trip fields above, and no relation
     * between them is kept here.
     */
    private String rtt;
    private String uid;
    private String videoRenderFps;
    private String videoCaptureFps;
    private String videoSendBitKbps;
    /**
     * Lost-rate values stay strings; passed through percentToDouble, "3%" and "3" alike become
     * 0.03.
     */
    private String videoSendLostRate;
    private String videoEncodeFps;
    private String videoEncodeBitKbps;
    private String videoDecodeFps;
    private String videoDecodeBitKbps;
    private String videoReciBitKbps;
    private String videoReciLostRate;
    /**
     * Audio has only send and Reci bitrate fields, with no fps or lost-rate counterpart.
     */
    private String audioSendBitKbps;
    private String audioReciBitKbps;


    public String getAudioReciBitKbps() {
        return audioReciBitKbps;
    }

    public String getAudioSendBitKbps() {
        return audioSendBitKbps;
    }

    public String getClientABRTT() {
        return ClientABRTT;
    }

    public String getClientEPRTT() {
        return ClientEPRTT;
    }

    public String getClientEPRTTLevel() {
        return ClientEPRTTLevel;
    }

    public String getCmd() {
        return cmd;
    }

    public String getEPCPRTT() {
        return EPCPRTT;
    }

    public String getRtt() {
        return rtt;
    }

    public String getUid() {
        return uid;
    }

    public String getVideoCaptureFps() {
        return videoCaptureFps;
    }

    public String getVideoDecodeBitKbps() {
        return videoDecodeBitKbps;
    }

    public String getVideoDecodeFps() {
        return videoDecodeFps;
    }

    public String getVideoEncodeBitKbps() {
        return videoEncodeBitKbps;
    }

    public String getVideoEncodeFps() {
        return videoEncodeFps;
    }

    public String getVideoReciBitKbps() {
        return videoReciBitKbps;
    }

    public String getVideoReciLostRate() {
        return videoReciLostRate;
    }

    public String getVideoRenderFps() {
        return videoRenderFps;
    }

    public String getVideoSendBitKbps() {
        return videoSendBitKbps;
    }

    public String getVideoSendLostRate() {
        return videoSendLostRate;
    }

    public void setAudioReciBitKbps(String audioReciBitKbps) {
        this.audioReciBitKbps = audioReciBitKbps;
    }

    public void setAudioSendBitKbps(String audioSendBitKbps) {
        this.audioSendBitKbps = audioSendBitKbps;
    }

    /**
     * The unqualified assignment works here only because clientABRTT and ClientABRTT are different
     * identifiers.
     */
    public void setClientABRTT(String clientABRTT) {
        ClientABRTT = clientABRTT;
    }

    public void setClientEPRTT(String clientEPRTT) {
        ClientEPRTT = clientEPRTT;
    }

    public void setClientEPRTTLevel(String clientEPRTTLevel) {
        ClientEPRTTLevel = clientEPRTTLevel;
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    /**
     * The parameter shares the field's exact name, so this. is required; without it the parameter
     * would be assigned to itself.
     */
    public void setEPCPRTT(String EPCPRTT) {
        this.EPCPRTT = EPCPRTT;
    }

    public void setRtt(String rtt) {
        this.rtt = rtt;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setVideoCaptureFps(String videoCaptureFps) {
        this.videoCaptureFps = videoCaptureFps;
    }

    public void setVideoDecodeBitKbps(String videoDecodeBitKbps) {
        this.videoDecodeBitKbps = videoDecodeBitKbps;
    }

    public void setVideoDecodeFps(String videoDecodeFps) {
        this.videoDecodeFps = videoDecodeFps;
    }

    public void setVideoEncodeBitKbps(String videoEncodeBitKbps) {
        this.videoEncodeBitKbps = videoEncodeBitKbps;
    }

    public void setVideoEncodeFps(String videoEncodeFps) {
        this.videoEncodeFps = videoEncodeFps;
    }

    public void setVideoReciBitKbps(String videoReciBitKbps) {
        this.videoReciBitKbps = videoReciBitKbps;
    }

    public void setVideoReciLostRate(String videoReciLostRate) {
        this.videoReciLostRate = videoReciLostRate;
    }

    public void setVideoRenderFps(String videoRenderFps) {
        this.videoRenderFps = videoRenderFps;
    }

    public void setVideoSendBitKbps(String videoSendBitKbps) {
        this.videoSendBitKbps = videoSendBitKbps;
    }

    /**
     * Like every setter here, this stores the string as given, including null or text that will
     * not parse.
     */
    public void setVideoSendLostRate(String videoSendLostRate) {
        this.videoSendLostRate = videoSendLostRate;
    }

}
