/*
 * Keeps the on/off switch for the review option, backed by a stored preference and refreshed from
 * the server. getShowView reads the preference once, defaulting to true, and answers later calls
 * from cachedShowView. fetchAppReviewStatus queries the common host, writes a valid result to the
 * preference and then reports it. Writing the preference does not touch cachedShowView, so
 * getShowView returns the earlier value until clearCachedShowView resets it.
 */
package com.cyvonex.app.obvira.utils.review;

import com.melderio.cyvonex.engine.network.response.CommonResponse;

import app.context.AppContext;
import app.util3.PrefsHelper;

import com.melderio.cyvonex.engine.network.callback.ResponseCallback;

import netclient.NetworkUtils;

import network.config.NetworkConfig;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 应用评价状态查询工具
 */
public class AppReviewStatusUtils {

    public static final String SHOW_VIEW = "AI_SHOW_VIEW";

    /**
     * The field is boxed so that null can mean "not yet read", which is distinct from a stored
     * false.
     */
    public static Boolean cachedShowView; // 内存缓存，减少重复读取SP

    /**
     * 对外接口：统一回调
     */
    public interface StatusListener {
        /**
         * 获取到开关状态
         * @param showView 开关状态
         */
        void onGetData(boolean showView);
        /**
         * 数据获取失败
         */
        void onError();
    }

    /**
     * 统一调度状态
     */
    public static void dispatchStatus(StatusListener listener, boolean showView) {
        notifyStatus(listener, showView);
    }

    /**
     * 统一调度错误
     */
    public static void dispatchError(StatusListener listener) {
        notifyError(listener);
    }

    /**
     * 触发状态回调
     */
    public static void notifyStatus(StatusListener listener, boolean showView) {
        if (listener != null) {
            listener.onGetData(showView);
        }
    }

    /**
     * 触发错误回调
     */
    public static void notifyError(StatusListener listener) {
        if (listener != null) {
            listener.onError();
        }
    }
    /**
     * 读取本地展示状态
     * @return true: 显示评论选项(默认显示),false: 隐藏评论选项
     */
    public static boolean readShowViewPref() {
        return PrefsHelper.getBoolean(AppContext.getContext(), SHOW_VIEW, true);
    }

    /**
     * 获取本地展示状态
     * @return true: 显示评论选项(默认显示),false: 隐藏评论选项
     */
    public static boolean getShowView() {
        // Storage is read only on the first call after start or after clearCachedShowView. For
        // example, a stored false gives false, and no stored value gives true.
        if (cachedShowView == null) {
            cachedShowView = readShowViewPref();
        }
        return cachedShowView;
    }

    /**
     * 获取应用评论状态，成功后写入本地存储
     * @param listener 取数结果接口
     */
    public static void fetchAppReviewStatus(StatusListener listener) {
        NetworkUtils.getClient(NetworkConfig.getHost("common"))
                .create(ReviewService.class)
                .appReviewStatus().enqueue(new ResponseCallback<CommonResponse<Boolean>>() {
                    @Override
                    public void onFailure(String s, int i) {
                        // 请求失败
                        dispatchError(listener);
                    }

                    @Override
                    public void onResponse(Call<CommonResponse<Boolean>> call, Response<CommonResponse<Boolean>> response) {
                        // getData() is checked for null before it is unboxed into result, which
                        // keeps the boolean conversion from throwing.
                        if (response.body() == null || response.body().getData() == null || !response.isSuccessful() || !response.body().isSuccess()) {
                            // 请求失败
                            dispatchError(listener);
                            return;
                        }

                        // 请求成功
                        boolean result = response.body().getData();
                        // The preference is written before the listener runs, so readShowViewPref
                        // called inside onGetData already sees the new value.
                        PrefsHelper.putBoolean(AppContext.getContext(), SHOW_VIEW, result);
                        dispatchStatus(listener, result);
                    }
                });
    }

    /**
     * 清空内存缓存（用于强制重新读取）
     */
    public static void clearCachedShowView() {
        cachedShowView = null;
    }
}
