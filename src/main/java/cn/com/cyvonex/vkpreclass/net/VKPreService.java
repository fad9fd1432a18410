/*
 * Declares the Retrofit endpoints of the pre-class flow, each returning an RxJava 1 Observable
 * that carries the parsed response bean. Every method fills the {…} placeholders of its relative
 * path from its @Path arguments, appends the params map as query parameters and sends the headers
 * map as request headers. The relative paths resolve against whatever base URL the Retrofit
 * instance was built with.
 */
package cn.com.cyvonex.vkpreclass.net;

import androidx.annotation.Keep;

import cn.com.cyvonex.vkpreclass.bean.PreInfoDataBean;
import cn.com.cyvonex.vkpreclass.bean.PreStatusBean;
import cn.com.cyvonex.vkpreclass.bean.VKMessageResp;
import cn.com.cyvonex.vkpreclass.bean.VKRoomInfoResp;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

import rx.Observable;

@Keep
public interface VKPreService {
    //预加载资源
    @GET("api/noncore/class/{classId}/student/{studentId}/preview/v2")
    Observable<PreInfoDataBean> getPreResourse(@Path("classId") String classId,
                                              @Path("studentId") String studentId,
                                              @QueryMap Map<String, String> params,
                                              @HeaderMap Map<String, String> headers);

    //教室状态
    @GET("api/noncore/class/{classId}/classStatus")
    Observable<PreStatusBean> getPreStatus(@Path("classId") String classId,
                                           @QueryMap Map<String, String> params,
                                           @HeaderMap Map<String, String> headers);

    //房间信息
    @GET("api/noncore/class/{classId}/student/{studentId}/room/info")
    Observable<VKRoomInfoResp> getRoomInfo(@Path("classId") String classId,
                                           @Path("studentId") String studentId,
                                           @QueryMap Map<String, String> params,
                                           @HeaderMap Map<String, String> headers);

    //上传视频
    @POST("api/noncore/class/{classId}/student/{studentId}/preclass/{preclassId}/savePreclassVideo")
    Observable<VKMessageResp> savePreVideo(@Path("classId") String classId,
                                           @Path("studentId") String studentId,
                                           @Path("preclassId") String preclassId,
                                           @QueryMap Map<String, String> params,
                                           @HeaderMap Map<String, String> headers);
}
