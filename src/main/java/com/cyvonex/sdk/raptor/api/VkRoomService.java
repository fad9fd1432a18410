/*
 * Retrofit interface for the class-room endpoints; each method returns a cold RxJava Observable
 * that makes its HTTP call when subscribed, once per subscription. The gossip method runs on the
 * JkGossipHost base, class info and class room on the gateway base, and the help, PD and star
 * paths on the JKNoncordHost base. Every path starts with a slash, so Retrofit resolves it from
 * the host root and drops any path part of the base URL. The noncore methods take common query
 * parameters and headers as maps.
 */
package com.cyvonex.sdk.raptor.api;

import com.cyvonex.sdk.raptor.api.model.ClassInfoResp;
import com.cyvonex.sdk.raptor.api.model.ClassRoomResp;
import com.cyvonex.sdk.raptor.api.model.GossipResp;
import cn.com.cyvonex.lightning.Services.Help.service.HelpListResp;
import cn.com.cyvonex.lightning.Services.Help.service.HelpReqBody;
import com.cyvonex.sdk.raptor.api.model.HelpResp;
import com.cyvonex.sdk.raptor.api.model.PDResp;
import com.cyvonex.sdk.raptor.api.model.StartResp;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import rx.Observable;

/**
 * 课堂相关的APi
 */
public interface VkRoomService {
	/**
	 * The Authorization value and the three client headers are sent exactly as given; datalist
	 * entries become query parameters.
	 */
	@GET("/api/surveillance/class/{classId}/classroom/app")
	Observable<ClassRoomResp> getClassRoom(@Path("classId") final String classId,
										   @QueryMap Map<String, String> datalist,
										   @Header("X-Request-ID") final String requestId,
										   @Header("X-CLIENT-IP") final String clientIp,
										   @Header("X-CLIENT-UA") final String clientUA,
										   @Header("Authorization") String auth);

	/**
	 * The three ints are sent as decimal query values beside the entries of map, and the device id
	 * travels as a header.
	 */
	@GET("/class/{classId}/user/{parentId}/events/surveillance")
	Observable<GossipResp> getGoosipInfo(@Path("classId") String classId, @Path("parentId") String parentId,
										 @Query("vendor") int vendor, @Query("lineCode") int lineCode,
										 @Query("containerType") int containerType,@Header("deviceId") String deviceId, @QueryMap Map<String, String> map);

	/**
	 * Unlike the noncore methods, this one carries only an Authorization header, which VKRoomReq
	 * builds from the parent id and token.
	 */
	@GET("/api/parent/class/{classId}/room/info")
	Observable<ClassInfoResp> getClassInfo(@Path("classId") String classId, @Header("Authorization") String auth);

	/**
	 * 获取帮助项列表
	 */
	@GET("/api/noncore/help/role/{role}/issues")
	Observable<HelpListResp> getHelplist(@Path("role") String role, @Query("parentId") String parentId,
										 @QueryMap Map<String, String> commonMap, @HeaderMap Map<String, String> headerMap);

	/**
	 * 获取学生PD
	 */
	@GET("/api/noncore/supervise/{classId}/pd")
	Observable<PDResp> getStudentPD(@Path("classId") String classId, @Query("studentId") String studentId,
									@QueryMap Map<String, String> commonMap, @HeaderMap Map<String, String> headerMap);

	/**
	 * 获取评星
	 */
	@GET("/api/noncore/supervise/{classId}/star")
	Observable<StartResp> getStar(@Path("classId") String classId, @Query("studentId") String studentId,
								  @QueryMap Map<String, String> commonMap, @HeaderMap Map<String, String> headerMap);

	/**
	 * 提交帮助信息
	 */
	@POST("/api/noncore/help/class/{classId}/status/{status}")
	Observable<HelpResp> postHelpStatus(@Path("classId") String classId, @Path("status") String status,
										@Body HelpReqBody helpReq, @QueryMap Map<String, String> commonMap,
										@HeaderMap Map<String, String> headerMap);
}
