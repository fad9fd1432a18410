/*
 * Retrofit service with one POST call that sends nested string maps and emits, as an RxJava
 * Observable, a map from keys to RemoteConfigData.
 */
package com.cyvonex.app.lib.rcs.services;

import com.cyvonex.app.lib.rcs.net.bean.RemoteConfigData;

import java.util.Map;

import me.lanvitia.lib.network.annotation.NonRESTful;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface RemoteControlServices {

    @NonRESTful
    @POST("/gw/parentfastapp/api/app/homepage/launch")
    Observable<Map<String, RemoteConfigData>> setRemoteConfig(@Body Map<String, Map<String, String>> body);
}
