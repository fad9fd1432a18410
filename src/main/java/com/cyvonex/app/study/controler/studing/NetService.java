/*
 * Retrofit service for the study centre. Both GET calls take only a studentId: one returns the
 * study card data, the other the banner list, each as an RxJava 1 Observable.
 */
package com.cyvonex.app.study.controler.studing;

import com.cyvonex.app.study.controler.studing.banner.BannerBean;

import java.util.List;

import me.lanvitia.lib.network.annotation.NonRESTful;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface NetService {

    @NonRESTful
    @GET("/gw/parentfastapp/api/app/studyCenter/v3/getStudyCards")
    Observable<StudingData> getStudyCards(@Query("studentId") String studentId);

    @NonRESTful
    @GET("/gw/parentfastapp/api/app/studyCenter/v3/getStudySituationCards")
    Observable<List<BannerBean>> getBannerData(@Query("studentId") String studentId);
}
