/*
 * onHit receives the URL with the local file path; onMiss gets only the URL.
 */
package cn.com.cyvonex.libs.hybooster;

/** Told whether a page resource was served from the offline package (hit, with its file) or not. */
public interface HitMonitor {
    void onHit(String url, String filePath);

    void onMiss(String url);
}
