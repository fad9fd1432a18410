/*
 * Wraps a single result string, readable through the public field or getRes; nothing here parses
 * it.
 */
package com.cyvonex.studypad.module_hyper.data;

import com.cyvonex.studypad.module_hyper.base.BaseAudioRecodeType;

/**
 * 套录音－录音评测结果（json 字符串）
 */
public class UpdateRes extends BaseAudioRecodeType {

    public String res;

    public UpdateRes(String res) {
        this.res = res;
    }

    public String getRes() {
        return res;
    }
}
