/*
 * Declares the Retrofit endpoints for the KTV recording feature. Each call returns an RxJava
 * Observable that emits the parsed response when subscribed. The init and token calls send a
 * request body along with the student id query. The delete, list and resource calls pass every
 * input as a query parameter, and share is keyed by online class and parent instead of student.
 */
package com.cyvonex.app.ktv.net.services;

import com.cyvonex.app.ktv.net.bean.AccessTokenBean;
import com.cyvonex.app.ktv.net.bean.KTVResourceBean;
import com.cyvonex.app.ktv.net.bean.KTVWorks;
import com.cyvonex.app.ktv.net.bean.KtvShareBean;
import com.cyvonex.app.ktv.net.model.AccessToken;

import me.lanvitia.lib.network.annotation.NonRESTful;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

import cyvonex.app.uploadsdk.model.TokenReqModel;

public interface KtvService {

    @NonRESTful
    @POST("/gw/parentfastapp/api/wintercamp/KTV/init")
    Observable<Boolean> compoundKtv(@Query("studentId") String studentId, @Body AccessToken accessToken);

    @NonRESTful
    @GET("/gw/parentfastapp/api/wintercamp/KTV/del")
    Observable<Boolean> deleteKtv(@Query("studentId") String studentId, @Query("lessonId") String lessonId, @Query("ktvId") int ktvId);

    @NonRESTful
    @POST("/gw/parentfastapp/api/wintercamp/KTV/share")
    Observable<KtvShareBean> shareKtv(@Query("onlineClassId") String onlineClassId, @Query("parentId") String parentId);

    @NonRESTful
    @GET("/gw/parentfastapp/api/wintercamp/KTV/getList")
    Observable<KTVWorks> getKtvWorkList(@Query("studentId") String studentId, @Query("lessonId") String lessonId, @Query("pageNum") int pageNum);

    @NonRESTful
    @GET("/gw/parentfastapp/api/wintercamp/KTV/getResource")
    Observable<KTVResourceBean> getKtvResourceList(@Query("studentId") String studentId, @Query("lessonId") String lessonId);

    /**
     * The token request body is a model from the upload SDK, posted with the student id as a query
     * parameter.
     */
    @NonRESTful
    @POST("/gw/parentfastapp/api/wintercamp/KTV/getAccessToken")
    Observable<AccessTokenBean>
    getAccessToken(@Query("studentId") String studentId, @Body TokenReqModel request);


}
