/*
 * Declares the Retrofit endpoints of the playback and non-core gateways as RxJava Observables.
 * Every method also takes a map of common query parameters and a map of headers, both of which
 * RequestHeaders builds. Because each path starts with a slash, Retrofit resolves it from the root
 * of whichever base URL the host configuration supplies.
 */
package com.cyvonex.app.playback.net;

import com.cyvonex.app.playback.net.moudle.AdModel;
import com.cyvonex.app.playback.net.moudle.GatewayResponseBean;
import com.cyvonex.app.playback.net.moudle.KeysMomentModel;
import com.cyvonex.app.playback.net.moudle.ShareRequestBean;
import com.cyvonex.app.playback.net.moudle.ShareResponseBean;
import com.cyvonex.app.playback.net.moudle.ShareResultResponseBean;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import rx.Observable;

public interface PlaybackService {

    /**
     * Fetches a class's playback data for one student. classId fills the {classId} path segment.
     */
    @GET("/api/parent/class/{classId}/app")
    Observable<GatewayResponseBean> getPlaybackData(
            @Path("classId") String classId,
            @Query("studentId") String studentId,
            @Query("studentName") String studentName,
            @QueryMap Map<String, String> commonParams,
            @HeaderMap Map<String, String> headers
    );

    /**
     * Sends the request bean as the request body to create a share.
     */
    @POST("/api/parent/class/addsharevps/app/")
    Observable<ShareResponseBean> getGenerateShare(
            @Body ShareRequestBean shareRequestBean,
            @QueryMap Map<String, String> commonParams,
            @HeaderMap Map<String, String> headers
    );

    @GET("/api/parent/class/sharevps/app")
    Observable<ShareResultResponseBean> getShareRequest(
            @Query("sessionId") String sessionId,
            @Query("studentId") String studentId,
            @QueryMap Map<String, String> commonParams,
            @HeaderMap Map<String, String> headers
    );

    @GET("/api/noncore/class/student/issued/advertise")
    Observable<AdModel> getAdData(
            @Query("classId") String classId,
            @Query("studentId") String studentId,
            @QueryMap Map<String, String> commonParams,
            @HeaderMap Map<String, String> headers
    );

    /**
     * Fetches the key moments of a class replay. The path matches
     * NoncoreHostConfig.keys_moment_url.
     */
    @GET("/api/noncore/class/{classId}/replay/frame")
    Observable<KeysMomentModel> getKeysMoment(
            @Path("classId") String classId,
            @Query("studentId") String studentId,
            @Query("serviceType") String serviceType,
            @QueryMap Map<String, String> commonParams,
            @HeaderMap Map<String, String> headers
    );

    /**
     * Posts a cancel request for the given sessionId; the response is read as a String.
     */
    @POST("/api/noncore/class/replay/cancel")
    Observable<String> cancelRecord(
            @Query("sessionId") String sessionId,
            @QueryMap Map<String, String> commonParams,
            @HeaderMap Map<String, String> headers
    );

}
