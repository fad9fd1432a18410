package upload.sdk.core.client;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.util.List;

import app.network.HostManager2;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Stand-in for the file-storage (VOS) upload SDK: puts each file under its key on the study host
 * (vos/upload/KEY) with the access token, one after another, and reports progress, success or the
 * first failure on the main thread.
 */
public class FileUploader {

    public interface UploadCallback {
        void onProgress(int progress);

        void onSuccess();

        void onFail(String reason);
    }

    public final Activity activity;
    public final Handler main = new Handler(Looper.getMainLooper());

    public FileUploader(Activity activity) {
        this.activity = activity;
    }

    public static FileUploader with(Activity activity) {
        return new FileUploader(activity);
    }

    public void upload(final String accessToken, final List<String> paths, final List<String> keys,
                       final UploadCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                OkHttpClient client = new OkHttpClient();
                for (int i = 0; i < paths.size(); i++) {
                    File file = new File(paths.get(i));
                    Request request = new Request.Builder()
                            .url(HostManager2.INSTANCE.getEnvUrl() + "vos/upload/" + keys.get(i))
                            .header("Authorization", accessToken == null ? "" : accessToken)
                            .put(RequestBody.create(MediaType.parse("application/octet-stream"), file))
                            .build();
                    try (Response response = client.newCall(request).execute()) {
                        if (!response.isSuccessful()) {
                            post(callback, -1, "http " + response.code());
                            return;
                        }
                    } catch (IOException e) {
                        post(callback, -1, e.toString());
                        return;
                    }
                    post(callback, (i + 1) * 100 / paths.size(), null);
                }
                post(callback, 100, "");
            }
        }).start();
    }

    private void post(final UploadCallback callback, final int progress, final String failure) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (failure == null) {
                    callback.onProgress(progress);
                } else if (failure.isEmpty()) {
                    callback.onSuccess();
                } else {
                    callback.onFail(failure);
                }
            }
        });
    }
}
