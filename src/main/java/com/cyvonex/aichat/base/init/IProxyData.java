/*
 * Host-side hooks the chat module calls for the open-mode data, parent and student ids, opening an
 * H5 url, common request params, the token and the login state.
 */
package com.cyvonex.aichat.base.init;

import java.util.Map;

import app.aichat.init.OtherData;

public interface IProxyData {
    /**
     * 获取DK打开方式
     * **/
    OtherData getOtherData();
    long getParentId();
    long getStudentId();
    void goH5(String url);
    /**
     * 获取公共参数
     * **/
    Map<String, String> getCommonRequestParams();
    /**
     * 获取TOKEN
     * **/
    String getToken();
    /**
     * 是否登入
     * **/
    boolean isLogin();
}
