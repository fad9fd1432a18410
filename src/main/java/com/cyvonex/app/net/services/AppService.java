/*
 * Retrofit endpoints returning RxJava Observables: appStart reads a plain String from a GET, and
 * appEventUpload posts a caller-built body and reads the reply as a MarketEvent.
 */
package com.cyvonex.app.net.services;

import com.cyvonex.app.net.bean.MarketEvent;

import me.lanvitia.lib.network.annotation.NonRESTful;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

import rx.Observable;

/**
 * 关于app本身的API
 */
public interface AppService {

    @NonRESTful
    @GET("/gw/parentfastapp/app/start")
    Observable<String> appStart();

    @POST("/gw/activity-api/api/activity/advBehavior/upload")
    Observable<MarketEvent> appEventUpload(@Body RequestBody json);
}
