/*
 * Carries one int code that can be changed after construction with setCode; receivers act on
 * getCode.
 */
package com.cyvonex.study.utils.bean;

/**
 * EventBus event asking the hybrid web page to close or act; code tells what (1 exit, 2, 4, 5 keyboard closed).
 */
public class ExitHyView {
    private int code;

    public ExitHyView(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }
}
