/*
 * Bridges a page's upload request to UploadManager: one manager is built per call, configured with
 * the path, business type and delete flag, given a listener, then started. The listener relays
 * progress with code 201 through invokeAndKeepAlive so the same callback stays usable for later
 * replies, and ends with one final invoke: 200 with the result text, or the failure's own code and
 * message. A null callback still starts the upload; only the replies are skipped.
 */
package com.cyvonex.app.lib.hybrid.function;

import androidx.annotation.Keep;

import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.cyvonex.app.lib.hybrid.utils.upload.UploadManager;
import com.cyvonex.libs.hyper.HyperModule;
import com.cyvonex.libs.hyper.Module;
import com.cyvonex.libs.hyper.Param;
import com.cyvonex.libs.hyper.webview.HyperResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Uploads a local file for the page through {@link UploadManager}; progress is reported with
 * invokeAndKeepAlive and the final result with invoke.
 */
@Keep
@Module(name = "fileUpload", forWeex = true, forWebView = true)
public class FileUpload extends HyperModule {

    @JSMethod
    public void upload(@Param("filePath") String filePath, @Param("businessType") String businessType,
                       @Param("deleteAfterUpload") boolean deleteAfterUpload, final JSCallback callback) {
        UploadManager manager = new UploadManager();
        manager.setFilePath(filePath);
        manager.setBusinessType(businessType);
        manager.setDeleteAfterUpload(deleteAfterUpload);
        // The listener is set before startUpload, so any event the manager raises once started
        // reaches it.
        manager.setListener(new UploadManager.UploadListener() {
            @Override
            public void onProcess(UploadManager uploadManager, int progress) {
                if (callback != null) {
                    callback.invokeAndKeepAlive(new HyperResponse(201, "", put("progress", progress)));
                }
            }

            @Override
            public void onSuccess(UploadManager uploadManager, String result) {
                if (callback != null) {
                    callback.invoke(new HyperResponse(200, "", put("result", result)));
                }
            }

            @Override
            public void onFail(UploadManager uploadManager, int code, String message) {
                if (callback != null) {
                    callback.invoke(new HyperResponse(code, message, null));
                }
            }
        });
        manager.startUpload();
    }

    /**
     * Wraps one key/value pair in a new JSONObject, e.g. put("progress", 40) gives
     * {"progress":40}; a JSONException leaves the object empty.
     */
    private static JSONObject put(String key, Object value) {
        JSONObject data = new JSONObject();
        try {
            data.put(key, value);
        } catch (JSONException e) {
        }
        return data;
    }
}
