/*
 * Mutable holder for one audio mix request. Its fields are public, so the getters and setters are
 * only one way to reach them, and toString prints just action, gid, medias, event and url.
 */
package com.cyvonex.appengine.mixservice;

import com.cyvonex.appengine.module_controller.bridge.AECommonCallback;

import java.util.List;

public class MixAudioBean {
    /**
     * -1 marks action, gid and event as not set.
     */
    public int action = -1;
    public int gid = -1;
    public List<String> medias;
    public int event = -1;
    public String url;
    public boolean isLocalPaths = false;
    //回调给h5
    public AECommonCallback jsCallback;
    public boolean loopBack = false;
    public boolean replace = false;
    //循环播放次数默认一次
    public int cycle = 1;
    public int volume = 100;

    public int getCycle() {
        return cycle;
    }

    public int getVolume() {
        return volume;
    }

    public boolean isLoopBack() {
        return loopBack;
    }

    public boolean isReplace() {
        return replace;
    }

    public void setCycle(int cycle) {
        this.cycle = cycle;
    }

    public void setLoopBack(boolean loopBack) {
        this.loopBack = loopBack;
    }

    public void setReplace(boolean replace) {
        this.replace = replace;
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }

    @Override
    public String toString() {
        return "MixAudioBean{" +
                "action=" + action +
                ", gid=" + gid +
                ", medias=" + medias +
                ", event=" + event +
                ", url='" + url + '}';
    }
}
