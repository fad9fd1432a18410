/*
 * Retrofit declarations for the popup endpoints, each returning an RxJava Observable: fetching a
 * student's home-page popups as raw JSON objects, a binding call, and providing vouchers.
 */
package com.cyvonex.app.study.popup.net;

import cn.com.cyvonex.engine.suits.vklogincore.net.BaseModel;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import me.lanvitia.lib.network.annotation.NonRESTful;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface PopupService {
    /**
     * 按学生获取家长端首页弹窗列表
     */
    @NonRESTful
    @GET("/gw/parentfastapp/api/app/popup/v3/homepage/getPopupByStudentId")
    Observable<List<JsonObject>> getAppHomePagePopupListByStudent(@Query("studentId") String studentId);

    @POST("/gw/union-account/account/wechat/app/binding")
    Observable<BaseModel<Boolean>> bindWeChat(@Query("thirdPartyCode") String thirdPartyCode,
                                              @Query("appId") String appCode);

    /**
     * 发放优惠券
     */
    @NonRESTful
    @POST("/api/app/homepage/provideVoucher")
    Observable<String> provideVoucher(@Query("studentId") String studentId,
                                      @Query("couponNos") ArrayList<String> couponNos);
}
