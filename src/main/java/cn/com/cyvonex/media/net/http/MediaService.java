/*
 * Retrofit interface for the media endpoints, instantiated once by MediaServiceUtil. Both calls
 * send their parameters as URL query entries from the map.
 */
package cn.com.cyvonex.media.net.http;

import cn.com.cyvonex.media.net.bean.RecordInfo;
import cn.com.cyvonex.media.net.bean.VideoSeenBean;

import com.cyvonex.study.network.BaseModle;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public interface MediaService {

    @Headers({
            "Content-Type: application/json",
            "Accept: application/json"
    })
    @POST("api/android/pad/material/video/alreadySeen")
    Observable<BaseModle<VideoSeenBean>> getAlreadySeen(@QueryMap Map<String, Object> params);

    /**
     * GET call returning the RecordInfo model for the given query parameters.
     */
    @Headers({
            "Content-Type: application/json",
            "Accept: application/json"
    })
    @GET("api/android/pad/material/audio/getRecordInfo")
    Observable<BaseModle<RecordInfo>> getRecordInfo(@QueryMap Map<String, Object> params);
}
