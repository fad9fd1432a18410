/*
 * Carries four strings, str, type, evalMode and audioFormat, as a BaseAudioRecodeType subtype,
 * with toString printing all four quoted.
 */
package com.cyvonex.studypad.module_hyper.data;

import com.cyvonex.studypad.module_hyper.base.BaseAudioRecodeType;

/**
 * 套录音－开始录音
 */
public class StartRecode extends BaseAudioRecodeType {

    public String str;
    public String type;
    public String evalMode;
    /**
     * Not taken by the three-argument constructor, so it stays null unless setAudioFormat is
     * called afterwards; toString then prints audioFormat='null'.
     */
    public String audioFormat;

    /**
     * Sets three of the four fields in the order str, type, evalMode; all three are Strings, so
     * swapping them compiles without warning.
     */
    public StartRecode(String str, String type, String evalMode) {
        this.str = str;
        this.type = type;
        this.evalMode = evalMode;
    }

    public String getAudioFormat() {
        return audioFormat;
    }

    public String getEvalMode() {
        return evalMode;
    }

    public String getStr() {
        return str;
    }

    public String getType() {
        return type;
    }

    public void setAudioFormat(String audioFormat) {
        this.audioFormat = audioFormat;
    }

    public void setEvalMode(String evalMode) {
        this.evalMode = evalMode;
    }

    public void setStr(String str) {
        this.str = str;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "StartRecode{" +
                "str='" + str + '\'' +
                ", type='" + type + '\'' +
                ", evalMode='" + evalMode + '\'' +
                ", audioFormat='" + audioFormat + '\'' +
                '}';
    }

    /**
     * Leaves every field null.
     */
    public StartRecode() {
    }
}
