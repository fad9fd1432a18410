/*
 * Retrofit endpoints for the discovery area, each taking the student id as a query parameter and
 * returning an RxJava Observable: the banner list, new-course order info, diamond-position grid
 * entries, discovery cards and parent-meeting class booking. Requests run only when the returned
 * Observable is subscribed.
 */
package com.cyvonex.app.study.controler.discovering;

import com.google.gson.JsonObject;
import com.cyvonex.app.study.controler.discovering.grid.GridItemData;
import com.cyvonex.app.study.controler.discovering.model.BannerItem;
import com.cyvonex.app.study.controler.discovering.model.ParentMeetingData;
import com.cyvonex.app.study.controler.discovering.remind.NewOrderModel;

import java.util.List;

import me.lanvitia.lib.network.annotation.NonRESTful;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface NetService {

    @NonRESTful
    @GET("/gw/parentfastapp/api/app/studyCenter/v3/bannerList")
    Observable<List<BannerItem>> getBannerList(@Query("studentId") String studentId);

    @NonRESTful
    @GET("/gw/parentfastapp/api/app/homepage/v3/getBuyNewCourseOrderInfo")
    Observable<NewOrderModel> getNewOrder(@Query("studentId") String studentId);

    @NonRESTful
    @GET("/gw/parentfastapp/api/app/homepage/v3/getDiamondPositionList")
    Observable<List<GridItemData>> getGridList(@Query("studentId") String studentId);

    /**
     * Cards come back as a raw Gson JsonObject rather than a typed model, so the caller parses the
     * card structure itself.
     */
    @NonRESTful
    @GET("/gw/parentfastapp/api/app/studyCenter/v3/getFindCards")
    Observable<JsonObject> getTemplate(@Query("studentId") String studentId);

    /**
     * Although this is a POST, both ids go in the query string and no request body is sent.
     */
    @NonRESTful
    @POST("/gw/parentfastapp/api/app/parentmeeting/v3/bookClass")
    Observable<ParentMeetingData> bookClass(@Query("studentId") String studentId,@Query("openClassId") String openClassId);

}
