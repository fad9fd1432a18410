/*
 * Turns parallel lists of local paths and object keys into a queue of UploadFile entries and
 * releases them to an UploadListener with at most five in flight. The constructor validates the
 * lists and builds the queue, reporting the file count through uploadTotalSize. startUploads then
 * launches the first group, and the listener calls uploadNext after each finished file to start
 * another. Invalid input is reported through cancelUpload when startUploads is called.
 */
package cyvonex.app.uploadsdk.upload;

import android.text.TextUtils;

import log.AppLog;

import java.util.List;
import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;

import cyvonex.app.uploadsdk.model.UploadFile;

/**
 * description： 上传时的调度器
 */
public class ThreadSchedule {
    public final String tag = "ThreadSchedule";
    public Queue<UploadFile> uploadQueue;
    public UploadListener listener;
    /**
     * True only when both lists are non-null, equally long, non-empty and free of empty entries.
     */
    public boolean valid;

    public ThreadSchedule(List<String> pathList, List<String> keyList, UploadListener listener) {
        this.listener = listener;
        prepareQueue(pathList, keyList);
    }

    /**
     * 准备queue
     */
    public final void prepareQueue(List<String> pathList, List<String> keyList) {
        // Reset first so any early return leaves the schedule invalid; empty lists also end up
        // invalid, because the size check fails and uploadTotalSize is never called.
        valid = false;

        if (pathList == null || keyList == null || (pathList.size() != keyList.size())) {
            return;
        }

        if (buildQueue(pathList, keyList)) {
            if (uploadQueue != null && uploadQueue.size() > 0) {
                listener.uploadTotalSize(uploadQueue.size());
                valid = true;
            }
        }

    }

    /**
     * 创建上传队列，路径或文件名为空时返回false
     */
    public final boolean buildQueue(List<String> pathList, List<String> keyList) {
        uploadQueue = new LinkedBlockingQueue<>();

        for (int i = 0; i < pathList.size(); i++) {
            String fileName = keyList.get(i);
            String localPath = pathList.get(i);

            // A single empty path or key rejects the whole batch, not just that entry.
            if (TextUtils.isEmpty(localPath) || TextUtils.isEmpty(fileName)) {
                return false;
            }

            UploadFile uploadFile = new UploadFile();
            uploadFile.setFileName(fileName);
            uploadFile.setUploadLocalPath(localPath);

            uploadQueue.add(uploadFile);
        }

        return true;
    }

    /**
     * 上传下一个文件
     */
    public void uploadNext() {
        // Does nothing once the queue is drained; poll on a LinkedBlockingQueue is thread-safe.
        if (uploadQueue.size() > 0) {
            UploadFile uploadFile = uploadQueue.poll();
            if (listener != null && uploadFile != null) {
                listener.doUpload(uploadFile.getUploadLocalPath(), uploadFile.getFileName());
            }
        }
    }

    /**
     * 开始上传
     */
    public void startUploads() {
        if (valid) {
            // Caps concurrent uploads: with 3 queued files all 3 start, while with 8 files 5 start
            // and the remaining 3 follow through uploadNext.
            int maxSize = 5;
            if (uploadQueue.size() < maxSize) {
                maxSize = uploadQueue.size();
            }

            AppLog.debug(tag, "允许并发上传个数为:" + maxSize);

            for (int i = 0; i < maxSize; i++) {
                UploadFile uploadFile = uploadQueue.poll();
                listener.doUpload(uploadFile.getUploadLocalPath(), uploadFile.getFileName());
            }
        } else {
            // This branch also covers null lists, empty entries and empty lists, not only a length
            // mismatch.
            listener.cancelUpload();
            AppLog.debug(tag, "pathList和keyList的长度不匹配");
        }
    }

    public interface UploadListener {

        void uploadTotalSize(int size);

        void doUpload(String localPath, String fileName);

        void cancelUpload();
    }
}
