/*
 * Retrofit service whose appEventUpload POSTs the given body to the upload path and emits the
 * parsed HuaweiAdBean.
 */
package cn.com.cyvonex.engine.suits.vkloginui.huaweiad;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface HuaweiAdService {
    @POST("/gw/activity-api/api/activity/advBehavior/upload/ocpc")
    Observable<HuaweiAdBean> appEventUpload(@Body RequestBody requestBody);
}
