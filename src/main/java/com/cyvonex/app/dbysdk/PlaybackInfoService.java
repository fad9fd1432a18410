/*
 * Retrofit interface that fetches {roomId}/playback.dat relative to the base URL as a raw
 * ResponseBody and leaves parsing to the caller.
 */
package com.cyvonex.app.dbysdk;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

/**
 * 获取回放信息
 */
public interface PlaybackInfoService {
    @GET("{roomId}/playback.dat")
    Call<ResponseBody> getPlaybackInfo(@Path("roomId") String roomId);
}
