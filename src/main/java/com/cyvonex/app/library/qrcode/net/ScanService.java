/*
 * Retrofit declaration of one GET request that fetches the scan page's common URL for a URL key,
 * student id and parent id, emitted as an RxJava Observable of the raw string.
 */
package com.cyvonex.app.library.qrcode.net;

import me.lanvitia.lib.network.annotation.NonRESTful;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface ScanService {
    /**
     * 获取扫码页通用url
     */
    @NonRESTful
    @GET("/gw/parentfastapp/api/app/common/getUrl")
    Observable<String> getScanCommonUrl(
            @Query("urlKey") String urlKey,
            @Query("studentId") Long studentId,
            @Query("parentId") Long parentId);
}
