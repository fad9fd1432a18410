/*
 * Retrofit endpoint that posts a JSON body reporting a finished material download. The reply
 * arrives as a String.
 */
package com.cyvonex.app.module_materials.preview;

import me.lanvitia.lib.network.annotation.NonRESTful;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface PreviewService {

    @NonRESTful
    @POST("/gw/parentfastapp/api/app/studyMaterials/common/feedbackDownloadStatus")
    Observable<String> downloadStatus(@Body RequestBody body);
}
