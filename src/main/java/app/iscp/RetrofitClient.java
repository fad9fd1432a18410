/*
 * Builds one Retrofit instance per process, created when SingletonHolder is first touched; JVM
 * class initialization makes that creation happen once across threads. The OkHttp client gets a 5
 * second connect timeout, 10 second read and write timeouts, and a HeaderInterceptor. Retrofit
 * then adds RxJava call adapting and Gson conversion. The base URL is computed from
 * EvalConfig.serverUrl when the holder loads, so later changes to that setting do not reach the
 * existing instance.
 */
package app.iscp;

import app.evaluation.EvalConfig;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitClient {

    public Retrofit retrofit;
    public static final int CONNECT_TIMEOUT = 5;
    public static final int READ_TIMEOUT = 10;

    public static class SingletonHolder {
        public static final RetrofitClient INSTANCE = new RetrofitClient();

        private SingletonHolder() {}

        public static RetrofitClient getInstance() {
            return INSTANCE;
        }
    }

    public static RetrofitClient getInstance() {
        return RetrofitClient.SingletonHolder.getInstance();
    }

    public <T> T createService(Class<T> service) {
        return retrofit.create(service);

    }

    private RetrofitClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(CONNECT_TIMEOUT, TimeUnit.SECONDS);
        builder.readTimeout(READ_TIMEOUT, TimeUnit.SECONDS);
        builder.writeTimeout(READ_TIMEOUT, TimeUnit.SECONDS);
        builder.addInterceptor(new HeaderInterceptor.Builder().build());

        retrofit = new Retrofit.Builder()
                .client(builder.build())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl(com.cyvonex.app.net.config.APIConfig.local(EvalConfig.serverUrl))
                .build();
    }
}
