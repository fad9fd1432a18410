package com.obverix.musdk.httprequest.okhttp;

import android.text.TextUtils;

import com.obverix.musdk.httprequest.Config;
import com.obverix.musdk.httprequest.HttpCallback;
import com.obverix.musdk.httprequest.HttpException;
import com.obverix.musdk.httprequest.HttpMethod;
import com.obverix.musdk.httprequest.HttpRequest;
import com.obverix.musdk.httprequest.ProgressListener;
import com.obverix.musdk.httprequest.RequestParameter;
import com.obverix.musdk.httprequest.StreamCallback;
import com.obverix.musdk.httprequest.TType;
import com.obverix.musdk.httprequest.UploadFile;
import com.obverix.musdk.httprequest.Utils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import okhttp3.Call;
import okhttp3.Callback;

import p.A;
import p.B;
import p.D;
import p.F;
import p.J;
import p.K;
import p.f_2;
import p.w_2;
import p.z;

public class OkHttpRequestImpl implements HttpRequest {
    public static final String TAG = "OkHttpRequestImpl";

    public static D sHttpClientSingleton = null;

    public final D.a_2 mHttpClientBuilder;

    public final Config mConfig;

    public static final TrustManager sTrustAnythingManager = new X509TrustManager() {

        @Override
        public void checkClientTrusted(X509Certificate[] chain,
                                       String authType) throws CertificateException {
        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain,
                                       String authType) throws CertificateException {
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return null;
        }
    };

    public static final HostnameVerifier sHostnameNotVerifier = new HostnameVerifier() {

        @Override
        public boolean verify(String hostname, SSLSession session) {
            return true;
        }
    };

    /**
     * @param config 配置信息, 不可为null
     */
    public OkHttpRequestImpl(Config config) {
        if (config == null) {
            throw new IllegalArgumentException("config cannot be null");
        }

        if (sHttpClientSingleton == null) {
            initHttpClientSingleton(config);
        }

        this.mHttpClientBuilder = sHttpClientSingleton.q();
        this.mConfig = config;
    }

    @Override
    public String download(String url, String fileAbsolutePath, boolean overwrite) {
        File file = new File(fileAbsolutePath);
        if (file.exists() && !overwrite) {
            return null;
        }

        F request = createRequest(HttpMethod.GET, url, (List<String>) null);

        D.a_2 builder = mHttpClientBuilder;
        int[] timeouts = mConfig.downloadTimeoutMs();
        builder.a(timeouts[0], TimeUnit.MILLISECONDS);
        builder.c(timeouts[1], TimeUnit.MILLISECONDS);
        builder.d(timeouts[2], TimeUnit.MILLISECONDS);

        K response = callSynchronize(builder.a(), request);

        InputStream is = null;
        try {
            is = response.a().byteStream();

            copy(is, fileAbsolutePath, overwrite);

        } catch (Exception e) {
            throw new HttpException(response.e(), "http response failed: " + response, e);

        } finally {
            Utils.CloseQuietly(is);
        }

        return file.getAbsolutePath();
    }

    @Override
    public void download(String url, final String fileAbsolutePath, final boolean overwrite,
                         final HttpCallback<String> httpCallback) {

        File file = new File(fileAbsolutePath);
        if (file.exists() && !overwrite) {
            httpCallback.onFailure(-1, "file alreay exists", null);
            return;
        }

        final File finalFile = file;

        F request = createRequest(HttpMethod.GET, url, (List<String>) null);

        D.a_2 builder = mHttpClientBuilder;
        int[] timeouts = mConfig.downloadTimeoutMs();
        builder.a(timeouts[0], TimeUnit.MILLISECONDS);
        builder.c(timeouts[1], TimeUnit.MILLISECONDS);
        builder.d(timeouts[2], TimeUnit.MILLISECONDS);

        D client = ProgressHelper.addProgressResponseListener(builder.a(),
                new ProgressListener() {
                    @Override
                    public void onProgress(long currentBytes, long totalBytes, boolean done) {
                        httpCallback.onProgress(currentBytes, totalBytes, done);
                    }
                });

        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                httpCallback.onFailure(-1, "http request failed: " + call.request(), e);
            }

