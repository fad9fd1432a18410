/*
 * Holds three string settings, cfgInfo, type and evalMode, as a BaseAudioRecodeType subtype; they
 * are set through the constructor or the setters, and toString prints all three in quotes.
 */
package com.cyvonex.studypad.module_hyper.data;

import com.cyvonex.studypad.module_hyper.base.BaseAudioRecodeType;

/**
 * 套录音－配置
 */
public class ConfigRecode extends BaseAudioRecodeType {

    public String cfgInfo;

    public String type;

    public String evalMode;

    /**
     * Stores the three arguments as given, with no checks, so a null argument is kept and later
     * prints as 'null' in toString.
     */
    public ConfigRecode(String cfgInfo, String type, String evalMode) {
        this.cfgInfo = cfgInfo;
        this.type = type;
        this.evalMode = evalMode;
    }

    public String getCfgInfo() {
        return cfgInfo;
    }

    public String getEvalMode() {
        return evalMode;
    }

    public String getType() {
        return type;
    }

    public void setCfgInfo(String cfgInfo) {
        this.cfgInfo = cfgInfo;
    }

    public void setEvalMode(String evalMode) {
        this.evalMode = evalMode;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "ConfigRecode{" +
                "cfgInfo='" + cfgInfo + '\'' +
                ", type='" + type + '\'' +
                ", evalMode='" + evalMode + '\'' +
                '}';
    }

    /**
     * Leaves all three fields null until the setters run.
     */
    public ConfigRecode() {
    }
}
