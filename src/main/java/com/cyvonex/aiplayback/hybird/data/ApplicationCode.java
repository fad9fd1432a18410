/*
 * Holds one int code, readable through the public field or getCode().
 */
package com.cyvonex.aiplayback.hybird.data;

public class ApplicationCode {

    public ApplicationCode(int code) {
        this.code = code;
    }

    public int code;

    public int getCode() {
        return code;
    }

}
