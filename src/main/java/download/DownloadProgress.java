package download;

/**
 * Progress of one download: bytes written so far and the total (-1 when the server gives no length).
 */
public class DownloadProgress {
    public final long downloadedBytes;
    public final long totalBytes;

    public DownloadProgress(long downloadedBytes, long totalBytes) {
        this.downloadedBytes = downloadedBytes;
        this.totalBytes = totalBytes;
    }

    public long getDownloadedBytes() {
        return downloadedBytes;
    }

    public long getTotalBytes() {
        return totalBytes;
    }
}
