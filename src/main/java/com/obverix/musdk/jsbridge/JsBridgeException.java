/*
 * Checked exception carrying an int error code, read back through getErrCode, alongside the usual
 * optional message and cause.
 */
package com.obverix.musdk.jsbridge;

public class JsBridgeException extends Exception{

    /**
     * Set by every constructor, and public, so it can also be read directly.
     */
    public int mErrCode;

    public JsBridgeException(int errCode) {
        mErrCode = errCode;
    }

    public int getErrCode() {
        return mErrCode;
    }

    public JsBridgeException(int errCode, String detailMessage) {
        super(detailMessage);
        mErrCode = errCode;
    }

    public JsBridgeException(int errCode, Throwable throwable) {
        super(throwable);
        mErrCode = errCode;
    }

    public JsBridgeException(int errCode, String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
        mErrCode = errCode;
    }
}
