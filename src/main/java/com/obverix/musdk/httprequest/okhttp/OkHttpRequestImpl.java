/*
 * Implements the HttpRequest interface on top of OkHttp. It turns a URL plus a form map, a
 * key/value list, raw bytes, a string or upload files into an OkHttp Request, runs it either
 * blocking or through enqueue, and returns the result as a string, a JSON-mapped object, a stream
 * or a file. All instances share one static OkHttpClient built from the first Config, and each
 * instance derives its own builder from it. Before building a client for a call, every public
 * method rewrites the three timeouts on that builder from the normal, download or upload profile
 * in Config. Blocking paths go through callSynchronize, which throws HttpException; asynchronous
 * paths report through the caller's callback and use -1 as the code when no response arrived.
 */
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

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.Cache;
import okhttp3.FormBody;
import okhttp3.HttpUrl;

public class OkHttpRequestImpl implements HttpRequest {
    public static final String TAG = "OkHttpRequestImpl";

    /**
     * Process-wide client, created lazily by the first constructor call and never reassigned
     * afterwards. Its cache, logging and SSL settings therefore come only from the Config passed
     * to that first constructor.
     */
    public static OkHttpClient sHttpClientSingleton = null;

    /**
     * Per-instance builder copied from the singleton. Every request method mutates it by setting
     * timeouts, and setSslVerification mutates it too. Whatever is set here stays for later calls
     * on the same instance, which is why each method sets all three timeouts before calling build.
     */
    public final OkHttpClient.Builder mHttpClientBuilder;

    /**
     * Supplies this instance's EnvParams and User-Agent headers and its timeout profiles. Once the
     * singleton exists, it no longer influences cache, logging or SSL defaults.
     */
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

        // Later constructions with a different Config skip initialisation, so their cache
        // directory, debug flag and SSL flag have no effect on the shared client.
        if (sHttpClientSingleton == null) {
            initHttpClientSingleton(config);
        }

