// Stand-in for the Baidu wallet SDK (com.baidu.wallet.livenessdetect.base.result): result of a face check (code 0 = passed).
package com.baidu.wallet.livenessdetect.base.result;

public class SapiBiometricResult {
    private int resultCode;
    private String resultMsg;

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public String getResultMsg() {
        return resultMsg;
    }

    public void setResultMsg(String resultMsg) {
        this.resultMsg = resultMsg;
    }
}
