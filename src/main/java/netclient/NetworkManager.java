package netclient;

import android.annotation.SuppressLint;
import android.content.Context;

import calladapter.ApiCallAdapterFactory;
import calladapter.ResponseWrapperCallAdapterFactory;

import interceptor.CommonParamsInterceptor;
import interceptor.DefaultInterceptor;
import interceptor.ExtraParamsInterceptor;
import interceptor.HeaderInterceptor;
import interceptor.HostSelectionInterceptor;
import interceptor.TrackerInterceptor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

import me.lanvitia.lib.network.Tracker;
import me.lanvitia.lib.network.dns.HttpDnsServiceProvider;

import okhttp3.Authenticator;
import okhttp3.Dispatcher;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/** Network 配置管理类 */
@Deprecated
public class NetworkManager {
    public static boolean initialized;
    public static CommonParamsInterceptor commonParams;
    public static ExtraParamsInterceptor extraParams;
    public static DefaultInterceptor interceptorHolder;
    @SuppressLint("StaticFieldLeak")
    public static TrackerInterceptor trackers;
    public static HostSelectionInterceptor hostSelector;
    public static HeaderInterceptor headerStore;
    public static Retrofit retrofit;

    public static void putHeader(String name, String value) {
        headerStore.putHeader(name, value);
    }

    public static OkHttpClient buildClient(Authenticator authenticator) {
        // buildClient reads the static interceptors, which stay null until init() has assigned
        // them.
        if (!initialized) {
            throw new RuntimeException("Must invoke init() first");
        }
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // A dispatcher on the shared pool means every client built here shares the same dispatcher
        // threads.
        builder.dispatcher(new Dispatcher(NetExecutors.getDispatcherExecutor()));
        // These calls register interceptors on the builder in this order. The header, host
        // selection and common-parameter interceptors are added through a(); the default,
        // extra-parameter and tracker interceptors through b(). Changing the order changes which
        // interceptor sees a request first.
        builder.a(headerStore);
        builder.a(hostSelector);
        builder.a(commonParams);
        builder.b(interceptorHolder);
        builder.b(extraParams);
        builder.b(trackers);
        // A null authenticator leaves the builder's default in place.
        if (authenticator != null) {
            builder.c(authenticator);
        }
        return builder.build();
    }

    public static Retrofit buildRetrofit(String baseUrl, OkHttpClient okHttpClient) {
        Retrofit.Builder builder = new Retrofit.Builder();
        builder.baseUrl(baseUrl);
        return builder
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(new ApiCallAdapterFactory())
                .addCallAdapterFactory(new ResponseWrapperCallAdapterFactory())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.createWithScheduler(NetExecutors.getIoScheduler()))
                .build();
    }

    public static HttpUrl getBaseUrl() {
        return retrofit == null ? null : retrofit.baseUrl();
    }

    public static void init(final Context context,
                            String[] hosts,
                            final Authenticator authenticator,
                            final Tracker... trackerArray) {
        if (context == null) {
            throw new IllegalArgumentException("context can`t be null, it will be used by Tracker");
        }
        // A null hosts array fails here with NullPointerException, not IllegalArgumentException.
        if (hosts.length == 0) {
            throw new IllegalArgumentException("hosts can`t be empty, it must include one baseUrl");
        }
        // HTTP DNS is given its own copy of all hosts, so later changes to the caller's array are
        // not seen.
        HttpDnsServiceProvider.init(context, null, new ArrayList<>(Arrays.asList(hosts)));
        headerStore = new HeaderInterceptor();
        hostSelector = new HostSelectionInterceptor(HostUtils.parseHosts(hosts));
        commonParams = new CommonParamsInterceptor();
        extraParams = new ExtraParamsInterceptor();
        trackers = new TrackerInterceptor(trackerArray);

        interceptorHolder = new DefaultInterceptor();

        // This flag must be set before buildClient runs on the next line, because buildClient
        // throws while it is false. Calling init again rebuilds every interceptor and the Retrofit
        // instance, and clients built earlier keep the old interceptors.
        initialized = true;
        // The first host becomes the base URL. For example, {"a.com", "b.com"} gives Retrofit
        // "a.com" as its base.
        retrofit = buildRetrofit(hosts[0], buildClient(authenticator));
    }

    /**
     * Parameters are added to the shared interceptor, so clients already built also pick them up.
     */
    public static void addCommonParams(Map<String, String> newParams) {
        if (!initialized) {
            throw new RuntimeException("Must invoke init() first");
        }
        commonParams.addParams(newParams);
    }

    public static void addExtraParams(Map<String, String> newParams) {
        if (!initialized) {
            throw new RuntimeException("Must invoke init() first");
        }
        extraParams.addParams(newParams);
    }


}
