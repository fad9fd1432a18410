/*
 * Retrofit GET whose whole request URL is the argument, emitting a media-info response as an
 * RxJava Observable.
 */
package com.cyvonex.playbacksdk.api;

import retrofit2.http.GET;
import retrofit2.http.Url;

import rx.Observable;

public interface PlaybackReplayService {

    @GET
    Observable<MediaInfoResp> getMediaInfo(@Url String url);
}
