/*
 * Declares the Retrofit endpoints for the activity video screens: two GET queries fetch an
 * activity's video details and a page of frames, and two POSTs request an upload token and report
 * a finished upload. Each call returns an RxJava Observable, so nothing is sent until something
 * subscribes. The POST bodies are raw RequestBody objects that the caller must build and encode
 * itself.
 */
package com.cyvonex.showtimeparent.network.api;

import com.cyvonex.showtimeparent.network.bean.FrameList;
import com.cyvonex.showtimeparent.network.bean.TokenData;
import com.cyvonex.showtimeparent.network.bean.UstVideo;

import java.util.Map;

import me.lanvitia.lib.network.annotation.NonRESTful;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface VideoApiService {
    @NonRESTful
    @GET("/rest/activity/api/activity/user/activity/activityExtInfo")
    Observable<UstVideo> activityExtInfo(@Query("studentId") String studentId, @Query("activityId") String activityId);

    @NonRESTful
    @GET("/rest/activity/api/activity/user/activity/getVideoExtList")
    Observable<FrameList> getFrameList(
            @Query("studentId") String studentId,
            @Query("activityId") String activityId,
            @Query("pageNo") int pageNo,
            @Query("pageSize") int pageSize,
            @Query("types") int types
    );


    @NonRESTful
    @POST("/rest/activity/api/activity/user/upload/getIpadToken")
    Observable<TokenData> getToken(@Body RequestBody requestBody);

    @NonRESTful
    @POST("/rest/activity/api/activity/user/upload/uploadCallBack")
    Observable<Map<String, String>> uploadCallBack(@Body RequestBody requestBody);
}
