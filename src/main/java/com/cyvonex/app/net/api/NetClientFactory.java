/*
 * Builds the Retrofit clients used for API calls, each on an OkHttp client with host, header,
 * params, custom and tracking interceptors and 10-second timeouts. The PARENT_APP client is cached
 * in a static field until reset() clears it. A PARENT_APP_UC_API client is built anew on each
 * call, with its host chosen from the session token. Headers, params and interceptor lists are
 * read from NetHelper and IdentityManager when a client is built, so changes to them reach the
 * cached client only after reset(). The public methods are synchronized on the class, so the cache
 * check and the rebuild do not interleave across threads.
 */
package com.cyvonex.app.net.api;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.cyvonex.app.identy.IdentityManager;
import com.cyvonex.app.net.config.APIConfig;
import com.cyvonex.app.net.config.ApiOtherConfig;
import com.cyvonex.app.net.helper.NetHelper;
import com.cyvonex.app.net.helper.NymphDataTracker;
import com.cyvonex.app.net.helper.SensorDataTracker;

import app.session.SessionHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import me.lanvitia.lib.network.ResponseWrapper;

import okhttp3.Authenticator;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.schedulers.Schedulers;

import calladapter.ErrorCallAdapterFactory;
import calladapter.ResponseWrapperCallAdapterFactory;

import httpinterceptor.HeaderInterceptor;
import httpinterceptor.HostInterceptor;
import httpinterceptor.ParamsInterceptor;
import httpinterceptor.ServerInterceptor;
import httpinterceptor.TrackInterceptor;

public class NetClientFactory {

    /**
     * Cached PARENT_APP client; null means the next getClient call builds one.
     */
    private static Retrofit parentClient;

    public enum NetClientType {
        PARENT_APP,//客户端主站
        PARENT_APP_UC_API,//手动拼接userhost的api接口
    }

    /**
     * Used for the connect, read and write timeouts: 10000 ms is 10 seconds.
     */
    private static final long REQUEST_TIMEOUT_MILLISECONDS = 10000L;

    public static synchronized Retrofit getClient() {
        return getClient(NetClientFactory.NetClientType.PARENT_APP);
    }

    public static synchronized void reset() {
        parentClient = null;
    }

    /**
     * Each UC_API call builds a fresh client, so it picks up the current headers and session every
     * time.
     */
    public static synchronized Retrofit getClient(NetClientType type) {
        Retrofit retrofit = null;
        switch (type) {
            case PARENT_APP:
                if (parentClient == null) {
                    parentClient = buildParentAppRetrofit(type);
                }
                retrofit = parentClient;
                break;
            case PARENT_APP_UC_API:
                retrofit = buildParentAppRetrofit_UCHOST(type);
                break;
            default:
                retrofit = buildOtherRetrofit();
                break;
        }
        return retrofit;
    }

    private static Retrofit buildClient(NetClientType type, OkHttpClient client) {
        switch (type) {
            case PARENT_APP:
                return buildRetrofitClient(APIConfig.sParentAppHost, client, ParentResponseWrapper.class, null);

            case PARENT_APP_UC_API:
                // The base URL follows the session token: "stage" selects the stage host, and the
                // other cases select the pre or online host. This matches the host list built in
                // buildParentAppRetrofit_UCHOST.
                return buildRetrofitClient(TextUtils.equals(SessionHolder.getInstance(null).getToken(), "stage") ? ApiOtherConfig.APIHOST_STAGE
                        : TextUtils.equals(SessionHolder.getInstance(null).getToken(), "") ? ApiOtherConfig.APIHOST_PRE
                        : ApiOtherConfig.APIHOST_ONLINE, client, ParentResponseWrapper.class, null);

            default:
                return buildRetrofitClient(APIConfig.sParentAppHost, client, ParentResponseWrapper.class, null);
        }
    }

