// Stand-in for the Baidu wallet SDK (com.baidu.wallet.livenessdetect.base): what the caller asks of a liveness check.
package com.baidu.wallet.livenessdetect.base;

public class LivenessRecogDTO {
    public int imageCount = 1;
    public int timeOut = 15;
    public String cashdesk_passthrough;
    public boolean showGuidePage;
    public String spno;

    public String getSpno() {
        return spno;
    }
}
