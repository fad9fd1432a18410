/*
 * Retrofit service for the study-material endpoints: it fetches category tabs and paged material
 * lists for a student, deletes materials and reports an exam correction status. Each call returns
 * an RxJava Observable, so no request is sent until something subscribes to it.
 */
package com.cyvonex.app.module_materials.net;

import com.cyvonex.app.module_materials.category.data.MaterialTabInfo;
import com.cyvonex.app.module_materials.list.data.MaterialItem;

import java.util.ArrayList;

import me.lanvitia.lib.network.annotation.NonRESTful;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface NetService {

    /**
     * 删除资料列表
     */
    @NonRESTful
    @POST("/gw/parentfastapp/api/app/studyMaterials/common/delete")
    Observable<Boolean> deleteMaterial(@Body RequestBody requestBody);

    /**
     * 查询资料 tab
     */
    @NonRESTful
    @GET("/gw/parentfastapp/api/app/studyMaterials/common/getMaterialCategory")
    Observable<ArrayList<MaterialTabInfo>> getMaterialTab(@Query("studentId") String studentId);

    /**
     * 查询资料列表
     */
    @NonRESTful
    @GET("/gw/parentfastapp/api/app/studyMaterials/common/getList")
    Observable<ArrayList<MaterialItem>> getMaterialList(
            @Query("studentId") String studentId,
            @Query("currentPage") int pageNum,
            @Query("pageSize") int pageSize,
            @Query("categoryId") String categoryId);

    /**
     * 上报作业订正状态
     */
    @NonRESTful
    @POST("/gw/vk-work-correct/api/internal/correct/saveExamStatus")
    Observable<String> saveExamStatus(@Body RequestBody requestBody);
}