    /**
     * Uses the given Gson, or a default one when it is null. A null wrapper class selects the
     * adapter factory's default wrapper. Retrofit tries call adapter factories in the order they
     * were added, so the error and wrapper adapters get the first chance, ahead of the RxJava
     * adapter, whose calls subscribe on the io scheduler.
     */
    private static Retrofit buildRetrofitClient(String url, OkHttpClient client, Class<? extends ResponseWrapper> responseWrapperClass, Gson gson) {
        return new Retrofit.Builder()
                .baseUrl(url)
                .client(client)
                // enqueue() callbacks on the main thread, as Retrofit's Android platform gives them
                // (said here, since Retrofit picks that platform by the VM's name, not by Android)
                .callbackExecutor(command -> new android.os.Handler(android.os.Looper.getMainLooper()).post(command))
                .addConverterFactory(gson == null ? GsonConverterFactory.create() : GsonConverterFactory.create(gson))
                .addCallAdapterFactory(new ErrorCallAdapterFactory())
                .addCallAdapterFactory(responseWrapperClass == null ? new ResponseWrapperCallAdapterFactory() : new ResponseWrapperCallAdapterFactory(responseWrapperClass))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.createWithScheduler(Schedulers.io()))
                .build();
    }

    /**
     * Assembles one client. HostInterceptor gets the candidate hosts, HeaderInterceptor gets a
     * copy of NetHelper's common headers, ParamsInterceptor gets the identity map, and
     * TrackInterceptor gets both trackers.
     */
    private static Retrofit getRetrofit(ArrayList<String> hostList, NetClientType type) {

        HostInterceptor hostInterceptor = new HostInterceptor(hostList.toArray(new String[0]));

        HeaderInterceptor headerInterceptor = new HeaderInterceptor();
        Map<String, String> hashMap = new HashMap<>();
        for (Map.Entry<String, String> entry : NetHelper.getInstance().getCommonHeaders().entrySet()) {
            // Skips null entries here and, below, any pair with an empty key or value, such as an
            // Authorization entry with no token.
            if (entry == null) {
                continue;
            }
            String key = entry.getKey();
            String value = entry.getValue();
            if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                hashMap.put(key, value);
            }
        }
        headerInterceptor.setHeaders(hashMap);


        ParamsInterceptor paramsInterceptor = new ParamsInterceptor();
        paramsInterceptor.setParams(IdentityManager.getInstance().toMap());

        TrackInterceptor trackInterceptor = new TrackInterceptor(new NymphDataTracker(), new SensorDataTracker());

        OkHttpClient client = buildOkClient(null, hostInterceptor, headerInterceptor, paramsInterceptor, NetHelper.getInstance().getInterceptorList(), NetHelper.getInstance().getNetworkInterceptorList(), trackInterceptor, null, REQUEST_TIMEOUT_MILLISECONDS);
        return buildClient(type, client);
    }

    /**
     * The host list holds the main API host first, then the backup host.
     */
    private static Retrofit buildParentAppRetrofit(NetClientType type) {
        ArrayList<String> hostList = new ArrayList<>();
        hostList.add(APIConfig.sParentAppHost);
        hostList.add(APIConfig.sParentAppBackHost);
        return getRetrofit(hostList, type);
    }

    private static Retrofit buildParentAppRetrofit_UCHOST(NetClientType type) {
        ArrayList<String> hostList = new ArrayList<>();

        if (TextUtils.equals(SessionHolder.getInstance(null).getToken(), "stage"))
            hostList.add(ApiOtherConfig.APIHOST_STAGE);
        else if (TextUtils.equals(SessionHolder.getInstance(null).getToken(), ""))
            hostList.add(ApiOtherConfig.APIHOST_PRE);
        else
            hostList.add(ApiOtherConfig.APIHOST_ONLINE);

        return getRetrofit(hostList, type);
    }

    private static Retrofit buildOtherRetrofit() {
        return null;
    }
    /**
     * Application interceptors run in the order they are added: server, host, header, params, the
     * NetHelper list, then tracking. Network interceptors run once a connection is in place. Null
     * arguments and null list items are skipped. Only the connect timeout comes from the
     * parameter; read and write use 10 seconds in every case.
     */
    private static OkHttpClient buildOkClient(@Nullable ServerInterceptor serverInterceptor, @Nullable HostInterceptor hostInterceptor,
                                              @Nullable HeaderInterceptor headerInterceptor, @Nullable ParamsInterceptor paramsInterceptor,
                                              @Nullable List<Interceptor> interceptors, @Nullable List<Interceptor> networkInterceptors,
                                              @Nullable TrackInterceptor trackInterceptor,
                                              @Nullable Authenticator authenticator,
                                              long connectTimeoutMills) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();

        if (serverInterceptor != null) {
            builder.addInterceptor(serverInterceptor);
        }
        if (hostInterceptor != null) {
            builder.addInterceptor(hostInterceptor);
        }
        if (headerInterceptor != null) {
            builder.addInterceptor(headerInterceptor);
        }
        if (paramsInterceptor != null) {
            builder.addInterceptor(paramsInterceptor);
        }
        if (interceptors != null) {
            for (Interceptor interceptor : interceptors) {
                if (interceptor == null) {
                    continue;
                }
                builder.addInterceptor(interceptor);
            }
        }
        if (trackInterceptor != null) {
            builder.addInterceptor(trackInterceptor);
        }
        if (networkInterceptors != null) {
            for (Interceptor interceptor : networkInterceptors) {
                if (interceptor == null) {
                    continue;
                }
                builder.addNetworkInterceptor(interceptor);
            }
        }

        if (authenticator != null) {
            builder.authenticator(authenticator);
        }

        builder.connectTimeout(connectTimeoutMills, TimeUnit.MILLISECONDS);
        builder.readTimeout(REQUEST_TIMEOUT_MILLISECONDS, TimeUnit.MILLISECONDS);
        builder.writeTimeout(REQUEST_TIMEOUT_MILLISECONDS, TimeUnit.MILLISECONDS);

        return builder.build();
    }
}
