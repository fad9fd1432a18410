/*
 * Retrofit service that fetches the share poster for a page route, sending the route as a query
 * parameter and emitting the parsed ShareScreenShotBean.
 */
package com.cyvonex.app.screenshot.services;

import com.cyvonex.app.screenshot.net.bean.ShareScreenShotBean;

import me.lanvitia.lib.network.annotation.NonRESTful;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface ScreenShotService {

    @NonRESTful
    @GET("/gw/parentfastapp/api/app/screenShare/getPoster")
    Observable<ShareScreenShotBean> getScreenShareQR(@Query("route") String route);

}
