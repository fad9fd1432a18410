/*
 * Mutable record of one download. It holds the ids, source url and save path, a status code from
 * DownloadStatus with the status before it, sizes, speed, timestamps and a bound view row, plus
 * text helpers for a list. Download code fills it through setters, and many getters and setters
 * are aliases for the same fields under the list's names. Only setStatus keeps previousStatus
 * current. The progress and status texts are worked out from the stored sizes and status on each
 * call.
 */
package com.cyvonex.filedownload;

import file.util.ByteFormatUtils;

/**
 *
 * 文 件 名:  VideoDownloadTask.java
 *  task
 */
public class VideoDownloadTask {
    /**
     * Any caller object; stored and returned unchanged.
     */
    public Object tag;
    /**
     * 文件id
     */
    public String fileId;

    public String url;

    public String savePath;

    /**
     * New tasks start as WAITING, and neither constructor changes that.
     */
    public int status = DownloadStatus.WAITING;

    /**
     * Written only by setStatus, which stores the status being replaced.
     */
    public int previousStatus;

    /**
     * A total of 0 or less is treated as unknown, and getProgress then returns 0.
     */
    public long totalSize;
    public long downloadedSize;

    public String fileName;


    public int speedKb;

    public int errorCode;

    /**
     * Set and read only through setOffset and getOffset; nothing here ties it to the other sizes.
     */
    public long offset;//偏移

    /**
     * Not recalculated here when totalSize or downloadedSize change; it holds whatever a caller
     * last set.
     */
    public long remainingSize;//总计大小-已下载


    public void setTag(Object tag) {
        this.tag = tag;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public long getOffset() {
        return offset;
    }

    public long getDownloadedSize() {
        return downloadedSize;
    }

    public long getRemainingSize() {
        return remainingSize;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getDownloadedSizeText() {

        return ByteFormatUtils.formatSize(downloadedSize);
    }

    public String getSpeedText() {

        // speedKb is multiplied by 1024 in int arithmetic, so 150 becomes 153600. The product
        // stays exact up to a speedKb of 2097151.
        return ByteFormatUtils.formatSpeed(speedKb * 1024);
    }

    public String getTotalSizeText() {

        return ByteFormatUtils.formatSize(totalSize);
    }

    public String getSavePath() {
        return savePath;
    }

    public int getPreviousStatus() {
        return previousStatus;
    }

    public String getFileName() {
        return fileName;
    }

    public int getProgress() {
        if (totalSize <= 0) {
            return 0;
        }
        // Multiplies in long before dividing, and truncates the result: 512 of 2048 gives 25, and
        // 1 of 3 gives 33. The result is not capped, so a downloaded size above the total reports
        // more than 100.
        return (int) (downloadedSize * 100 / totalSize);
    }

    public int getSpeedKb() {
        return speedKb;
    }

    public int getStatus() {
        return status;
    }

    public Object getTag() {
        return tag;
    }

    public String getFileId() {
        return fileId;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public String getUrl() {
        return url;
    }

    public void setOffset(long offset) {
        this.offset = offset;
    }

    public void setDownloadedSize(long downloadedSize) {
        this.downloadedSize = downloadedSize;
    }

    public void setRemainingSize(long remainingSize) {
        this.remainingSize = remainingSize;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setSavePath(String savePath) {
         this.savePath = savePath;
    }

    public void setPreviousStatus(int previousStatus) {
        this.previousStatus = previousStatus;
    }


    public void setFileName(String fileName) {

        this.fileName = fileName;
    }


    public void setSpeedKb(int speedKb) {
        this.speedKb = speedKb;
    }

    public void setStatus(int status) {
        // The old value is saved before it is overwritten, so setting the same status twice leaves
        // previousStatus equal to it.
        previousStatus = this.status;
        this.status = status;
    }

    /**
     * Status still starts as WAITING; sizes, speed and times stay 0 until they are set.
     */
    public VideoDownloadTask(String url, String savePath, String fileId) {
        this.url = url;
        this.savePath = savePath;
        this.fileId = fileId;
    }

    public VideoDownloadTask() {

    }

    // The download list and its table name the same values differently: path/localPath is savePath,
    // videoUrl is url, title is fileName, state is status, currentSize/downloadedBytes is
    // downloadedSize, totalBytes is totalSize and speed is speedKb.
    public String imgUrl;
    /**
     * Stored as given; this class never sets or compares these times.
     */
    public long createTime;
    public long updateTime;
    public long downloadCompleteTime;

    public String getPath() {
        return savePath;
    }

    public void setPath(String path) {
        this.savePath = path;
    }

    public String getLocalPath() {
        return savePath;
    }

    public void setLocalPath(String localPath) {
        this.savePath = localPath;
    }

    public String getVideoUrl() {
        return url;
    }

    public void setVideoUrl(String videoUrl) {
        this.url = videoUrl;
    }

    public String getTitle() {
        return fileName;
    }

    public void setTitle(String title) {
        this.fileName = title;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public int getState() {
        return status;
    }

    /**
     * Unlike setStatus, this writes status directly and leaves previousStatus unchanged.
     */
    public void setState(int state) {
        this.status = state;
    }

    public long getCurrentSize() {
        return downloadedSize;
    }

    public void setCurrentSize(long currentSize) {
        this.downloadedSize = currentSize;
    }

    public void setDownloadedBytes(long downloadedBytes) {
        this.downloadedSize = downloadedBytes;
    }

    public void setTotalBytes(long totalBytes) {
        this.totalSize = totalBytes;
    }

    public void setSpeed(int speed) {
        this.speedKb = speed;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public long getDownloadCompleteTime() {
        return downloadCompleteTime;
    }

    public void setDownloadCompleteTime(long downloadCompleteTime) {
        this.downloadCompleteTime = downloadCompleteTime;
    }

    // The download list's row shows the task: it keeps the row that binds it (null when unbound),
    // the cover (imgUrl), the total size, a word for the state, and orders finished tasks by the
    // time they finished.
    public Object viewHolder;

    public Object getViewHolder() {
        return viewHolder;
    }

    public void setViewHolder(Object viewHolder) {
        this.viewHolder = viewHolder;
    }

    public String getCoverUrl() {
        return imgUrl;
    }

    public long getTotalBytes() {
        return totalSize;
    }

    /**
     * A task never given a completion time reports 0 here.
     */
    public long getPriority() {
        return downloadCompleteTime;
    }

    /**
     * LOADING shows the progress percent, for example 37%. All four pause codes share one word and
     * both error codes share another, while DELETED or any unlisted code gives an empty string.
     */
    public String getStatusText() {
        switch (status) {
            case DownloadStatus.LOADING:
                return getProgress() + "%";
            case DownloadStatus.WAITING:
                return "等待缓存";
            case DownloadStatus.PAUSE_WITH_USER:
            case DownloadStatus.PAUSE_WITH_4G:
            case DownloadStatus.PAUSE_WITH_NO_NET:
            case DownloadStatus.PAUSE_WITH_NO_PERMISSION:
                return "已暂停";
            case DownloadStatus.COMPLETED:
                return "已缓存";
            case DownloadStatus.ERROR:
            case DownloadStatus.ERROR_FILE_BROKEN:
                return "缓存失败";
            case DownloadStatus.EXPIRED:
                return "已过期";
            default:
                return "";
        }
    }
}
