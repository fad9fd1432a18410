/*
 * Declares a single Retrofit GET call that returns the message-center list as an RxJava
 * Observable, sending the given start time as the startTime query parameter.
 */
package com.cyvonex.app.message.net.services;

import com.cyvonex.app.message.net.bean.MessageItemBean;

import java.util.List;

import me.lanvitia.lib.network.annotation.NonRESTful;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface MessageService {
    @NonRESTful
    @GET("/api/app/message/getMessageList")
    Observable<List<MessageItemBean>> getMessageCenterList(@Query("startTime") String times);

}
