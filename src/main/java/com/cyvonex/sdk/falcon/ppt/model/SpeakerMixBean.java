/*
 * Model for a background-sound mix instruction: volume, file path, replace and cycle ints, a
 * loopBack flag and an action string such as play.
 */
package com.cyvonex.sdk.falcon.ppt.model;

import androidx.annotation.Keep;

@Keep
public class SpeakerMixBean {

    /**
     * volume : 35
     * res : /newstory/uniqueordpeach/assets/music/fever.mp3
     * replace : 5000
     * cycle : 5000
     * loopBack : true
     * action : play
     */

    private int volume;
    private String filePath;
    /**
     * replace and cycle are plain ints with no unit or range check here; the sample shows 5000 for
     * both.
     */
    private int replace;
    private int cycle;
    /**
     * loopBack is false unless it is set.
     */
    private boolean loopBack;
    private String action;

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
