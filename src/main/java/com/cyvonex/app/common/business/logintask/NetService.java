/*
 * Declares a Retrofit form-encoded POST that sends a studentId field and emits the response body
 * as a String.
 */
package com.cyvonex.app.common.business.logintask;

import me.lanvitia.lib.network.annotation.NonRESTful;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public interface NetService {

    @NonRESTful
    @FormUrlEncoded
    @POST("/gw/parentfastapp/api/app/bookclass/v3/initTask")
    Observable<String> getLoginDuty(@Field("studentId")String studentId);
}
