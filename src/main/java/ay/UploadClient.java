/*
 * A process-wide singleton that makes a new OssUploadWrapper for each upload and keeps only the
 * latest one. It holds the application context, so no screen is kept alive by it.
 */
package ay;

import android.content.Context;

import java.util.List;

import cyvonex.app.uploadsdk.interfaces.IUploadCallback;
import cyvonex.app.uploadsdk.oss.IUploadKit;
import cyvonex.app.uploadsdk.oss.OssUploadWrapper;

import token.RequestTracker;

/**
 * Uploads files with the access token the server issued: the token names the cloud storage and
 * its credentials, and each file is stored under the key the server gave it.
 */
public class UploadClient {
    private static UploadClient instance;

    private final Context context;
    private IUploadKit uploadKit;

    private UploadClient(Context context) {
        // The application context is kept rather than the caller's because the instance lives for
        // the whole process.
        this.context = context.getApplicationContext();
    }

    public static synchronized UploadClient getInstance(Context context) {
        if (instance == null) {
            instance = new UploadClient(context);
        }
        return instance;
    }

    public void upload(String accessToken, List<String> filePaths, List<String> keys, IUploadCallback callback) {
        // The kit of the previous upload is released before it is replaced; only one kit is held
        // at a time.
        if (uploadKit != null) {
            uploadKit.release();
        }
        uploadKit = new OssUploadWrapper(context);
        uploadKit.setCallback(callback);
        // RequestTracker parses the token string into the storage settings; filePaths and keys are
        // passed on together with the callback set just above.
        uploadKit.upload(RequestTracker.parseAccessToken(accessToken), filePaths, keys);
    }
}
