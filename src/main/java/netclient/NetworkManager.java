/*
 * Static, process-wide setup of the HTTP stack: init builds the interceptors from the host list,
 * marks the class initialized, then builds one OkHttp client and one Retrofit instance whose base
 * URL is the first host. buildClient, addCommonParams and addExtraParams throw until init has run.
 * The interceptors are static fields shared by every client built here; a second init replaces
 * them and the retrofit field, while clients built earlier keep the interceptor objects they were
 * given.
 */
package netclient;

import android.annotation.SuppressLint;
import android.content.Context;

import calladapter.ApiCallAdapterFactory;
import calladapter.ResponseWrapperCallAdapterFactory;

import httpinterceptor.HeaderInterceptor;
import httpinterceptor.HostInterceptor;
import httpinterceptor.ParamsInterceptor;
import httpinterceptor.TrackInterceptor;

import interceptor.DefaultInterceptor;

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
    public static ParamsInterceptor commonParams;
    public static ParamsInterceptor extraParams;
    public static DefaultInterceptor interceptorHolder;
    @SuppressLint("StaticFieldLeak")
    public static TrackInterceptor trackers;
    public static HostInterceptor hostSelector;
    public static HeaderInterceptor headerStore;
    public static Retrofit retrofit;

    public static void putHeader(String name, String value) {
        headerStore.putHeader(name, value);
    }

    /**
     * Application interceptors run once per call in the order added, before a connection is
     * chosen; network interceptors run afterwards for each network request, after redirects and
     * retries are decided.
     */
    public static OkHttpClient buildClient(Authenticator authenticator) {
        if (!initialized) {
            throw new RuntimeException("Must invoke init() first");
        }
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Handing the dispatcher the shared pool keeps OkHttp from creating its own threads for
        // asynchronous calls.
        builder.dispatcher(new Dispatcher(NetExecutors.getDispatcherExecutor()));
        // These calls register interceptors on the builder in this order. The header, host
        // selection and common-parameter interceptors are added through a(); the default,
        // extra-parameter and tracker interceptors through b(). Changing the order changes which
        // interceptor sees a request first.
        // a call that names a whole URL goes where the setting points (APIConfig.local), as the base URL does
        builder.addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                .url(com.cyvonex.app.net.config.APIConfig.local(chain.request().url().toString())).build()));
        builder.addInterceptor(headerStore);
        builder.addInterceptor(hostSelector);
        builder.addInterceptor(commonParams);
        builder.addNetworkInterceptor(interceptorHolder);
        builder.addNetworkInterceptor(extraParams);
        builder.addNetworkInterceptor(trackers);
        // With no authenticator OkHttp keeps its default, which does not retry after a 401 reply.
        if (authenticator != null) {
            builder.authenticator(authenticator);
        }
        return builder.build();
    }

    /**
     * Retrofit asks call adapter factories in the order they were added and uses the first one
     * that accepts a return type, so the error, API and envelope adapters are tried before the
     * RxJava adapter, which runs calls on the shared I/O scheduler.
     */
    public static Retrofit buildRetrofit(String baseUrl, OkHttpClient okHttpClient) {
        Retrofit.Builder builder = new Retrofit.Builder();
        builder.baseUrl(com.cyvonex.app.net.config.APIConfig.local(baseUrl));
        return builder
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                // answers on the main thread, as the app's own clients give them (the module's callbacks set views)
                .addCallAdapterFactory(new calladapter.ErrorCallAdapterFactory())
                .addCallAdapterFactory(new ApiCallAdapterFactory())
                // the module's servers answer in the app's envelope (code 200 is ok), as the app's own clients read it
                .addCallAdapterFactory(new ResponseWrapperCallAdapterFactory(com.cyvonex.app.net.api.ParentResponseWrapper.class))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.createWithScheduler(NetExecutors.getIoScheduler()))
                .build();
    }

    /**
     * Null until init has finished building the Retrofit instance.
     */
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
        // An empty array is rejected because hosts[0] becomes the base URL.
        if (hosts.length == 0) {
            throw new IllegalArgumentException("hosts can`t be empty, it must include one baseUrl");
        }
        // The DNS provider gets its own copy of the host list, so later changes to the caller's
        // array do not reach it.
        HttpDnsServiceProvider.init(context, null, new ArrayList<>(Arrays.asList(hosts)));
        headerStore = new HeaderInterceptor();
        hostSelector = new HostInterceptor(hosts);
        commonParams = new ParamsInterceptor();
        extraParams = new ParamsInterceptor();
        trackers = new TrackInterceptor(trackerArray);

        interceptorHolder = new DefaultInterceptor();

        // Set before the build because buildClient refuses to run while initialized is false.
        initialized = true;
        retrofit = buildRetrofit(hosts[0], buildClient(authenticator));
    }

    public static void addCommonParams(Map<String, String> newParams) {
        if (!initialized) {
            throw new RuntimeException("Must invoke init() first");
        }
        // The parameter objects are the ones already attached to the client built in init, so
        // parameters added later go to those same objects.
        commonParams.addParams(newParams);
    }

    public static void addExtraParams(Map<String, String> newParams) {
        if (!initialized) {
            throw new RuntimeException("Must invoke init() first");
        }
        extraParams.addParams(newParams);
    }


}
