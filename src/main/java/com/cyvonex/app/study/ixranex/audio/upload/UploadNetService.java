/*
 * Retrofit declaration of the upload endpoint: a multipart POST that carries one file part, sends
 * the business type as a query parameter and returns an Observable string.
 */
package com.cyvonex.app.study.ixranex.audio.upload;

import me.lanvitia.lib.network.annotation.NonRESTful;

import okhttp3.MultipartBody;

import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

import rx.Observable;

public interface UploadNetService {
    /**
     * 文件上传
     */
    @NonRESTful
    @Multipart
    @POST("/gw/parentfastapp/api/app/file/common/upload")
    Observable<String> upload( @Query("businessType") String businessType,@Part MultipartBody.Part file);
}
