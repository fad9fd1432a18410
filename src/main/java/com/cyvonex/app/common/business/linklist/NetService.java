/*
 * Declares the Retrofit GET call that returns the link map for a bizType query parameter as an
 * RxJava Observable.
 */
package com.cyvonex.app.common.business.linklist;

import java.util.Map;

import me.lanvitia.lib.network.annotation.NonRESTful;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface NetService {

    @NonRESTful
    @GET("/gw/parentfastapp/api/app/link/v5/getLinkList")
    Observable<Map<String,String>> getLinkList(@Query("bizType")String bizType);
}
