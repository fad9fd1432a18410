/*
 * Uploads one local audio file as a multipart form part and reports the outcome to an
 * UploadListener. The caller sets the path, business type, listener and delete flag, then calls
 * upload. upload checks that the file exists, wraps it in a progress-reporting body and subscribes
 * to the network call. Progress updates are posted to the main thread through the shared handler,
 * while success and failure go straight from the subscriber to the listener. Server error codes
 * are mapped onto the class's own constants, and the file is deleted only after a successful
 * upload when deletion was requested.
 */
package com.cyvonex.app.study.ixranex.audio.upload;

import android.os.Handler;
import android.os.Looper;

import com.cyvonex.app.net.api.NetClientFactory;
import com.cyvonex.app.net.api.ParentBusinessException;
import com.cyvonex.app.net.api.ParentResultProcessor;

import java.io.File;

import app.upload3.ProgressRequestBody;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * 上传录音
 */
public class UploadManager {

    /**
     * The 10001-10003 codes can pass through from the server, and 10003 is also the catch-all for
     * unknown server codes; the 30001-30002 codes are produced locally for transport failure and a
     * missing file.
     */
    public static final int ERROR_OVER_LIMIT = 10001;
    public static final int ERROR_UNKOWN_BUSINESS_TYPE = 10002;
    public static final int ERROR_SERVICE_EXCEPTION = 10003;
    public static final int ERROR_NET_BROKEN = 30001;
    public static final int ERROR_NO_FILE = 30002;

    public String filePath;
    public boolean deleteOnComplete;
    public UploadListener listener;
    public String businessType;

    /**
     * Bound to the main looper so onProcess reaches the listener on the UI thread, whatever thread
     * the request body reports progress from.
     */
    public Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Called only from the success path, after the listener has been notified; a delete that
     * returns false or throws is ignored.
     */
    public final void deleteFileIfNeeded() {
        if(deleteOnComplete) {
            File file = new File(filePath);
            try {
                file.delete();
            } catch (Exception e) {
            }
        }
    }

    public String getFilePath() {
        return filePath;
    }

    public void setBusinessType(String businessType) {
        this.businessType = businessType;
    }

    public void setDeleteOnComplete(boolean deleteOnComplete) {
        this.deleteOnComplete = deleteOnComplete;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setListener(UploadListener listener) {
        this.listener = listener;
    }

    public void upload() {
        // file
        File file = new File(filePath);
        // A missing path or a directory fails at once with ERROR_NO_FILE on the caller's thread,
        // and no request is sent.
        if(!file.exists() || !file.isFile()) {
            if(listener != null)
                listener.onFail(this, ERROR_NO_FILE, "do not have file" + ", path = " + filePath);
            return;
        }

        // form body
        RequestBody fileBody = RequestBody.create(MediaType.parse("audio/mp3"), file);

        // progress listener
        FileUploadProgressListener progressBody = new FileUploadProgressListener() {
            @Override
            public void onPregress(final long total, final long sent) {
                if(listener != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Float division keeps the fraction, e.g. sent 512 of total 2048 gives
                            // 0.25 * 100 = 25; with total 0 the result is infinite or NaN, which
                            // the int cast turns into Integer.MAX_VALUE or 0.
                            listener.onProcess(UploadManager.this, (int) (sent * 1.f / total * 100));
                        }
                    });
                }
            }
        };

        // multi part file
        ProgressRequestBody fileBody2 = new ProgressRequestBody(fileBody, progressBody);
        // The form field is named "file" and carries the local file name; the progress wrapper is
        // what drives onPregress as the body is written.
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(), fileBody2);
        // businessType goes out as a query parameter, and the string the server returns is handed
        // to onSuccess as the url.
        NetClientFactory.getClient().create(UploadNetService.class).upload(businessType, part)
            .subscribe(new ParentResultProcessor<String>() {
                @Override public void onSuccess(String s) {
                    if(listener != null)
                        listener.onSuccess(UploadManager.this, s);
                    // Deletion comes after onSuccess, so the listener can still read the file at
                    // getFilePath during that callback.
                    deleteFileIfNeeded();
                }

                @Override public boolean onBusinessError(int code, ParentBusinessException e) {
                    if(listener != null) {
                        // Known codes pass through unchanged, and any other code is reported as
                        // ERROR_SERVICE_EXCEPTION, e.g. 500 becomes 10003.
                        switch (code) {
                            case ERROR_OVER_LIMIT:
                            case ERROR_UNKOWN_BUSINESS_TYPE:
                            case ERROR_SERVICE_EXCEPTION:
                                listener.onFail(UploadManager.this, code, e.getMessage());
                                break;
                            default:
                                listener.onFail(UploadManager.this, ERROR_SERVICE_EXCEPTION, e.getMessage());
                                break;
                        }
                    }
                    return false;
                }

                @Override public boolean onException(int code, Throwable e) {
                    if(listener != null)
                        listener.onFail(UploadManager.this, ERROR_NET_BROKEN, "");
                    return false;
                }
            });

    }



    /**
     * onProcess receives a whole-number percentage, normally 0 to 100, on the main thread;
     * onSuccess and onFail run on whichever thread calls them.
     */
    public interface UploadListener {
        void onSuccess(UploadManager manager, String url);

        void onFail(UploadManager manager, int errorCode, String errorMsg);

        void onProcess(UploadManager manager, int percent);
    }
}
