/*
 * Retrofit declarations for the two POST calls used by Uploader. Their full URLs override any base
 * URL: one fetches the upload folder and names, the other reports completion.
 */
package com.cyvonex.takephoto.upload;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

import uploadapi.NetworkUtils2;

public interface ApiService {
    @POST("https://gateway-curriculum.example/homework/api/hw/common/general/getToken")
    Observable<TakePhotoResulte> getToken(@Body RequestBody params);

    @POST("https://gateway-curriculum.example/homework/api/hw/common/general/uploadCallBack")
    Observable<NetworkUtils2> uploadCallBack(@Body RequestBody params);
}
