/*
 * Requests the floating-ad configuration for an ad position over Retrofit and keeps the last good
 * result in a static field. fetchFloatingAdConfig enqueues the request. A failure or an unusable
 * response reaches the listener through dispatchError, while a usable one is stored in currentAd
 * first and then passed to onGetData. getCurrentAd and getCachedAd both read that field, which is
 * null until the first successful fetch and keeps its old value when a later fetch fails.
 */
package com.cyvonex.app.obvira.utils.ad;

import com.melderio.cyvonex.engine.network.response.CommonResponse;
import com.cyvonex.app.obvira.utils.ad.bean.FloatingAdBean;
import com.cyvonex.app.net.api.NetClientFactory;

import com.melderio.cyvonex.engine.network.callback.ResponseCallback;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 悬浮广告工具类
 * 封装接口请求与内存缓存
 */
public class FloatingAdUtils {

    /**
     * 广告配置回调接口
     */
    public interface AdConfigListener {
        void onGetData(FloatingAdBean data);
        void onError();
    }

    // 缓存字段（无SharedPreferences，仅内存缓存）
    public static FloatingAdBean currentAd;

    public static FloatingAdBean getCurrentAd() {
        return currentAd;
    }

    public static FloatingAdBean setCurrentAd(FloatingAdBean ad) {
        currentAd = ad;
        return currentAd;
    }

    // 统一调度数据
    public static void dispatchAdData(AdConfigListener listener, FloatingAdBean data) {
        notifyAdData(listener, data);
    }

    // 统一调度错误
    public static void dispatchError(AdConfigListener listener) {
        notifyError(listener);
    }

    // 触发错误回调
    public static void notifyError(AdConfigListener listener) {
        // A null listener is allowed; the callback is then simply skipped.
        if (listener != null) {
            listener.onError();
        }
    }


    /**
     * 获取缓存的广告数据（内存缓存）
     */
    public static FloatingAdBean getCachedAd() {
        return currentAd;
    }

    /**
     * 请求后台广告配置
     * @param adPosition 广告位
     * @param listener 回调
     */
    public static void fetchFloatingAdConfig(String adPosition, AdConfigListener listener) {

        // 创建 Retrofit 服务并发起请求
        FloatingAdService service = NetClientFactory.getClient().create(FloatingAdService.class);
        Call<CommonResponse<FloatingAdBean>> call = service.getFloatingAdConfig(adPosition);

        call.enqueue(new ResponseCallback<CommonResponse<FloatingAdBean>>() {
            @Override
            public void onFailure(String message, int statusCode) {
                dispatchError(listener);
            }

            @Override
            public void onResponse(Call<CommonResponse<FloatingAdBean>> call, Response<CommonResponse<FloatingAdBean>> response) {

                // The body null check comes first, so the later body() calls cannot throw. The
                // data must also be non-null, and both the HTTP status and the body's own success
                // flag must hold; otherwise the listener gets onError.
                if (response.body() == null || response.body().getData() == null || !response.isSuccessful() || !response.body().isSuccess()) {

                    // 请求失败
                    dispatchError(listener);
                    return;

                }

                // 请求成功
                currentAd = setCurrentAd(response.body().getData());
                // 调度数据（缓存后再回调）
                dispatchAdData(listener, getCurrentAd());
            }
        });
    }

    /**
     * 触发数据回调
     */
    public static void notifyAdData(AdConfigListener listener, FloatingAdBean data) {
        if (listener != null) {
            listener.onGetData(data);
        }
    }
}
