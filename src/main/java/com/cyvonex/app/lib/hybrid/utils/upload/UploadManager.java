/*
 * Uploads one local file as a multipart part named `file` to the common upload endpoint, tagged
 * with a business type, and reports progress, success or failure to one listener. Callers set the
 * path, business type, listener and delete flag before calling startUpload; the fields are read
 * when that call and its callbacks run. Progress events from the wrapped request body are posted
 * to the main looper, while result callbacks are called directly from the response processor.
 * Server error codes are narrowed to the three 1000x codes, and transport exceptions are reported
 * as 30001.
 */
package com.cyvonex.app.lib.hybrid.utils.upload;

import android.os.Handler;
import android.os.Looper;

import com.cyvonex.app.net.api.NetClientFactory;
import com.cyvonex.app.net.api.ParentBusinessException;
import com.cyvonex.app.net.api.ParentResultProcessor;

import java.io.File;

import http.ProgressRequestBody;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class UploadManager {

    /**
     * Codes 10001 to 10003 come from the server; 30001 and 30002 are produced locally.
     */
    public static final int ERROR_OVER_LIMIT = 10001;
    public static final int ERROR_UNKOWN_BUSINESS_TYPE = 10002;
    public static final int ERROR_SERVICE_EXCEPTION = 10003;
    public static final int ERROR_NET_BROKEN = 30001;
    public static final int ERROR_NO_FILE = 30002;


    public interface UploadListener {
        void onProcess(UploadManager uploadManager, int progress);
        void onSuccess(UploadManager uploadManager, String result);
        void onFail(UploadManager uploadManager, int code, String message);
    }

    public String filePath;
    public String businessType;
    public UploadListener listener;
    /**
     * Bound to the main looper so that progress updates reach the listener on the UI thread.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * When true, the file is deleted only after a successful upload; failures leave it in place.
     */
    public boolean deleteAfterUpload;

    public String getFilePath() {
        return filePath;
    }

    public void setBusinessType(String businessType) {
        this.businessType = businessType;
    }

    public void setDeleteAfterUpload(boolean deleteAfterUpload) {
        this.deleteAfterUpload = deleteAfterUpload;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setListener(UploadListener listener) {
        this.listener = listener;
    }

    public void startUpload() {
        // filePath must be set first, because new File(null) throws NullPointerException. A
        // missing path or a directory goes to the ERROR_NO_FILE branch.
        final File file = new File(filePath);
        if (file.exists() && file.isFile()) {
            RequestBody fileBody = RequestBody.create(MediaType.parse("application/octet-stream"), file);
            FileUploadProgressListener progressListener = new FileUploadProgressListener() {
                                                            @Override
                                                            public void onPregress(final long total, final long current) {
                                                                if(listener != null ) {
                                                                    mainHandler.post(new Runnable() {
                                                                        @Override
                                                                        public void run() {
                                                                            // The percentage is computed in float before
                                                                            // truncation: 512 of 2048 bytes gives 0.25 * 100 =
                                                                            // 25.
                                                                            listener.onProcess(UploadManager.this, (int) (current * 1.0f / total * 100));
                                                                        }
                                                                    });
                                                                }
                                                            }
                                                        };
            ProgressRequestBody progressRequestBody = new ProgressRequestBody(fileBody, progressListener);
            // The form field name `file` and the file's own name are sent as the part's
            // disposition.
            MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(), progressRequestBody);
            NetClientFactory.getClient().create(UploadNetService.class).upload(businessType, part).subscribe(new ParentResultProcessor<String>() {
                @Override
                public void onSuccess(String s) {
                    if(listener != null) {
                        listener.onSuccess(UploadManager.this, s);
                    }
                    deleteFile();
                }

                @Override
                public boolean onBusinessError(int code, ParentBusinessException exception) {
                    if(listener != null) {
                        // Codes 10001, 10002 and 10003 are forwarded unchanged; any other code,
                        // for example 500, is reported as 10003 with the server's message.
                        switch (code) {
                            case 10001:
                            case 10002:
                            case 10003:
                                listener.onFail(UploadManager.this, code, exception.getMessage());
                                break;
                            default:
                                listener.onFail(UploadManager.this, 10003, exception.getMessage());
                        }
                    }
                    return false;
                }

                @Override
                public boolean onException(int code, Throwable t) {
                    if(listener != null) {
                        // A null throwable yields an empty message.
                        listener.onFail(UploadManager.this, ERROR_NET_BROKEN, t == null ? "" : t.getMessage());
                    }
                    return false;
                }
            });
        } else if(listener != null) {
            listener.onFail(this, ERROR_NO_FILE, "do not have file, path = " + filePath);
        }
    }

    public final void deleteFile() {
        if(deleteAfterUpload) {
            File file = new File(filePath);
            try {
                file.delete();
            } catch (Exception e) {
                //不做处理即可
            }
        }
    }
}
