/*
 * Retrofit endpoints for the widget features. Each returns an Observable of a BaseModle-wrapped
 * result, so nothing is sent until something subscribes. Paths have no leading slash, so they
 * resolve under the base URL's path. The GET methods send their map as query parameters with JSON
 * headers. The two POST methods take a ready-built RequestBody, so callers serialize the upload
 * params themselves. The request for file addresses carries the credential, so
 * getUploadAccessToken runs before getRelVosFileUrl.
 */
package cn.com.cyvonex.widget.http;

import cn.com.cyvonex.widget.func.photo.bean.FileAccessTokenResultBean;
import cn.com.cyvonex.widget.http.bean.ActivitySignUp;
import cn.com.cyvonex.widget.http.bean.AwardResponseBean;
import cn.com.cyvonex.widget.http.bean.FeedBackBean;
import cn.com.cyvonex.widget.http.bean.UpgradeBean;

import com.cyvonex.study.network.BaseModle;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public interface WidgetService {

    //当前活动报名
    @GET("api/android/pad/homepage/task/signUp")
    @Headers({"Content-Type: application/json",
            "Accept: application/json"})
    Observable<BaseModle<ActivitySignUp>> activitySignUp(@QueryMap Map<String, Object> stringObjectMap);

    //领取奖励
    @GET("api/android/pad/homepage/task/award/receive")
    @Headers({"Content-Type: application/json",
            "Accept: application/json"})
    Observable<BaseModle<AwardResponseBean>> receiveAward(@QueryMap Map<String, Object> stringObjectMap);

    //检查更新
    @GET("api/android/pad/handler/checkVersion")
    @Headers({"Content-Type: application/json",
            "Accept: application/json"})
    Observable<BaseModle<List<UpgradeBean>>> checkVersion(@QueryMap Map<String, Object> stringObjectMap);

    //获取更新提醒信息
    @GET("api/android/pad/handler/getRemindMessage")
    @Headers({"Content-Type: application/json",
            "Accept: application/json"})
    Observable<BaseModle<List<UpgradeBean>>> getUpgradeInfo(@QueryMap Map<String, Object> stringObjectMap);

    /**
     * Feedback configuration; FeedBackUtils calls ApiClient's getFeedBackConfig with a map holding
     * only studentId.
     */
    @GET("api/android/pad/handler/getFeedBackConfig")
    @Headers({"Content-Type: application/json",
            "Accept: application/json"})
    Observable<BaseModle<FeedBackBean>> getFeedBackConfig(@QueryMap Map<String, Object> stringObjectMap);
    /**
     * 获取文件上传凭证
     */
    @POST("api/android/pad/material/common/getToken")
    Observable<BaseModle<FileAccessTokenResultBean>> getUploadAccessToken(@Body RequestBody requestBody);

    /**
     * 根据文件地址，请求文件vos资源
     */
    @POST("api/android/pad/material/common/uploadCallBack")
    Observable<BaseModle<HashMap<String, String>>> getRelVosFileUrl(@Body RequestBody requestBody);
}
