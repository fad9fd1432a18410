/*
 * Retrofit endpoints that bind a push device to the account and unbind it again; the session goes
 * in the "token" query parameter, and every other value is also sent as a query parameter of the
 * POST.
 */
package com.cyvonex.app.push.net;

import me.lanvitia.lib.network.annotation.NonRESTful;

import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface PushService {
    //绑定推送设备到账户中
    @NonRESTful
    @POST("/gw/parentfastapp/api/app/device/bindDevice")
    Observable<String> bindDevice(@Query("token") String session,
                                  @Query("device_token") String deviceToken, @Query("client_token") String clientToken,
                                  @Query("pushchannel") String pushChannel);

    //从绑定中解绑定设备
    @NonRESTful
    @POST("/gw/parentfastapp/api/app/device/unbindDevice")
    Observable<String> unbindDevice(@Query("token") String session, @Query("device_token") String deviceToken);
}
