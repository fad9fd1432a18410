/*
 * Holds one WebView page load's timing figures together with its URL, hit and miss counts and two
 * flags. isValid decides whether the timings are usable, and toString formats them for logging.
 */
package cn.com.cyvonex.libs.hybooster.apm;

public class WebViewPerformance {
    /**
     * Every timing starts at -1, which isValid rejects, so a record is invalid while any timing is
     * still unset.
     */
    public double pageLoadTime = -1;
    public double domInteractiveTime = -1;
    public double domContentLoadTime = -1;
    public double domCompleteTime = -1;
    public double pageDownloadTime = -1;
    public boolean localFlag;
    public String url;
    public boolean byJs = false;
    public int hitCount;
    public int missCount;

    /**
     * All five timings must lie in (0, 100000]; e.g. pageLoadTime 0 or 100000.5 makes the whole
     * record invalid.
     */
    public boolean isValid() {
        return pageLoadTime > 0 && pageLoadTime <= 100000
                && domInteractiveTime > 0 && domInteractiveTime <= 100000
                && domContentLoadTime > 0 && domContentLoadTime <= 100000
                && domCompleteTime > 0 && domCompleteTime <= 100000
                && pageDownloadTime > 0 && pageDownloadTime <= 100000;
    }

    @Override
    public String toString() {
        return "Url:" + url + "\n\r" +
                "hitCount:" + hitCount + "\n\r" +
                "missCount:" + missCount + "\n\r" +
                "pageLoadTime:" + pageLoadTime + "\n\r" +
                "domInteractiveTime:" + domInteractiveTime + "\n\r" +
                "domContentLoadTime:" + domContentLoadTime + "\n\r" +
                "domCompleteTime:" + domCompleteTime + "\n\r" +
                "pageDownloadTime:" + pageDownloadTime + "\n\r" +
                "localFlag:" + localFlag + "\n\r";
    }
}
