/*
 * Shared base for the uploaders that LogStore calls back when a log file is full. onFull moves to
 * the main thread and skips files that no longer exist. It then builds one Retrofit client on
 * first use from the subclass's getBaseUrl, lets the subclass create its service interface, and
 * calls reportFile. Subclasses use buildFileBody to form the upload and deleteWhenUploadSuccess to
 * decide whether files are deleted.
 */
package cn.com.cyvonex.nymph;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import cn.com.cyvonex.log.LogStore;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.ConnectionPool;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.schedulers.Schedulers;

abstract class BaseReport implements LogStore.LogStoreListener {

    private static final String TAG = "Nymph";

    private Retrofit retrofit;

    public boolean deleteWhenUploadSuccess = true;

    private Handler handler;

    public static final String OS_VERSION = Build.VERSION.RELEASE;

    public abstract void ensureServiceSafe(Retrofit retrofit);

    public BaseReport() {
        this.handler = new Handler(Looper.getMainLooper());
    }

    private Retrofit buildRetrofit(String baseUrl) {
        Retrofit.Builder builder = new Retrofit.Builder();
        builder.baseUrl(com.cyvonex.app.net.config.APIConfig.local(baseUrl));
        // Keeps at most 5 idle connections, each evicted 1 ms after it goes idle.
        builder.client(new OkHttpClient.Builder()
                .connectionPool(new ConnectionPool(5, 1, TimeUnit.MILLISECONDS))
                .build());
        builder.addConverterFactory(GsonConverterFactory.create());
        // Calls made through the generated services subscribe on the io scheduler, so uploads
        // leave the main thread.
        builder.addCallAdapterFactory(RxJavaCallAdapterFactory.createWithScheduler(Schedulers.io()));
        return builder.build();
    }

    /**
     * Builds the Retrofit client only once. ensureServiceSafe must run before reportFile, because
     * subclasses use their service field there.
     */
    private void ensureSafe() {
        if (retrofit == null) {
            retrofit = buildRetrofit(getBaseUrl());
        }
        ensureServiceSafe(retrofit);
    }


    public MultipartBody.Part buildFileBody(File file, String mediaTypeValue, String name) {
        // The part is named by the name argument and carries the file's own name as its filename.
        RequestBody requestBody = RequestBody.create(MediaType.parse(mediaTypeValue), file);
        return MultipartBody.Part.createFormData(name, file.getName(), requestBody);
    }


    @Override
    public void onError() {
        Log.d(TAG, "onError");
    }

    @Override
    public void onFull(String filePath, boolean isBusiness) {
        // Posting keeps reportFile, and with it ApmReport's batching state, on the main thread,
        // whichever thread the callback arrives on; isBusiness is not read.
        handler.post(new Runnable() {
            @Override
            public void run() {
                File file = new File(filePath);
                if (!file.exists()) {
                    return;
                }
                ensureSafe();     // 上传时才初始化
                reportFile(file);
            }
        });
    }

    public abstract void reportFile(File file);

    public abstract String getBaseUrl();

    public void setDeleteWhenUploadSuccess(boolean deleteWhenUploadSuccess) {
        this.deleteWhenUploadSuccess = deleteWhenUploadSuccess;
    }
}
