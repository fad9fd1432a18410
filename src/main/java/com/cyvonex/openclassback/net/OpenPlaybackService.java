/*
 * Retrofit service declaration that uses an RxJava 1 Observable to fetch a class's replay data.
 */
package com.cyvonex.openclassback.net;

import com.cyvonex.openclassback.module.OpenPlaybackRep;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import rx.Observable;

public interface OpenPlaybackService {
    /**
     * classId fills the path segment. Each joinInfo entry becomes an extra query parameter and
     * each headers entry becomes a request header. The Observable emits the parsed
     * OpenPlaybackRep.
     */
    @GET("/api/vps/service/openclass/gw/parent/{classId}/replay/mobile")
    Observable<OpenPlaybackRep> getOpenPlaybackData(
            @Path("classId") String classId,
            @Query("studentId") String studentId,
            @Query("parentId") String parentId,
            @QueryMap Map<String, String> joinInfo,
            @HeaderMap Map<String, String> headers
    );
}
