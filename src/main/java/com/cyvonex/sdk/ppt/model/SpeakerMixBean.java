/*
 * Mutable bean holding the fields of one audio-mix setting: action and file path strings, integer
 * cycle, volume and replace values, and a loop-back flag. The setters store values as given with
 * no range checks. Unset fields keep Java defaults: null strings, zero integers and false.
 */
package com.cyvonex.sdk.ppt.model;

import androidx.annotation.Keep;

@Keep
public class SpeakerMixBean {
    private int cycle;
    private String action;
    private int volume;
    private String filePath;
    private boolean loopBack;
    private int replace;

    public String getAction() {
        return action;
    }

    public int getCycle() {
        return cycle;
    }

    public String getFilePath() {
        return filePath;
    }

    public int getReplace() {
        return replace;
    }

    public int getVolume() {
        return volume;
    }

    public boolean isLoopBack() {
        return loopBack;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setCycle(int cycle) {
        this.cycle = cycle;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setLoopBack(boolean loopBack) {
        this.loopBack = loopBack;
    }

    public void setReplace(int replace) {
        this.replace = replace;
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }
}
