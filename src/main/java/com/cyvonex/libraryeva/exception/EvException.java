package com.cyvonex.libraryeva.exception;

/**
 * 评测过程中的错误，带错误码（见EvError）
 */
public class EvException extends Exception {
    private final int code;

    public EvException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
