/*
 * Declares a Retrofit form-encoded POST that sends a story id and a time value and emits the
 * server's boolean reply as an RxJava Observable.
 */
package com.cyvonex.app.lib.audio.player.net.services;

import me.lanvitia.lib.network.annotation.NonRESTful;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public interface AudioServices {

    @NonRESTful
    @FormUrlEncoded
    @POST("/gw/activity-api/api/activity/bedtimeStory/play")
    Observable<Boolean> syncAudioToReferral(@Field("storyId") long storyId, @Field("time") int time);
}
