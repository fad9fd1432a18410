/*
 * Stand-in for RxDownload 1.x's progress entity (zlc.season.rxdownload, which no registry serves):
 * bytes downloaded so far and the total.
 */
package zlc.season.rxdownload.entity;

public class DownloadStatus {
    private final long downloadSize;
    private final long totalSize;

    public DownloadStatus(long downloadSize, long totalSize) {
        this.downloadSize = downloadSize;
        this.totalSize = totalSize;
    }

    public long getDownloadSize() {
        return downloadSize;
    }

    public long getTotalSize() {
        return totalSize;
    }
}
