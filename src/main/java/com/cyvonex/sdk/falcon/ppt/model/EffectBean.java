/*
 * Model for a sound-effect instruction: file path, a boolean status, an action string such as
 * play, and a call id.
 */
package com.cyvonex.sdk.falcon.ppt.model;

import androidx.annotation.Keep;

@Keep
public class EffectBean {


    /**
     * filePath : /newstory/unit05/assets/media/k2/effects/Shake.mp3
     * status : true
     * action : play
     */

    private String filePath;
    private boolean status;
    private String action;
    /**
     * callId is 1 for any instance built by the constructor, and it keeps that value until
     * setCallId changes it.
     */
    private int callId = 1;

    public String getAction() {
        return action;
    }

    public int getCallId() {
        return callId;
    }

    public String getFilePath() {
        return filePath;
    }

    public boolean isStatus() {
        return status;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setCallId(int callId) {
        this.callId = callId;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }
}
