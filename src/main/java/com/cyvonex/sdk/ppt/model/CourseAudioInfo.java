/*
 * Plain holder pairing a command string with a CourseAudioBean result; setters store values
 * unchecked, and both fields stay null until set.
 */
package com.cyvonex.sdk.ppt.model;

import com.cyvonex.sdk.falcon.ppt.model.CourseAudioBean;
import androidx.annotation.Keep;

@Keep
public class CourseAudioInfo {
    private String cmd;
    private CourseAudioBean res;

    public String getCmd() {
        return cmd;
    }

    public CourseAudioBean getRes() {
        return res;
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    public void setRes(CourseAudioBean res) {
        this.res = res;
    }
}