            @Override
            public void onResponse(Call call, K response) throws IOException {
                if (!response.i()) {
                    httpCallback.onFailure(response.e(), "http response failed: " + response, null);
                    return;
                }

                InputStream is = null;
                try {
                    is = response.a().byteStream();

                    copy(is, fileAbsolutePath, overwrite);

                } catch (Exception e) {
                    throw new HttpException(response.e(), "http response failed: " + response, e);

                } finally {
                    Utils.CloseQuietly(is);
                }

                httpCallback.onSuccess(response.e(), finalFile.getAbsolutePath());
            }
        });
    }

    @Override
    public InputStream getStream(String url, Map<String, String> nameValuePair) {
        F request = createRequest(HttpMethod.GET, url, nameValuePair);

        D.a_2 builder = mHttpClientBuilder;
        int[] timeouts = mConfig.downloadTimeoutMs();
        builder.a(timeouts[0], TimeUnit.MILLISECONDS);
        builder.c(timeouts[1], TimeUnit.MILLISECONDS);
        builder.d(timeouts[2], TimeUnit.MILLISECONDS);

        K response = callSynchronize(builder.a(), request);

        try {
            return response.a().byteStream();

        } catch (Exception e) {
            throw new HttpException(response.e(), "http response failed: " + response, e);
        }
    }

    @Override
    public void getStream(String url, Map<String, String> nameValuePair,
                          final StreamCallback httpCallback) {
        F request = createRequest(HttpMethod.GET, url, nameValuePair);

        D.a_2 builder = mHttpClientBuilder;
        int[] timeouts = mConfig.downloadTimeoutMs();
        builder.a(timeouts[0], TimeUnit.MILLISECONDS);
        builder.c(timeouts[1], TimeUnit.MILLISECONDS);
        builder.d(timeouts[2], TimeUnit.MILLISECONDS);

        D client = ProgressHelper.addProgressResponseListener(builder.a(),
                new ProgressListener() {
                    @Override
                    public void onProgress(long currentBytes, long totalBytes, boolean done) {
                        httpCallback.onProgress(currentBytes, totalBytes, done);
                    }
                });

        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                httpCallback.onFailure(-1, "http request failed: " + call.request(), e);
            }

            @Override
            public void onResponse(Call call, K response) throws IOException {
                if (!response.i()) {
                    httpCallback.onFailure(response.e(), "http response failed: " + response, null);
                    return;
                }

                InputStream is = response.a().byteStream();
                httpCallback.onSuccess(response.e(), is);
            }
        });
    }

    @Override
    public <T> void get(String url, RequestParameter parameter, HttpCallback<T> httpCallback) {
        F request = createRequest(HttpMethod.GET, url, parameter);

        D.a_2 builder = mHttpClientBuilder;
        int[] timeouts = mConfig.normalTimeoutMs();
        builder.a(timeouts[0], TimeUnit.MILLISECONDS);
        builder.c(timeouts[1], TimeUnit.MILLISECONDS);
        builder.d(timeouts[2], TimeUnit.MILLISECONDS);

        callAsynchronousWithResponseProgress(builder.a(), request, httpCallback);
    }

    @Override
    public <T> void get(String url, Map<String, String> nameValuePair, HttpCallback<T> httpCallback) {
        F request = createRequest(HttpMethod.GET, url, nameValuePair);

        D.a_2 builder = mHttpClientBuilder;
        int[] timeouts = mConfig.normalTimeoutMs();
        builder.a(timeouts[0], TimeUnit.MILLISECONDS);
        builder.c(timeouts[1], TimeUnit.MILLISECONDS);
        builder.d(timeouts[2], TimeUnit.MILLISECONDS);

        callAsynchronousWithResponseProgress(builder.a(), request, httpCallback);
    }

    @Override
    public <T> T get(TType<T> type, String url, RequestParameter parameter) {
        F request = createRequest(HttpMethod.GET, url, parameter);

        D.a_2 builder = mHttpClientBuilder;
        int[] timeouts = mConfig.normalTimeoutMs();
        builder.a(timeouts[0], TimeUnit.MILLISECONDS);
        builder.c(timeouts[1], TimeUnit.MILLISECONDS);
        builder.d(timeouts[2], TimeUnit.MILLISECONDS);

        return responseToJson(callSynchronize(builder.a(), request), type);
    }

    @Override
    public <T> T get(TType<T> type, String url, Map<String, String> nameValuePair) {
        F request = createRequest(HttpMethod.GET, url, nameValuePair);

        D.a_2 builder = mHttpClientBuilder;
        int[] timeouts = mConfig.normalTimeoutMs();
        builder.a(timeouts[0], TimeUnit.MILLISECONDS);
        builder.c(timeouts[1], TimeUnit.MILLISECONDS);
        builder.d(timeouts[2], TimeUnit.MILLISECONDS);

        return responseToJson(callSynchronize(builder.a(), request), type);
    }

    @Override
    public String get(String url, Map<String, String> nameValuePair) {
        F request = createRequest(HttpMethod.GET, url, nameValuePair);

        D.a_2 builder = mHttpClientBuilder;
        int[] timeouts = mConfig.normalTimeoutMs();
        builder.a(timeouts[0], TimeUnit.MILLISECONDS);
        builder.c(timeouts[1], TimeUnit.MILLISECONDS);
        builder.d(timeouts[2], TimeUnit.MILLISECONDS);

        return responseToString(callSynchronize(builder.a(), request));
    }

    @Override
    public <T> void post(String url, RequestParameter parameter, HttpCallback<T> httpCallback) {
        F request = createRequest(HttpMethod.POST, url, parameter);

        D.a_2 builder = mHttpClientBuilder;
        int[] timeouts = mConfig.normalTimeoutMs();
        builder.a(timeouts[0], TimeUnit.MILLISECONDS);
        builder.c(timeouts[1], TimeUnit.MILLISECONDS);
        builder.d(timeouts[2], TimeUnit.MILLISECONDS);

        callAsynchronousWithResponseProgress(builder.a(), request, httpCallback);
    }

    @Override
    public <T> void post(String url, Map<String, String> nameValuePair, HttpCallback<T> httpCallback) {
        F request = createRequest(HttpMethod.POST, url, nameValuePair);

        D.a_2 builder = mHttpClientBuilder;
        int[] timeouts = mConfig.normalTimeoutMs();
        builder.a(timeouts[0], TimeUnit.MILLISECONDS);
        builder.c(timeouts[1], TimeUnit.MILLISECONDS);
        builder.d(timeouts[2], TimeUnit.MILLISECONDS);

        callAsynchronousWithResponseProgress(builder.a(), request, httpCallback);
    }

    @Override
    public <T> void post(String url, byte[] jsonString, HttpCallback<T> httpCallback) {
        F request = createRequest(HttpMethod.POST, url, jsonString);

        D.a_2 builder = mHttpClientBuilder;
        int[] timeouts = mConfig.normalTimeoutMs();
        builder.a(timeouts[0], TimeUnit.MILLISECONDS);
        builder.c(timeouts[1], TimeUnit.MILLISECONDS);
        builder.d(timeouts[2], TimeUnit.MILLISECONDS);

        callAsynchronousWithResponseProgress(builder.a(), request, httpCallback);
    }

    @Override
    public <T> void post(String url, String jsonString, HttpCallback<T> httpCallback) {
        F request = createRequest(HttpMethod.POST, url, jsonString);

        D.a_2 builder = mHttpClientBuilder;
        int[] timeouts = mConfig.normalTimeoutMs();
        builder.a(timeouts[0], TimeUnit.MILLISECONDS);
        builder.c(timeouts[1], TimeUnit.MILLISECONDS);
        builder.d(timeouts[2], TimeUnit.MILLISECONDS);

        callAsynchronousWithResponseProgress(builder.a(), request, httpCallback);
    }

    @Override
    public <T> T post(TType<T> type, String url, RequestParameter parameter) {
        F request = createRequest(HttpMethod.POST, url, parameter);

        D.a_2 builder = mHttpClientBuilder;
        int[] timeouts = mConfig.normalTimeoutMs();
        builder.a(timeouts[0], TimeUnit.MILLISECONDS);
        builder.c(timeouts[1], TimeUnit.MILLISECONDS);
        builder.d(timeouts[2], TimeUnit.MILLISECONDS);

        return responseToJson(callSynchronize(builder.a(), request), type);
    }

    @Override
    public <T> T post(TType<T> type, String url, Map<String, String> nameValuePair) {
        F request = createRequest(HttpMethod.POST, url, nameValuePair);

        D.a_2 builder = mHttpClientBuilder;
        int[] timeouts = mConfig.normalTimeoutMs();
        builder.a(timeouts[0], TimeUnit.MILLISECONDS);
        builder.c(timeouts[1], TimeUnit.MILLISECONDS);
        builder.d(timeouts[2], TimeUnit.MILLISECONDS);

        return responseToJson(callSynchronize(builder.a(), request), type);
    }

    @Override
    public <T> T post(TType<T> type, String url, byte[] jsonString) {
        F request = createRequest(HttpMethod.POST, url, jsonString);

        D.a_2 builder = mHttpClientBuilder;
        int[] timeouts = mConfig.normalTimeoutMs();
        builder.a(timeouts[0], TimeUnit.MILLISECONDS);
        builder.c(timeouts[1], TimeUnit.MILLISECONDS);
        builder.d(timeouts[2], TimeUnit.MILLISECONDS);

        return responseToJson(callSynchronize(builder.a(), request), type);
    }

    @Override
    public String post(String url, Map<String, String> nameValuePair) {
        F request = createRequest(HttpMethod.POST, url, nameValuePair);

        D.a_2 builder = mHttpClientBuilder;
        int[] timeouts = mConfig.normalTimeoutMs();
        builder.a(timeouts[0], TimeUnit.MILLISECONDS);
        builder.c(timeouts[1], TimeUnit.MILLISECONDS);
        builder.d(timeouts[2], TimeUnit.MILLISECONDS);

        return responseToString(callSynchronize(builder.a(), request));
    }

    @Override
    public void setSslVerification(boolean enable) {
        setSslVerification(mHttpClientBuilder, enable);
    }

    @Override
    public String upload(String url, Map<String, String> nameValuePair, UploadFile[] files) {
        F request = createRequest(url, nameValuePair, files);

        D.a_2 builder = mHttpClientBuilder;
        int[] timeouts = mConfig.uploadTimeoutMs();
        builder.a(timeouts[0], TimeUnit.MILLISECONDS);
        builder.c(timeouts[1], TimeUnit.MILLISECONDS);
        builder.d(timeouts[2], TimeUnit.MILLISECONDS);

        return responseToString(callSynchronize(builder.a(), request));
    }

    @Override
    public <T> T upload(TType<T> type, String url, Map<String, String> nameValuePair, UploadFile[] files) {
        F request = createRequest(url, nameValuePair, files);

        D.a_2 builder = mHttpClientBuilder;
        int[] timeouts = mConfig.uploadTimeoutMs();
        builder.a(timeouts[0], TimeUnit.MILLISECONDS);
        builder.c(timeouts[1], TimeUnit.MILLISECONDS);
        builder.d(timeouts[2], TimeUnit.MILLISECONDS);

        return responseToJson(callSynchronize(builder.a(), request), type);
    }

    @Override
    public <T> void upload(String url, Map<String, String> nameValuePair, UploadFile[] files,
                           HttpCallback<T> httpCallback) {
        F request =
                createRequestWithProgressListener(url, nameValuePair, files, new ProgressListener() {
                    @Override
                    public void onProgress(long currentBytes, long totalBytes, boolean done) {
                        httpCallback.onProgress(currentBytes, totalBytes, done);
                    }
                });

        D.a_2 builder = mHttpClientBuilder;
        int[] timeouts = mConfig.uploadTimeoutMs();
        builder.a(timeouts[0], TimeUnit.MILLISECONDS);
        builder.c(timeouts[1], TimeUnit.MILLISECONDS);
        builder.d(timeouts[2], TimeUnit.MILLISECONDS);

        callAsynchronous(builder.a(), request, httpCallback);
    }

    // --------------------- private methods -----------------------

    private void setSslVerification(D.a_2 builder, boolean enable) {
        if (enable) {
            builder.a((SSLSocketFactory) null);
            builder.a((HostnameVerifier) null);

        } else {
            try {
                SSLContext sslContext = SSLContext.getInstance("TLS");
                sslContext.init(null,
                        new TrustManager[]{sTrustAnythingManager}, null);

                builder.a(sslContext.getSocketFactory());
                builder.a(sHostnameNotVerifier);

            } catch (Exception e) {
                throw new HttpException(-1, "disable ssl verification failed", e);
            }
        }
    }

    private synchronized void initHttpClientSingleton(Config config) {
        if (sHttpClientSingleton != null)
            return;

        D.a_2 builder = new D().q();

        int[] timeouts = config.normalTimeoutMs();
        builder.a(timeouts[0], TimeUnit.MILLISECONDS);
        builder.c(timeouts[1], TimeUnit.MILLISECONDS);
        builder.d(timeouts[2], TimeUnit.MILLISECONDS);

        if (!config.enableSSLVerification()) {
            setSslVerification(builder, false);
        }

        if (config.isDebug()) {
            HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
            loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
            builder.b().add(loggingInterceptor);
        }

        File cacheDir = config.cacheDir();
        if (config.enableCache() && cacheDir != null) {
            builder.a(new f_2(cacheDir, config.cacheMaxSize()));
        }

        sHttpClientSingleton = builder.a();
    }

    private z concatUrlAndQueryStrings(z url, List<String> strings) {
        if (strings != null && strings.size() != 0) {
            z.a_2 urlBuilder = url.j();

            final int PAIR = 2;
            int count = strings.size() / PAIR;
            for (int i = 0; i < count; i++) {
                String name = strings.get(i * PAIR);
                String value = strings.get(i * PAIR + 1);
                if (!TextUtils.isEmpty(name) && value != null) {
                    urlBuilder.b(name, value);
                }
            }
            url = urlBuilder.a();
        }
        return url;
    }

    private z concatUrlAndQueryStrings(z url, Map<String, String> nameValuePair) {
        if (nameValuePair == null || nameValuePair.size() == 0)
            return url;

        z.a_2 urlBuilder = url.j();
        for (Map.Entry<String, String> entry : nameValuePair.entrySet()) {
            String name = entry.getKey();
            String value = entry.getValue();
            if (!TextUtils.isEmpty(name) && value != null) {
                urlBuilder.b(name, value);
            }
        }

        return urlBuilder.a();
    }

    private F createRequest(HttpMethod method, String url, List<String> strings) {
        if (method == null) {
            throw new IllegalArgumentException("method cannot be null");
        }

        if (TextUtils.isEmpty(url)) {
            throw new IllegalArgumentException("url cannot be null or empty");
        }

        z httpUrl = z.d(url);
        if (httpUrl == null) {
            throw new IllegalArgumentException("url invalid: " + url);
        }

        F.a_2 requestBuilder = new F.a_2();
        requestBuilder.b("EnvParams", mConfig.envParams());
        requestBuilder.b("User-Agent", mConfig.userAgent());

        F.a_2 builder;
        if (HttpMethod.POST.equals(method)) {
            w_2.a_2 formBodyBuilder = createFormBuilder(strings);
            builder = requestBuilder.a(httpUrl).c(formBodyBuilder.a());

        } else if (HttpMethod.GET.equals(method)) {
            z queryUrl = concatUrlAndQueryStrings(httpUrl, strings);
            builder = requestBuilder.a(queryUrl).c();

        } else {
            throw new UnsupportedOperationException();
        }

        return builder.a();
    }

    private F createRequest(HttpMethod method, String url, Map<String, String> nameValuePair) {
        if (method == null) {
            throw new IllegalArgumentException("method cannot be null");
        }

        if (TextUtils.isEmpty(url)) {
            throw new IllegalArgumentException("url cannot be null or empty");
        }

        z httpUrl = z.d(url);
        if (httpUrl == null) {
            throw new IllegalArgumentException("url invalid: " + url);
        }

        F.a_2 requestBuilder = new F.a_2();
        requestBuilder.b("EnvParams", mConfig.envParams());
        requestBuilder.b("User-Agent", mConfig.userAgent());

        F.a_2 builder;
        if (HttpMethod.POST.equals(method)) {
            w_2.a_2 formBodyBuilder = createFormBuilder(nameValuePair);
            builder = requestBuilder.a(httpUrl).c(formBodyBuilder.a());

        } else if (HttpMethod.GET.equals(method)) {
            z queryUrl = concatUrlAndQueryStrings(httpUrl, nameValuePair);
            builder = requestBuilder.a(queryUrl).c();

        } else {
            throw new UnsupportedOperationException();
        }

        return builder.a();
    }

    private F createRequest(String url, Map<String, String> nameValuePair, UploadFile[] files) {
        return createRequestWithProgressListener(url, nameValuePair, files, null);
    }

    private F createRequestWithProgressListener(String url, Map<String, String> nameValuePair,
                                                UploadFile[] files, ProgressListener listener) {

        if (TextUtils.isEmpty(url)) {
            throw new IllegalArgumentException("url cannot be null or empty");
        }

        z httpUrl = z.d(url);
        if (httpUrl == null) {
            throw new IllegalArgumentException("url invalid: " + url);
        }

        B.a_2 builder = new B.a_2();
        builder.a(B.FORM);

        // fill params
        if (nameValuePair != null && nameValuePair.size() != 0) {
            for (Map.Entry<String, String> entry : nameValuePair.entrySet()) {
                String name = entry.getKey();
                String value = entry.getValue();
                if (!TextUtils.isEmpty(name) && value != null) {
                    builder.a(name, value);
                }
            }
        }

        // fill files
        String contentType = "application/octet-stream";
        for (UploadFile uploadFile : files) {
            J requestBody = J.create(
                    A.b(contentType), uploadFile.getFile());
            String fileName;
            if (uploadFile.getName() == null) {
                fileName = uploadFile.getFile().getName();
            } else {
                fileName = uploadFile.getName();
            }
            builder.a(fileName, uploadFile.getFile().getName(), requestBody);
        }

        F.a_2 requestBuilder = new F.a_2();
        requestBuilder.b("EnvParams", mConfig.envParams());
        requestBuilder.b("User-Agent", mConfig.userAgent());

        if (listener != null) {
            J requestBody = ProgressHelper.addProgressRequestListener(
                    builder.a(), listener);

            return requestBuilder.a(httpUrl).c(requestBody).a();

        } else {
            return requestBuilder.a(httpUrl).c(builder.a()).a();
        }
    }

    private F createRequest(HttpMethod method, String url, byte[] data) {
        if (method == null) {
            throw new IllegalArgumentException("method cannot be null");
        }

        if (TextUtils.isEmpty(url)) {
            throw new IllegalArgumentException("url cannot be null or empty");
        }

        z httpUrl = z.d(url);
        if (httpUrl == null) {
            throw new IllegalArgumentException("url invalid: " + url);
        }

        F.a_2 requestBuilder = new F.a_2();
        requestBuilder.b("EnvParams", mConfig.envParams());
        requestBuilder.b("User-Agent", mConfig.userAgent());

        F.a_2 builder;
        if (HttpMethod.POST.equals(method)) {
            J requestBody = J.create(
                    A.b("application/oct-stream"), data);
            builder = requestBuilder.a(httpUrl).c(requestBody);

        } else {
            throw new UnsupportedOperationException();
        }

        return builder.a();
    }

    private F createRequest(HttpMethod method, String url, String jsonData) {
        if (method == null) {
            throw new IllegalArgumentException("method cannot be null");
        }

        if (TextUtils.isEmpty(url)) {
            throw new IllegalArgumentException("url cannot be null or empty");
        }

        z httpUrl = z.d(url);
        if (httpUrl == null) {
            throw new IllegalArgumentException("url invalid: " + url);
        }

        F.a_2 requestBuilder = new F.a_2();
        requestBuilder.b("EnvParams", mConfig.envParams());
        requestBuilder.b("User-Agent", mConfig.userAgent());

        F.a_2 builder;
        if (HttpMethod.POST.equals(method)) {
            J requestBody = J.create(
                    A.b("application/x-www-form-urlencoded"), jsonData);
            builder = requestBuilder.a(httpUrl).c(requestBody);

        } else {
            throw new UnsupportedOperationException();
        }

        return builder.a();
    }

    private w_2.a_2 createFormBuilder(List<String> strings) {
        w_2.a_2 formBodyBuilder = new w_2.a_2();
        // fill parameter
        final int PAIR = 2;
        if (strings != null && strings.size() != 0) {
            int times = strings.size() / PAIR;
            for (int i = 0; i < times; i++) {
                String name = strings.get(i * PAIR);
                String value = strings.get(i * PAIR + 1);
                if (!TextUtils.isEmpty(name) && value != null) {
                    formBodyBuilder.a(name, value);
                }
            }
        }
        return formBodyBuilder;
    }

    private w_2.a_2 createFormBuilder(Map<String, String> nameValuePair) {
        w_2.a_2 formBodyBuilder = new w_2.a_2();
        // fill parameter
        if (nameValuePair != null && nameValuePair.size() != 0) {
            for (Map.Entry<String, String> entry : nameValuePair.entrySet()) {
                String name = entry.getKey();
                String value = entry.getValue();
                if (!TextUtils.isEmpty(name) && value != null) {
                    formBodyBuilder.a(name, value);
                }
            }
        }
        return formBodyBuilder;
    }

    private <T> void callAsynchronous(D httpClient,
                                      F request, final HttpCallback<T> httpCallback) {
        Call call = httpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                httpCallback.onFailure(-1, "http request failed: " + call.request(), e);
            }

            @Override
            public void onResponse(Call call, K response) throws IOException {
                if (!response.i()) {
                    httpCallback.onFailure(response.e(), "http response failed: " + response, null);
                    return;
                }

                String body = response.a().string();
                T result = Utils.fromJson(body, httpCallback.getTType());
                httpCallback.onSuccess(response.e(), result);
            }
        });
    }

    private <T> void callAsynchronousWithResponseProgress(D httpClient,
                                                          F request, final HttpCallback<T> httpCallback) {
        D client =
                ProgressHelper.addProgressResponseListener(httpClient, new ProgressListener() {
                    @Override
                    public void onProgress(long currentBytes, long totalBytes, boolean done) {
                        httpCallback.onProgress(currentBytes, totalBytes, done);
                    }
                });

        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                httpCallback.onFailure(-1, "http request failed: " + call.request(), e);
            }

            @Override
            public void onResponse(Call call, K response) throws IOException {
                if (!response.i()) {
                    httpCallback.onFailure(response.e(), "http response failed: " + response, null);
                    return;
                }

                String body = response.a().string();
                T result = Utils.fromJson(body, httpCallback.getTType());
                httpCallback.onSuccess(response.e(), result);
            }
        });
    }

    private K callSynchronize(D httpClient, F request) {
        K response;

        Call call = httpClient.newCall(request);
        try {
            response = call.execute();

        } catch (Exception e) {
            throw new HttpException("http request failed: " + request, e);
        }

        if (!response.i()) {
            throw new HttpException(response.e(), "http response failed: " + response);
        }

        return response;
    }

    private <T> T responseToJson(K response, Class<T> type) {
        try {
            return Utils.fromJson(response.a().string(), type);

        } catch (Exception e) {
            throw new HttpException("http response failed: " + response, e);
        }
    }

    private <T> T responseToJson(K response, TType<T> type) {
        try {
            return Utils.fromJson(response.a().string(), type.getTType());

        } catch (Exception e) {
            throw new HttpException("http response failed: " + response, e);
        }
    }

    private String responseToString(K response) {
        try {
            return response.a().string();

        } catch (Exception e) {
            throw new HttpException("http response failed: " + response, e);
        }
    }

    private boolean copy(InputStream is, String dest, boolean overwrite)
            throws FileNotFoundException, IOException {
        File file = new File(dest);
        if (file.exists() && !overwrite) {
            return false;
        }

        FileOutputStream os = new FileOutputStream(dest, false);
        try {
            byte[] buffer = new byte[255];
            while (true) {
                int len = is.read(buffer);
                if (len == -1) {
                    break;
                }
                os.write(buffer, 0, len);
            }

        } finally {
            Utils.CloseQuietly(os);
        }

        return true;
    }
}
