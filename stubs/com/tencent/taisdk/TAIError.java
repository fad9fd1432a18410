// Stand-in for Tencent TAISDK oral evaluation (com.tencent.taisdk): an evaluation error.
package com.tencent.taisdk;

public class TAIError {
    public static final int ERROR_SERVICE_UNAVAILABLE = -1;

    public int code;
    public String desc;
    public String requestId;

    public TAIError() {
    }

    public TAIError(int code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    @Override
    public String toString() {
        return "TAIError{code=" + code + ", desc=" + desc + ", requestId=" + requestId + "}";
    }
}
