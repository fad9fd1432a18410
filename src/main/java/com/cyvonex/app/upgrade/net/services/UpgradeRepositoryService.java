/*
 * Declares the two Retrofit GET calls that ask the server whether the app should be upgraded: one
 * for the automatic check and one for a check the user starts. Each takes a student id and returns
 * an RxJava Observable.
 */
package com.cyvonex.app.upgrade.net.services;

import com.cyvonex.app.upgrade.net.beans.ManualUpgradeInfoModel;
import com.cyvonex.app.upgrade.net.beans.UpgradeInfoModel;

import me.lanvitia.lib.network.annotation.NonRESTful;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface UpgradeRepositoryService {

    /**
     * <pre>
     * 自动检查app是否要更新
     * </pre>
     */
    @NonRESTful
    @GET("/gw/parentfastapp/api/app/homepage/appUpgradePopup")
    Observable<UpgradeInfoModel> checkUpgradeAuto(@Query("studentId") long studentId);

    /**
     * <pre>
     * 手动检查app是否要更新
     * </pre>
     */
    @NonRESTful
    @GET("/gw/parentfastapp/api/app/personalcenter/appUpgradeCheck")
    Observable<ManualUpgradeInfoModel> checkUpgradeManual(@Query("studentId") long studentId);

}
