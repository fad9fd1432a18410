/*
 * Uploads a batch of local files to an object-storage bucket through the OSS client, reporting
 * progress, failure and completion to an IUploadCallback. upload builds the client from a parsed
 * STS token. startUpload then seeds a per-key progress map and hands the path and key lists to
 * ThreadSchedule, which feeds files back through uploadListener.doUpload. Every PutObject request
 * shares progressCallback and completedCallback: progress updates are averaged into one
 * percentage, and each success starts the next queued file until completedCount reaches
 * totalCount. A failure cancels the unfinished tasks in asyncTasks before it is reported.
 */
package cyvonex.app.uploadsdk.oss;

import android.content.Context;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

import log.AppLog;
import token.RequestTracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import cyvonex.app.uploadsdk.interfaces.IUploadCallback;
import cyvonex.app.uploadsdk.model.AccessTokenModel;
import cyvonex.app.uploadsdk.model.OssTokenModel;
import cyvonex.app.uploadsdk.upload.ThreadSchedule;

/**
 * description： 阿里云上传
 */
public class OssUploadWrapper implements IUploadKit {
    public final String tag = "OssUploadWrapper";
    public OSSClient ossClient;
    /**
     * Maps each object key to its latest whole percent (0 to 100); rebuilt by each startUpload and
     * read by calculateProgress.
     */
    public HashMap<String, Integer> progressMap;
    /**
     * Holds the caller's own list, not a copy, so release clearing it also empties the list that
     * was passed to upload.
     */
    public List<String> keyList;
    public IUploadCallback callback;
    public Context context;
    public ThreadSchedule threadSchedule;
    public String bucket;
    /**
     * Every task started in the current batch, kept so that a failure can cancel the ones still
     * running.
     */
    public List<OSSAsyncTask> asyncTasks;
    /**
     * Set by uploadTotalSize while ThreadSchedule is being constructed, so the batch size is known
     * before the first file starts.
     */
    public int totalCount;
    public int completedCount;
    public ThreadSchedule.UploadListener uploadListener = new ThreadSchedule.UploadListener() {
        @Override
        public void uploadTotalSize(int size) {
            AppLog.debug(tag, "阿里云共上传" + size + "个文件");
            totalCount = size;
        }

        @Override
        public void doUpload(String localPath, String fileName) {
            AppLog.debug(tag, "阿里云上传文件名字为：" + fileName);
            AppLog.debug(tag, "阿里云上传路径为：" + localPath);
            // The key doubles as the object name in the bucket; the shared callbacks later match
            // the file through request.getObjectKey().
            PutObjectRequest put = new PutObjectRequest(bucket, fileName, localPath);
            put.setProgressCallback(progressCallback);
            OSSAsyncTask task = ossClient.asyncPutObject(put, completedCallback);
            asyncTasks.add(task);
        }

        @Override
        public void cancelUpload() {
            // Reached when ThreadSchedule rejected the lists, so no task was started and there is
            // nothing to cancel.
            dispatchFail(-1, "阿里云所传数据错误");
        }
    };
    public OSSProgressCallback<PutObjectRequest> progressCallback = new OSSProgressCallback<PutObjectRequest>() {
        @Override
        public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
            // A key absent from progressMap means the request is not part of the current batch, so
            // the whole batch is aborted.
            if (request == null || progressMap == null || !progressMap.containsKey(request.getObjectKey())) {
                cancelRunningTasks();
                dispatchFail(-1, "上传进度的回调progress方法key不对");
                return;
            }

            // Whole percent for this file, e.g. 50 of 200 bytes gives 100*50/200 = 25; the product
            // is computed in long before the division.
            int progress = (int) (100 * currentSize / totalSize);
            progressMap.put(request.getObjectKey(), progress);
            calculateProgress();
        }
    };
    public OSSCompletedCallback<PutObjectRequest, PutObjectResult> completedCallback = new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
        @Override
        public synchronized void onSuccess(PutObjectRequest request, PutObjectResult result) {
            if (callback == null || request == null) {
                cancelRunningTasks();
                dispatchFail(-1, "上传结果的回调complete：mCallBack或request为null");
                return;
            }

            completedCount++;
            AppLog.debug(tag, "阿里云上传进度为："+completedCount+"/"+totalCount);

            // Starts the next queued file before the completion check, keeping up to five uploads
            // in flight; it does nothing once the queue is empty.
            threadSchedule.uploadNext();
            // Success fires only when every file counted by uploadTotalSize has finished.
            if (completedCount == totalCount) {
                callback.onSuccess(totalCount);
            }
        }

        @Override
        public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
            // Stops the rest of the batch before reporting, since one failed file fails the whole
            // upload.
            cancelRunningTasks();
            // A client-side error such as a network problem takes precedence over a service error
            // when both are present.
            if (clientException != null) {
                //本地异常如网络异常等
                AppLog.debug(tag, "阿里云上传错误：本地异常");
                dispatchFail(-1, clientException.getMessage());
            } else if (null != serviceException) {
                //服务异常
                AppLog.debug(tag, "阿里云上传错误：服务异常");
                dispatchFail(-1, serviceException.getRawMessage());
            } else {
                //无具体错误信息
                AppLog.debug(tag, "阿里云上传错误：暂无错误信息");
                dispatchFail(-1, "阿里云上传错误：暂无错误信息");
            }
        }
    };

    public OssUploadWrapper(Context context) {
        this.context = context;
        asyncTasks = new ArrayList<>();
    }


    /**
     * 分发失败消息
     */
    public final void dispatchFail(int code, String msg) {
        if (callback != null) {
            callback.onFail(code, msg);
        }
    }

    /**
     * 取消正在上传的任务
     */
    public final void cancelRunningTasks() {
        for (OSSAsyncTask task : asyncTasks) {
            if (!task.isCompleted()) {
                task.cancel();
                AppLog.debug(tag, "阿里云上传错误：取消正在上传的任务");
            }
        }
    }

    //初始化
    public final void initOssClient(String token, String bucket, String endPoint) {
        this.bucket = bucket;

        // If the token cannot be parsed, ossClient is left unchanged; when it is still null,
        // startUpload then reports the failure.
        OssTokenModel tokenModel = RequestTracker.parseOssToken(token);
        if (tokenModel == null) {
            AppLog.debug(tag, "阿里云解析token错误");
            return;
        }

        OSSStsTokenCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(
                tokenModel.getAccessKeyId(),
                tokenModel.getAccessKeySecret(),
                tokenModel.getSecurityToken());

        if (!endPoint.startsWith("http")) {
            endPoint = "https://" + endPoint;
        }

        ossClient = new OSSClient(context, endPoint, credentialProvider);
    }


    /**
     * 释放资源
     */
    @Override
    public void release() {
        // After this, callback is null, so dispatchFail and progress updates no longer reach the
        // caller.
        ossClient = null;

        if (keyList != null) {
            keyList.clear();
        }

        callback =null;
        threadSchedule=null;
        bucket = null;

        if (asyncTasks != null) {
            asyncTasks.clear();
        }

        if (progressMap != null) {
            progressMap.clear();
        }
    }

    /**
     * 计算总体的上传进度
     */
    public final void calculateProgress() {
        // An empty map or key list means no batch is active, which is treated as a failure of the
        // whole upload.
        if (progressMap == null ||
                keyList == null ||
                progressMap.size() <= 0 ||
                keyList.size() <= 0) {
            cancelRunningTasks();
            AppLog.debug(tag, "progressHashMap无法获取其中存储的url");
            dispatchFail(-1, "progressHashMap无法获取其中存储的url");
            return;
        }

        int totalProgress = 0;
        // Summed over keyList and divided by the number of distinct keys, e.g. three files at 100,
        // 50 and 0 give 150/3 = 50.
        for (String key : keyList) {
            if (progressMap.containsKey(key)) {
                totalProgress += progressMap.get(key);
            }
        }

        if (callback != null) {
            int oProgress = totalProgress / progressMap.size();
            AppLog.debug(tag, "KTV资源下载进度：" + oProgress);
            callback.updataProgress(oProgress);
        }
    }

    /**
     * 设置回调
     */
    @Override
    public void setCallback(IUploadCallback callback) {
        this.callback = callback;
    }

    /**
     * 开始上传
     */
    public final void startUpload(List<String> pathList, List<String> keyList) {
        if (ossClient == null) {
            dispatchFail(-1, "ossClient不能为null");
            return;
        }

        // Every key starts at 0 so that early progress from one file is averaged over the whole
        // batch, not only over files already started.
        progressMap = new HashMap<>();
        this.keyList = keyList;
        completedCount = 0;
        for (String key : keyList) {
            progressMap.put(key, 0);
        }

        // The constructor already calls uploadTotalSize, so totalCount is set before startUploads
        // launches the first files.
        threadSchedule = new ThreadSchedule(pathList, keyList, uploadListener);
        threadSchedule.startUploads();
    }

    /**
     * 上传
     */
    @Override
    public void upload(AccessTokenModel tokenModel, List<String> pathList, List<String> keyList) {
        // A null token is only logged; the callback is not told of the failure.
        if (tokenModel == null) {
            AppLog.debug(tag, "阿里云解析accessToken错误");
            return;
        }
        initOssClient(tokenModel.getToken(), tokenModel.getBucket(), tokenModel.getEndpoint());
        startUpload(pathList, keyList);
    }
}
