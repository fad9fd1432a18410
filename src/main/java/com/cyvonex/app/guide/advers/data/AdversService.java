/*
 * Retrofit endpoint for the advert position lookup, returned as an RxJava Observable. The Java
 * parameter names differ from the query keys they fill.
 */
package com.cyvonex.app.guide.advers.data;

import java.util.List;

import me.lanvitia.lib.network.annotation.NonRESTful;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface AdversService {

    @GET("/gw/activity-preacher/api/activity/advPosition/getPositionInfoByCode")
    @NonRESTful
    Observable<List<AdverData>> getAdverInfo(@Query("studentId") String studentUId, @Query("code") String appId);

}
