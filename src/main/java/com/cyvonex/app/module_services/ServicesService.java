/*
 * Retrofit interface declaring four GET endpoints: service progress, hot questions, shortcut tool
 * groups and a configuration lookup. Each endpoint takes its arguments as query parameters and
 * returns an RxJava 1 Observable of the parsed bean or list. Each request is sent only when the
 * returned Observable is subscribed.
 */
package com.cyvonex.app.module_services;

import com.cyvonex.app.module_services.bean.FavoriteBean;
import com.cyvonex.app.module_services.bean.OperationBannerBean;
import com.cyvonex.app.module_services.bean.ServicesProgressBean;
import com.cyvonex.app.module_services.bean.UtilsGroupBean;

import java.util.ArrayList;
import java.util.List;

import me.lanvitia.lib.network.annotation.NonRESTful;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface ServicesService {

    @NonRESTful
    @GET("/gw/parentfastapp/api/app/autoService/v3/serviceProgress")
    Observable<ServicesProgressBean> getServiceProgress(
            @Query("parentId") String parentId,
            @Query("studentId") String studentId);

    @NonRESTful
    @GET("/gw/parentfastapp/api/app/autoService/v3/getHotQuestions")
    Observable<FavoriteBean> getNewFavoriteList(@Query("studentId") String studentId);

    @NonRESTful
    @GET("/gw/parentfastapp/api/app/autoService/v3/shortcutToolGroup")
    Observable<ArrayList<UtilsGroupBean>> getUtilsGroupInfo(@Query("studentId") String studentId);

    /**
     * The code query parameter selects which configuration entry is returned as the banner list.
     */
    @NonRESTful
    @GET("/gw/parentfastapp/api/app/configer/getConfig")
    Observable<List<OperationBannerBean>> getOperateBannerList(@Query("code") String code);

}
