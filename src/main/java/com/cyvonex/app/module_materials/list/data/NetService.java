/*
 * Retrofit service for the materials list, returning RxJava 1 Observables. getMaterialList fetches
 * one page for a student by currentPage and pageSize. deleteMaterial posts a DeleteMaterialRequest
 * as the JSON body and emits a Boolean.
 */
package com.cyvonex.app.module_materials.list.data;

import java.util.ArrayList;

import me.lanvitia.lib.network.annotation.NonRESTful;

import request.DeleteMaterialRequest;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface NetService {

    @NonRESTful
    @GET("/gw/parentfastapp/api/app/studyMaterials/common/getList")
    Observable<ArrayList<MaterialItem>> getMaterialList(@Query("studentId") String studentId,
                                                        @Query("currentPage") int currentPage,
                                                        @Query("pageSize") int pageSize);

    @NonRESTful
    @POST("/gw/parentfastapp/api/app/studyMaterials/common/delete")
    Observable<Boolean> deleteMaterial(@Body DeleteMaterialRequest request);
}
