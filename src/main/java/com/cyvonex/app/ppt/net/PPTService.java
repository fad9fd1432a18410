/*
 * Retrofit endpoint that fetches a class's courseware by student id and online class id, sent as
 * query parameters, as an RxJava Observable.
 */
package com.cyvonex.app.ppt.net;

import me.lanvitia.lib.network.annotation.NonRESTful;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface PPTService {

    @NonRESTful
    @GET("/gw/parentfastapp/api/app/homepage/getCoursewareByOnlineClassId")
    Observable<PPTInfoClassBean> getCoursewareByOnlineClassId(@Query("studentId") String studentId, @Query("onlineClassId") String onlineClassId);

}