        // OkHttp's newBuilder carries over the singleton's interceptors, cache and SSL settings
        // and shares its connection pool and dispatcher. Per-instance changes therefore never
        // alter the singleton itself.
        this.mHttpClientBuilder = sHttpClientSingleton.newBuilder();
        this.mConfig = config;
    }

    @Override
    public String download(String url, String fileAbsolutePath, boolean overwrite) {
        File file = new File(fileAbsolutePath);
        // Returns null without any network traffic when the target exists and overwrite is false.
        // Callers must read null as "skipped", not as a failure.
        if (file.exists() && !overwrite) {
            return null;
        }

        // The cast selects the List overload, and a null list means no query parameters are
        // appended.
        Request request = createRequest(HttpMethod.GET, url, (List<String>) null);

        OkHttpClient.Builder builder = mHttpClientBuilder;
        // The Config arrays are read by position: index 0 is connect, 1 is read, 2 is write, all
        // in milliseconds. An array shorter than three elements throws
        // ArrayIndexOutOfBoundsException here.
        int[] timeouts = mConfig.downloadTimeoutMs();
        builder.connectTimeout(timeouts[0], TimeUnit.MILLISECONDS);
        builder.readTimeout(timeouts[1], TimeUnit.MILLISECONDS);
        builder.writeTimeout(timeouts[2], TimeUnit.MILLISECONDS);

        // callSynchronize has already thrown for transport errors and non-2xx codes, so only a
        // successful response reaches the copy below.
        Response response = callSynchronize(builder.build(), request);

        InputStream is = null;
        try {
            is = response.body().byteStream();

            // Writes the whole body to disk on the calling thread. Closing the body's byte stream
            // in the finally block also releases the response.
            copy(is, fileAbsolutePath, overwrite);

        } catch (Exception e) {
            // Any read or write failure is wrapped with the status code of a response that was
            // already successful. The code alone therefore cannot tell a network error from a disk
            // error.
            throw new HttpException(response.code(), "http response failed: " + response, e);

        } finally {
            Utils.CloseQuietly(is);
        }

        // Absolute form of the caller's path; it equals the input when that was already absolute.
        return file.getAbsolutePath();
    }

    @Override
    public void download(String url, final String fileAbsolutePath, final boolean overwrite,
                         final HttpCallback<String> httpCallback) {

        File file = new File(fileAbsolutePath);
        if (file.exists() && !overwrite) {
            // This check runs on the caller's thread, so this failure callback fires
            // synchronously, before download returns, with code -1 and a null exception.
            httpCallback.onFailure(-1, "file alreay exists", null);
            return;
        }

        final File finalFile = file;

        Request request = createRequest(HttpMethod.GET, url, (List<String>) null);

        OkHttpClient.Builder builder = mHttpClientBuilder;
        int[] timeouts = mConfig.downloadTimeoutMs();
        builder.connectTimeout(timeouts[0], TimeUnit.MILLISECONDS);
        builder.readTimeout(timeouts[1], TimeUnit.MILLISECONDS);
        builder.writeTimeout(timeouts[2], TimeUnit.MILLISECONDS);

        // Wraps the freshly built client so that response-body progress is forwarded to
        // httpCallback.onProgress.
        OkHttpClient client = ProgressHelper.addProgressResponseListener(builder.build(),
                new ProgressListener() {
                    @Override
                    public void onProgress(long currentBytes, long totalBytes, boolean done) {
                        httpCallback.onProgress(currentBytes, totalBytes, done);
                    }
                });

        // enqueue returns at once, and both callback methods below run on OkHttp's dispatcher
        // threads rather than the caller's.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // -1 marks that no HTTP response was received, for example on connect failure,
                // timeout or cancel. The request description is appended for logging.
                httpCallback.onFailure(-1, "http request failed: " + call.request(), e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Non-2xx responses are closed here because nothing else consumes their bodies.
                if (!response.isSuccessful()) {
                    httpCallback.onFailure(response.code(), "http response failed: " + response, null);
                    response.close();
                    return;
                }

                InputStream is = null;
                try {
                    is = response.body().byteStream();

                    copy(is, fileAbsolutePath, overwrite);

                } catch (Exception e) {
                    // copy opens the file with truncation, so a failure mid-copy leaves a partial
                    // file on disk. onSuccess is not called in that case.
                    httpCallback.onFailure(response.code(), "http response failed: " + response, e);
                    return;

                } finally {
                    Utils.CloseQuietly(is);
                }

                // Reached only after the whole body was written and the input stream closed.
                httpCallback.onSuccess(response.code(), finalFile.getAbsolutePath());
            }
        });
    }

    @Override
    public InputStream getStream(String url, Map<String, String> nameValuePair) {
        Request request = createRequest(HttpMethod.GET, url, nameValuePair);

        OkHttpClient.Builder builder = mHttpClientBuilder;
        int[] timeouts = mConfig.downloadTimeoutMs();
        builder.connectTimeout(timeouts[0], TimeUnit.MILLISECONDS);
        builder.readTimeout(timeouts[1], TimeUnit.MILLISECONDS);
        builder.writeTimeout(timeouts[2], TimeUnit.MILLISECONDS);

        // Uses the download timeout profile even though it returns a stream, because reading may
        // take as long as a download.
        Response response = callSynchronize(builder.build(), request);

        try {
            // The caller owns the returned stream. The response is not closed here, so the
            // connection stays held until the caller closes or exhausts the stream.
            return response.body().byteStream();

        } catch (Exception e) {
            // Only failures while obtaining the stream are wrapped. Errors during the caller's
            // later reads surface from the stream itself.
            throw new HttpException(response.code(), "http response failed: " + response, e);
        }
    }

    @Override
    public void getStream(String url, Map<String, String> nameValuePair,
                          final StreamCallback httpCallback) {
        Request request = createRequest(HttpMethod.GET, url, nameValuePair);

        OkHttpClient.Builder builder = mHttpClientBuilder;
        int[] timeouts = mConfig.downloadTimeoutMs();
        builder.connectTimeout(timeouts[0], TimeUnit.MILLISECONDS);
        builder.readTimeout(timeouts[1], TimeUnit.MILLISECONDS);
        builder.writeTimeout(timeouts[2], TimeUnit.MILLISECONDS);

        OkHttpClient client = ProgressHelper.addProgressResponseListener(builder.build(),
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
            public void onResponse(Call call, Response response) throws IOException {
                // Unsuccessful responses are closed before reporting, since the callback never
                // receives their body.
                if (!response.isSuccessful()) {
                    httpCallback.onFailure(response.code(), "http response failed: " + response, null);
                    response.close();
                    return;
                }

                // On success the open stream goes to the callback, which must read and close it on
                // the dispatcher thread; nothing here closes the response afterwards.
                InputStream is = response.body().byteStream();
                httpCallback.onSuccess(response.code(), is);
            }
        });
    }

    @Override
    public <T> void get(String url, RequestParameter parameter, HttpCallback<T> httpCallback) {
        Request request = createRequest(HttpMethod.GET, url, parameter);

        OkHttpClient.Builder builder = mHttpClientBuilder;
        // Normal-profile timeouts, replacing any download or upload values a previous call left on
        // the shared builder.
        int[] timeouts = mConfig.normalTimeoutMs();
        builder.connectTimeout(timeouts[0], TimeUnit.MILLISECONDS);
        builder.readTimeout(timeouts[1], TimeUnit.MILLISECONDS);
        builder.writeTimeout(timeouts[2], TimeUnit.MILLISECONDS);

        // The shared helper adds response progress reporting and parses the body as JSON into the
        // type given by the callback's getTType.
        callAsynchronousWithResponseProgress(builder.build(), request, httpCallback);
    }

    @Override
    public <T> void get(String url, Map<String, String> nameValuePair, HttpCallback<T> httpCallback) {
        // For GET the map entries become URL query parameters, not a body.
        Request request = createRequest(HttpMethod.GET, url, nameValuePair);

        OkHttpClient.Builder builder = mHttpClientBuilder;
        int[] timeouts = mConfig.normalTimeoutMs();
        builder.connectTimeout(timeouts[0], TimeUnit.MILLISECONDS);
        builder.readTimeout(timeouts[1], TimeUnit.MILLISECONDS);
        builder.writeTimeout(timeouts[2], TimeUnit.MILLISECONDS);

        callAsynchronousWithResponseProgress(builder.build(), request, httpCallback);
    }

    @Override
    public <T> T get(TType<T> type, String url, RequestParameter parameter) {
        Request request = createRequest(HttpMethod.GET, url, parameter);

        OkHttpClient.Builder builder = mHttpClientBuilder;
        int[] timeouts = mConfig.normalTimeoutMs();
        builder.connectTimeout(timeouts[0], TimeUnit.MILLISECONDS);
        builder.readTimeout(timeouts[1], TimeUnit.MILLISECONDS);
        builder.writeTimeout(timeouts[2], TimeUnit.MILLISECONDS);

        // Blocks until the body is read and parsed. Non-2xx codes throw from callSynchronize, and
        // read or parse failures throw from responseToJson.
        return responseToJson(callSynchronize(builder.build(), request), type);
    }

    @Override
    public <T> T get(TType<T> type, String url, Map<String, String> nameValuePair) {
        Request request = createRequest(HttpMethod.GET, url, nameValuePair);

        OkHttpClient.Builder builder = mHttpClientBuilder;
        int[] timeouts = mConfig.normalTimeoutMs();
        builder.connectTimeout(timeouts[0], TimeUnit.MILLISECONDS);
        builder.readTimeout(timeouts[1], TimeUnit.MILLISECONDS);
        builder.writeTimeout(timeouts[2], TimeUnit.MILLISECONDS);

        // Same blocking path as the RequestParameter variant, differing only in how the request is
        // built.
        return responseToJson(callSynchronize(builder.build(), request), type);
    }

    @Override
    public String get(String url, Map<String, String> nameValuePair) {
        Request request = createRequest(HttpMethod.GET, url, nameValuePair);

        OkHttpClient.Builder builder = mHttpClientBuilder;
        int[] timeouts = mConfig.normalTimeoutMs();
        builder.connectTimeout(timeouts[0], TimeUnit.MILLISECONDS);
        builder.readTimeout(timeouts[1], TimeUnit.MILLISECONDS);
        builder.writeTimeout(timeouts[2], TimeUnit.MILLISECONDS);

        // Returns the raw body text. string() reads the entire body into memory and closes it.
        return responseToString(callSynchronize(builder.build(), request));
    }

    @Override
    public <T> void post(String url, RequestParameter parameter, HttpCallback<T> httpCallback) {
        // POST with a RequestParameter builds its body through the matching createRequest
        // overload.
        Request request = createRequest(HttpMethod.POST, url, parameter);

        OkHttpClient.Builder builder = mHttpClientBuilder;
        int[] timeouts = mConfig.normalTimeoutMs();
        builder.connectTimeout(timeouts[0], TimeUnit.MILLISECONDS);
        builder.readTimeout(timeouts[1], TimeUnit.MILLISECONDS);
        builder.writeTimeout(timeouts[2], TimeUnit.MILLISECONDS);

        callAsynchronousWithResponseProgress(builder.build(), request, httpCallback);
    }

    @Override
    public <T> void post(String url, Map<String, String> nameValuePair, HttpCallback<T> httpCallback) {
        // For POST the map becomes a url-encoded form body, and the URL keeps its original query.
        Request request = createRequest(HttpMethod.POST, url, nameValuePair);

        OkHttpClient.Builder builder = mHttpClientBuilder;
        int[] timeouts = mConfig.normalTimeoutMs();
        builder.connectTimeout(timeouts[0], TimeUnit.MILLISECONDS);
        builder.readTimeout(timeouts[1], TimeUnit.MILLISECONDS);
        builder.writeTimeout(timeouts[2], TimeUnit.MILLISECONDS);

        callAsynchronousWithResponseProgress(builder.build(), request, httpCallback);
    }

    @Override
    public <T> void post(String url, byte[] jsonString, HttpCallback<T> httpCallback) {
        // The byte array is posted unchanged as a binary entity, with no form encoding.
        Request request = createRequest(HttpMethod.POST, url, jsonString);

        OkHttpClient.Builder builder = mHttpClientBuilder;
        int[] timeouts = mConfig.normalTimeoutMs();
        builder.connectTimeout(timeouts[0], TimeUnit.MILLISECONDS);
        builder.readTimeout(timeouts[1], TimeUnit.MILLISECONDS);
        builder.writeTimeout(timeouts[2], TimeUnit.MILLISECONDS);

        callAsynchronousWithResponseProgress(builder.build(), request, httpCallback);
    }

    @Override
    public <T> void post(String url, String jsonString, HttpCallback<T> httpCallback) {
        // The string is sent verbatim under the form-urlencoded content type; no encoding is
        // applied to it here.
        Request request = createRequest(HttpMethod.POST, url, jsonString);

        OkHttpClient.Builder builder = mHttpClientBuilder;
        int[] timeouts = mConfig.normalTimeoutMs();
        builder.connectTimeout(timeouts[0], TimeUnit.MILLISECONDS);
        builder.readTimeout(timeouts[1], TimeUnit.MILLISECONDS);
        builder.writeTimeout(timeouts[2], TimeUnit.MILLISECONDS);

        callAsynchronousWithResponseProgress(builder.build(), request, httpCallback);
    }

    @Override
    public <T> T post(TType<T> type, String url, RequestParameter parameter) {
        Request request = createRequest(HttpMethod.POST, url, parameter);

        OkHttpClient.Builder builder = mHttpClientBuilder;
        int[] timeouts = mConfig.normalTimeoutMs();
        builder.connectTimeout(timeouts[0], TimeUnit.MILLISECONDS);
        builder.readTimeout(timeouts[1], TimeUnit.MILLISECONDS);
        builder.writeTimeout(timeouts[2], TimeUnit.MILLISECONDS);

        // Blocking form POST whose response body is parsed into the requested type.
        return responseToJson(callSynchronize(builder.build(), request), type);
    }

    @Override
    public <T> T post(TType<T> type, String url, Map<String, String> nameValuePair) {
        Request request = createRequest(HttpMethod.POST, url, nameValuePair);

        OkHttpClient.Builder builder = mHttpClientBuilder;
        int[] timeouts = mConfig.normalTimeoutMs();
        builder.connectTimeout(timeouts[0], TimeUnit.MILLISECONDS);
        builder.readTimeout(timeouts[1], TimeUnit.MILLISECONDS);
        builder.writeTimeout(timeouts[2], TimeUnit.MILLISECONDS);

        // Blocking map POST; same error behaviour as the blocking GET variants.
        return responseToJson(callSynchronize(builder.build(), request), type);
    }

    @Override
    public <T> T post(TType<T> type, String url, byte[] jsonString) {
        Request request = createRequest(HttpMethod.POST, url, jsonString);

        OkHttpClient.Builder builder = mHttpClientBuilder;
        int[] timeouts = mConfig.normalTimeoutMs();
        builder.connectTimeout(timeouts[0], TimeUnit.MILLISECONDS);
        builder.readTimeout(timeouts[1], TimeUnit.MILLISECONDS);
        builder.writeTimeout(timeouts[2], TimeUnit.MILLISECONDS);

        // Blocking binary POST; the body is parsed as JSON only after a 2xx status.
        return responseToJson(callSynchronize(builder.build(), request), type);
    }

    @Override
    public String post(String url, Map<String, String> nameValuePair) {
        Request request = createRequest(HttpMethod.POST, url, nameValuePair);

        OkHttpClient.Builder builder = mHttpClientBuilder;
        int[] timeouts = mConfig.normalTimeoutMs();
        builder.connectTimeout(timeouts[0], TimeUnit.MILLISECONDS);
        builder.readTimeout(timeouts[1], TimeUnit.MILLISECONDS);
        builder.writeTimeout(timeouts[2], TimeUnit.MILLISECONDS);

        // Blocking form POST that returns the unparsed body text.
        return responseToString(callSynchronize(builder.build(), request));
    }

    @Override
    public void setSslVerification(boolean enable) {
        // Changes only this instance's builder, so it affects clients built by later calls on this
        // instance. The singleton and other instances keep their settings.
        setSslVerification(mHttpClientBuilder, enable);
    }

    @Override
    public String upload(String url, Map<String, String> nameValuePair, UploadFile[] files) {
        // Builds a multipart body without a progress wrapper and sends it with the upload timeout
        // profile.
        Request request = createRequest(url, nameValuePair, files);

        OkHttpClient.Builder builder = mHttpClientBuilder;
        int[] timeouts = mConfig.uploadTimeoutMs();
        builder.connectTimeout(timeouts[0], TimeUnit.MILLISECONDS);
        builder.readTimeout(timeouts[1], TimeUnit.MILLISECONDS);
        builder.writeTimeout(timeouts[2], TimeUnit.MILLISECONDS);

        // Blocking upload; the server's reply is returned as text.
        return responseToString(callSynchronize(builder.build(), request));
    }

    @Override
    public <T> T upload(TType<T> type, String url, Map<String, String> nameValuePair, UploadFile[] files) {
        Request request = createRequest(url, nameValuePair, files);

        OkHttpClient.Builder builder = mHttpClientBuilder;
        int[] timeouts = mConfig.uploadTimeoutMs();
        builder.connectTimeout(timeouts[0], TimeUnit.MILLISECONDS);
        builder.readTimeout(timeouts[1], TimeUnit.MILLISECONDS);
        builder.writeTimeout(timeouts[2], TimeUnit.MILLISECONDS);

        return responseToJson(callSynchronize(builder.build(), request), type);
    }

    @Override
    public <T> void upload(String url, Map<String, String> nameValuePair, UploadFile[] files,
                           HttpCallback<T> httpCallback) {
        // The multipart body is wrapped so that bytes written during sending are reported through
        // httpCallback.onProgress.
        Request request =
                createRequestWithProgressListener(url, nameValuePair, files, new ProgressListener() {
                    @Override
                    public void onProgress(long currentBytes, long totalBytes, boolean done) {
                        httpCallback.onProgress(currentBytes, totalBytes, done);
                    }
                });

        OkHttpClient.Builder builder = mHttpClientBuilder;
        int[] timeouts = mConfig.uploadTimeoutMs();
        builder.connectTimeout(timeouts[0], TimeUnit.MILLISECONDS);
        builder.readTimeout(timeouts[1], TimeUnit.MILLISECONDS);
        builder.writeTimeout(timeouts[2], TimeUnit.MILLISECONDS);

        // Uses callAsynchronous, not the response-progress helper, so only upload progress is
        // reported, never download progress of the reply.
        callAsynchronous(builder.build(), request, httpCallback);
    }

    // --------------------- private methods -----------------------

    private void setSslVerification(OkHttpClient.Builder builder, boolean enable) {
        // Restores defaults by copying the socket factory and hostname verifier from a fresh
        // OkHttpClient. This undoes an earlier disable on the same builder.
        if (enable) {
            OkHttpClient defaults = new OkHttpClient();
            builder.sslSocketFactory(defaults.sslSocketFactory());
            builder.hostnameVerifier(defaults.hostnameVerifier());

        } else {
            try {
                SSLContext sslContext = SSLContext.getInstance("TLS");
                sslContext.init(null,
                        new TrustManager[]{sTrustAnythingManager}, null);

                builder.sslSocketFactory(sslContext.getSocketFactory());
                builder.hostnameVerifier(sHostnameNotVerifier);

            } catch (Exception e) {
                // Any failure creating or initialising the TLS context is reported as an
                // HttpException with code -1.
                throw new HttpException(-1, "disable ssl verification failed", e);
            }
        }
    }

    private synchronized void initHttpClientSingleton(Config config) {
        if (sHttpClientSingleton != null)
            return;

        // Starts from OkHttp's default settings before the Config is applied.
        OkHttpClient.Builder builder = new OkHttpClient().newBuilder();

        // The singleton receives the normal profile, though every public method overrides timeouts
        // on its own builder anyway.
        int[] timeouts = config.normalTimeoutMs();
        builder.connectTimeout(timeouts[0], TimeUnit.MILLISECONDS);
        builder.readTimeout(timeouts[1], TimeUnit.MILLISECONDS);
        builder.writeTimeout(timeouts[2], TimeUnit.MILLISECONDS);

        if (!config.enableSSLVerification()) {
            setSslVerification(builder, false);
        }

        // Debug Configs add a logging interceptor at BODY level. newBuilder copies interceptors,
        // so every instance and every per-call client keeps it.
        if (config.isDebug()) {
            HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
            loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
            builder.interceptors().add(loggingInterceptor);
        }

        File cacheDir = config.cacheDir();
        // The cache is installed only when the flag is set and a directory is supplied.
        // cacheMaxSize is handed to Cache as its size limit in bytes.
        if (config.enableCache() && cacheDir != null) {
            builder.cache(new Cache(cacheDir, config.cacheMaxSize()));
        }

        // Published only after all settings are applied to the builder.
        sHttpClientSingleton = builder.build();
    }

    private HttpUrl concatUrlAndQueryStrings(HttpUrl url, List<String> strings) {
        // The list holds alternating names and values. For ["a","1","b"] the size is 3, so count =
        // 3/2 = 1: only a=1 is added and the dangling "b" is ignored.
        if (strings != null && strings.size() != 0) {
            HttpUrl.Builder urlBuilder = url.newBuilder();

            final int PAIR = 2;
            int count = strings.size() / PAIR;
            for (int i = 0; i < count; i++) {
                String name = strings.get(i * PAIR);
                String value = strings.get(i * PAIR + 1);
                // A pair with an empty name or a null value is skipped as a whole, and later pairs
                // keep their positions.
                if (!TextUtils.isEmpty(name) && value != null) {
                    // addQueryParameter percent-encodes both parts and appends them. Parameters
                    // already in the URL stay, and repeated names are added rather than replaced.
                    urlBuilder.addQueryParameter(name, value);
                }
            }
            url = urlBuilder.build();
        }
        return url;
    }

    private HttpUrl concatUrlAndQueryStrings(HttpUrl url, Map<String, String> nameValuePair) {
        // A null or empty map leaves the parsed URL untouched.
        if (nameValuePair == null || nameValuePair.size() == 0)
            return url;

        HttpUrl.Builder urlBuilder = url.newBuilder();
        // Parameter order follows the map's iteration order, so a HashMap gives no fixed order.
        for (Map.Entry<String, String> entry : nameValuePair.entrySet()) {
            String name = entry.getKey();
            String value = entry.getValue();
            if (!TextUtils.isEmpty(name) && value != null) {
                urlBuilder.addQueryParameter(name, value);
            }
        }

        return urlBuilder.build();
    }

    private Request createRequest(HttpMethod method, String url, List<String> strings) {
        if (method == null) {
            throw new IllegalArgumentException("method cannot be null");
        }

        if (TextUtils.isEmpty(url)) {
            throw new IllegalArgumentException("url cannot be null or empty");
        }

        // HttpUrl.parse returns null for anything that is not an absolute http or https URL, such
        // as a relative path. That case becomes an IllegalArgumentException.
        HttpUrl httpUrl = HttpUrl.parse(url);
        if (httpUrl == null) {
            throw new IllegalArgumentException("url invalid: " + url);
        }

        Request.Builder requestBuilder = new Request.Builder();
        // OkHttp's addHeader rejects null values, so Config must return non-null strings for both
        // headers or building fails here.
        requestBuilder.addHeader("EnvParams", mConfig.envParams());
        requestBuilder.addHeader("User-Agent", mConfig.userAgent());

        Request.Builder builder;
        // POST puts the pairs in a form body at the unchanged URL, GET appends them to the query,
        // and any other method throws UnsupportedOperationException.
        if (HttpMethod.POST.equals(method)) {
            FormBody.Builder formBodyBuilder = createFormBuilder(strings);
            builder = requestBuilder.url(httpUrl).post(formBodyBuilder.build());

        } else if (HttpMethod.GET.equals(method)) {
            HttpUrl queryUrl = concatUrlAndQueryStrings(httpUrl, strings);
            builder = requestBuilder.url(queryUrl).get();

        } else {
            throw new UnsupportedOperationException();
        }

        return builder.build();
    }

    private Request createRequest(HttpMethod method, String url, Map<String, String> nameValuePair) {
        if (method == null) {
            throw new IllegalArgumentException("method cannot be null");
        }

        if (TextUtils.isEmpty(url)) {
            throw new IllegalArgumentException("url cannot be null or empty");
        }

        // Same validation as the List overload; both overloads produce identical headers.
        HttpUrl httpUrl = HttpUrl.parse(url);
        if (httpUrl == null) {
            throw new IllegalArgumentException("url invalid: " + url);
        }

        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.addHeader("EnvParams", mConfig.envParams());
        requestBuilder.addHeader("User-Agent", mConfig.userAgent());

        Request.Builder builder;
        // Same split as the List overload, but the parameters come from map entries instead of
        // positional pairs.
        if (HttpMethod.POST.equals(method)) {
            FormBody.Builder formBodyBuilder = createFormBuilder(nameValuePair);
            builder = requestBuilder.url(httpUrl).post(formBodyBuilder.build());

        } else if (HttpMethod.GET.equals(method)) {
            HttpUrl queryUrl = concatUrlAndQueryStrings(httpUrl, nameValuePair);
            builder = requestBuilder.url(queryUrl).get();

        } else {
            throw new UnsupportedOperationException();
        }

        return builder.build();
    }

    private Request createRequest(String url, Map<String, String> nameValuePair, UploadFile[] files) {
        // Plain uploads share the multipart builder; a null listener leaves the body unwrapped.
        return createRequestWithProgressListener(url, nameValuePair, files, null);
    }

    private Request createRequestWithProgressListener(String url, Map<String, String> nameValuePair,
                                                UploadFile[] files, ProgressListener listener) {

        if (TextUtils.isEmpty(url)) {
            throw new IllegalArgumentException("url cannot be null or empty");
        }

        HttpUrl httpUrl = HttpUrl.parse(url);
        if (httpUrl == null) {
            throw new IllegalArgumentException("url invalid: " + url);
        }

        // FORM gives the body the multipart/form-data type, with one part per parameter and per
        // file.
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);

        // fill params
        if (nameValuePair != null && nameValuePair.size() != 0) {
            for (Map.Entry<String, String> entry : nameValuePair.entrySet()) {
                String name = entry.getKey();
                String value = entry.getValue();
                // Parameters with empty names or null values are left out of the multipart body,
                // as in the form builders.
                if (!TextUtils.isEmpty(name) && value != null) {
                    builder.addFormDataPart(name, value);
                }
            }
        }

        // fill files
        String contentType = "application/octet-stream";
        // Every file part is labelled application/octet-stream, whatever the file's actual type.
        for (UploadFile uploadFile : files) {
            // A file-backed RequestBody reads the file only while the body is written, so a
            // missing or unreadable file fails during sending, not here.
            RequestBody requestBody = RequestBody.create(
                    MediaType.parse(contentType), uploadFile.getFile());
            String fileName;
            // The field name is the UploadFile name, falling back to the file's own name, and the
            // filename is always the file's name. For example, name "avatar" with photo.png gives
            // field avatar and filename photo.png; a null name gives photo.png for both.
            if (uploadFile.getName() == null) {
                fileName = uploadFile.getFile().getName();
            } else {
                fileName = uploadFile.getName();
            }
            builder.addFormDataPart(fileName, uploadFile.getFile().getName(), requestBody);
        }

        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.addHeader("EnvParams", mConfig.envParams());
        requestBuilder.addHeader("User-Agent", mConfig.userAgent());

        // The progress wrapper is applied to the finished multipart body only when a listener was
        // supplied.
        if (listener != null) {
            RequestBody requestBody = ProgressHelper.addProgressRequestListener(
                    builder.build(), listener);

            return requestBuilder.url(httpUrl).post(requestBody).build();

        } else {
            return requestBuilder.url(httpUrl).post(builder.build()).build();
        }
    }

    private Request createRequest(HttpMethod method, String url, byte[] data) {
        if (method == null) {
            throw new IllegalArgumentException("method cannot be null");
        }

        if (TextUtils.isEmpty(url)) {
            throw new IllegalArgumentException("url cannot be null or empty");
        }

        HttpUrl httpUrl = HttpUrl.parse(url);
        if (httpUrl == null) {
            throw new IllegalArgumentException("url invalid: " + url);
        }

        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.addHeader("EnvParams", mConfig.envParams());
        requestBuilder.addHeader("User-Agent", mConfig.userAgent());

        Request.Builder builder;
        // Only POST is accepted; GET and any other method throw UnsupportedOperationException.
        if (HttpMethod.POST.equals(method)) {
            RequestBody requestBody = RequestBody.create(
                    MediaType.parse("application/oct-stream"), data);
            builder = requestBuilder.url(httpUrl).post(requestBody);

        } else {
            throw new UnsupportedOperationException();
        }

        return builder.build();
    }

    private Request createRequest(HttpMethod method, String url, String jsonData) {
        if (method == null) {
            throw new IllegalArgumentException("method cannot be null");
        }

        if (TextUtils.isEmpty(url)) {
            throw new IllegalArgumentException("url cannot be null or empty");
        }

        HttpUrl httpUrl = HttpUrl.parse(url);
        if (httpUrl == null) {
            throw new IllegalArgumentException("url invalid: " + url);
        }

        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.addHeader("EnvParams", mConfig.envParams());
        requestBuilder.addHeader("User-Agent", mConfig.userAgent());

        Request.Builder builder;
        // Only POST is accepted, since a string body has no query-string form here.
        if (HttpMethod.POST.equals(method)) {
            // OkHttp encodes a string body as UTF-8 when the media type carries no charset.
            RequestBody requestBody = RequestBody.create(
                    MediaType.parse("application/x-www-form-urlencoded"), jsonData);
            builder = requestBuilder.url(httpUrl).post(requestBody);

        } else {
            throw new UnsupportedOperationException();
        }

        return builder.build();
    }

    private FormBody.Builder createFormBuilder(List<String> strings) {
        FormBody.Builder formBodyBuilder = new FormBody.Builder();
        // fill parameter
        final int PAIR = 2;
        // Same pairing rule as the query version: size 5 gives two pairs, and the fifth element is
        // dropped.
        if (strings != null && strings.size() != 0) {
            int times = strings.size() / PAIR;
            for (int i = 0; i < times; i++) {
                String name = strings.get(i * PAIR);
                String value = strings.get(i * PAIR + 1);
                if (!TextUtils.isEmpty(name) && value != null) {
                    // FormBody.Builder url-encodes names and values. An empty or null list still
                    // yields a valid, empty form body.
                    formBodyBuilder.add(name, value);
                }
            }
        }
        return formBodyBuilder;
    }

    private FormBody.Builder createFormBuilder(Map<String, String> nameValuePair) {
        FormBody.Builder formBodyBuilder = new FormBody.Builder();
        // fill parameter
        if (nameValuePair != null && nameValuePair.size() != 0) {
            for (Map.Entry<String, String> entry : nameValuePair.entrySet()) {
                String name = entry.getKey();
                String value = entry.getValue();
                if (!TextUtils.isEmpty(name) && value != null) {
                    formBodyBuilder.add(name, value);
                }
            }
        }
        return formBodyBuilder;
    }

    /**
     * Used by the progress-reporting upload. The client is not wrapped, so no response progress is
     * emitted.
     */
    private <T> void callAsynchronous(OkHttpClient httpClient,
                                      Request request, final HttpCallback<T> httpCallback) {
        Call call = httpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                httpCallback.onFailure(-1, "http request failed: " + call.request(), e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (!response.isSuccessful()) {
                    httpCallback.onFailure(response.code(), "http response failed: " + response, null);
                    response.close();
                    return;
                }

                // string() reads the whole body into memory and closes it, which returns the
                // connection to the pool.
                String body = response.body().string();
                // The Type returned by the callback's getTType decides the shape of the parsed
                // result.
                T result = Utils.fromJson(body, httpCallback.getTType());
                httpCallback.onSuccess(response.code(), result);
            }
        });
    }

    private <T> void callAsynchronousWithResponseProgress(OkHttpClient httpClient,
                                                          Request request, final HttpCallback<T> httpCallback) {
        // Wraps the client so that body reads are reported through httpCallback.onProgress before
        // the request is enqueued.
        OkHttpClient client =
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
            public void onResponse(Call call, Response response) throws IOException {
                if (!response.isSuccessful()) {
                    httpCallback.onFailure(response.code(), "http response failed: " + response, null);
                    response.close();
                    return;
                }

                // The full body is read before parsing, so onSuccess runs only after all progress
                // for the body has been reported.
                String body = response.body().string();
                T result = Utils.fromJson(body, httpCallback.getTType());
                httpCallback.onSuccess(response.code(), result);
            }
        });
    }

    private Response callSynchronize(OkHttpClient httpClient, Request request) {
        Response response;

        Call call = httpClient.newCall(request);
        try {
            // execute blocks the calling thread until the response headers arrive. On Android the
            // main thread would get NetworkOnMainThreadException.
            response = call.execute();

        } catch (Exception e) {
            // Transport failures carry no status code, only the request description and the cause.
            throw new HttpException("http request failed: " + request, e);
        }

        if (!response.isSuccessful()) {
            // The response is closed before throwing so its connection is released. code() still
            // works afterwards because it is stored on the Response object.
            response.close();
            throw new HttpException(response.code(), "http response failed: " + response);
        }

        // The caller owns the successful response and must consume or close its body.
        return response;
    }

    private <T> T responseToJson(Response response, Class<T> type) {
        try {
            // Reads the whole body and parses it into the given class; the read also closes the
            // body.
            return Utils.fromJson(response.body().string(), type);

        } catch (Exception e) {
            throw new HttpException("http response failed: " + response, e);
        }
    }

    private <T> T responseToJson(Response response, TType<T> type) {
        try {
            // Parses into the Type obtained from type.getTType(). Read and parse failures become
            // HttpException without a status code.
            return Utils.fromJson(response.body().string(), type.getTType());

        } catch (Exception e) {
            throw new HttpException("http response failed: " + response, e);
        }
    }

    private String responseToString(Response response) {
        try {
            // Reads the whole body as text; a failure during the read is wrapped without a status
            // code.
            return response.body().string();

        } catch (Exception e) {
            throw new HttpException("http response failed: " + response, e);
        }
    }

    private boolean copy(InputStream is, String dest, boolean overwrite)
            throws FileNotFoundException, IOException {
        File file = new File(dest);
        // Repeats the caller's existence check and returns false without touching an existing file
        // when overwrite is off.
        if (file.exists() && !overwrite) {
            return false;
        }

        // Opened with append false, so an existing file is truncated before writing begins.
        FileOutputStream os = new FileOutputStream(dest, false);
        try {
            // 255-byte chunks: a 1,000-byte body takes at least four reads (255, 255, 255, 235)
            // before read returns -1.
            byte[] buffer = new byte[255];
            while (true) {
                int len = is.read(buffer);
                if (len == -1) {
                    break;
                }
                os.write(buffer, 0, len);
            }

        } finally {
            // Only the output stream is closed here; the input stream belongs to the caller, who
            // closes it.
            Utils.CloseQuietly(os);
        }

        return true;
    }
}
