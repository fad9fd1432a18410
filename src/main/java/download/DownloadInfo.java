/*
 * Mutable record of one download's URL, target path, byte counts and speed. DownloadEngine keeps
 * one per URL, updates it from its listener and passes it to the callback.
 */
package download;

//下载任务信息存储
public class DownloadInfo {
    public int status;
    public String path;
    public long downloadedBytes;
    /**
     * Taken from the task's getSpeed. The engine sets it to zero on pause and on error.
     */
    public int speed;
    public long totalBytes;
    public String url;

    /**
     * Only the URL is set here. The other fields stay zero or null until listener callbacks fill
     * them.
     */
    public DownloadInfo(String url) {
        this.url = url;
    }

    public int getStatus() {
        return status;
    }

    public String getPath() {
        return path;
    }

    public long getDownloadedBytes() {
        return downloadedBytes;
    }

    public int getSpeed() {
        return speed;
    }

    public long getTotalBytes() {
        return totalBytes;
    }

    public String getUrl() {
        return url;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setDownloadedBytes(long downloadedBytes) {
        this.downloadedBytes = downloadedBytes;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    public void setTotalBytes(long totalBytes) {
        this.totalBytes = totalBytes;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
