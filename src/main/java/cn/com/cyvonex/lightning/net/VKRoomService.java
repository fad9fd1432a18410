/*
 * Retrofit declarations for room info, star count, a cloud config lookup and help status and list
 * calls, each returning an RxJava 1 Observable. Every method takes a query map and a header map,
 * which match the Map<String, String> shapes CommonParams builds, alongside its path and query
 * values.
 */
package cn.com.cyvonex.lightning.net;

import cn.com.cyvonex.lightning.Services.Help.service.HelpListResp;
import cn.com.cyvonex.lightning.Services.Help.service.HelpReqBody;
import com.cyvonex.sdk.raptor.api.model.HelpResp;
import com.cyvonex.sdk.raptor.api.model.StarResp;
import cn.com.cyvonex.lightning.Services.VKRoomInfoResp;
import cn.com.cyvonex.vkpreclass.bean.VKMessageResp;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import rx.Observable;

public interface VKRoomService {
    @GET("api/noncore/class/{classId}/student/{studentId}/room/info")
    Observable<VKRoomInfoResp> getRoomInfo(@Path("classId") String classId, @Path("studentId") String studentId, @QueryMap Map<String, String> params, @HeaderMap Map<String, String> headers);

    /**
     * studentId goes in the query string here, while getRoomInfo puts it in the path.
     */
    @GET("api/learning/class/{classId}/stars/info")
    Observable<StarResp> getStarNum(@Path("classId") String classId, @Query("studentId") String studentId, @QueryMap Map<String, String> params, @HeaderMap Map<String, String> headers);

    /**
     * The leading slash makes Retrofit resolve this path against the host root and drop any path
     * in the base URL, unlike the other relative paths here.
     */
    @GET("/api/public/cloud/config/key")
    Observable<VKMessageResp> getQoeSwitch(@QueryMap Map<String, String> params, @HeaderMap Map<String, String> headers);

    /**
     * helpReqBody is sent as the POST body through the Retrofit instance's converter;
     * RetrofitUtils adds the Gson converter.
     */
    @POST("api/learning/help/class/{classId}/status/{status}")
    Observable<HelpResp> postHelpStatus(@Path("classId") String classId, @Path("status") String status,
                                        @Body HelpReqBody helpReqBody, @QueryMap Map<String, String> params, @HeaderMap Map<String, String> headers);
    @GET("api/learning/help/role/{role}/issues")
    Observable<HelpListResp> getHelplist(@Path("role") String role, @QueryMap Map<String, String> params, @HeaderMap Map<String, String> headers);
}
