/*
 * Retrofit interface that fetches a student's new-reminder counts as an RxJava Observable; the
 * request runs on subscription.
 */
package com.cyvonex.app.study.controler;

import me.lanvitia.lib.network.annotation.NonRESTful;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface NetService {

    @NonRESTful
    @GET("/gw/parentfastapp/api/app/my/v3/getNewRemind")
    Observable<ReminderBean> getReminderCount(@Query("studentId") String id);

}
