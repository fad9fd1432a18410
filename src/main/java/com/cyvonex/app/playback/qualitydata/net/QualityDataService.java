/*
 * Retrofit interface for the quality server. Each call posts its bean as the JSON body to a path
 * relative to the base URL the service is built with, and returns an Observable that sends nothing
 * until subscribed.
 */
package com.cyvonex.app.playback.qualitydata.net;

import com.cyvonex.app.playback.qualitydata.bean.QualityEventBean;
import com.cyvonex.app.playback.qualitydata.bean.QualityHeartBean;

import retrofit2.http.Body;
import retrofit2.http.POST;
import rx.Observable;

/**
 * The quality server's two calls (QualityReporter): an event and a heartbeat, each posted as JSON.
 */
public interface QualityDataService {
    @POST("event")
    Observable<Object> eventRequset(@Body QualityEventBean bean);

    @POST("heartbeat")
    Observable<Object> heartRequset(@Body QualityHeartBean bean);
}
