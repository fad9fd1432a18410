/*
 * Pairs a string str with an int code as a BaseAudioRecodeType subtype, and overrides no toString,
 * so printing it shows Object's default class name and hash.
 */
package com.cyvonex.studypad.module_hyper.data;

import com.cyvonex.studypad.module_hyper.base.BaseAudioRecodeType;

/**
 * 套录音－结束录音
 */
public class StopRecode extends BaseAudioRecodeType {

    public String str;
    public int code;

    public int getCode() {
        return code;
    }

    public String getStr() {
        return str;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setStr(String str) {
        this.str = str;
    }

    public StopRecode(String str, int code) {
        this.str = str;
        this.code = code;
    }

    /**
     * Leaves str null and code 0.
     */
    public StopRecode() {
    }
}
