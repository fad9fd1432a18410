/*
 * Sends single class-room API requests and hands each result to an IReqCallback on the main
 * thread. Each method builds a new Retrofit client from the base URL HostManager currently gives
 * for its model. The call runs on an io thread with up to three retries. On the final error the
 * method either reports it or, if DomainManager switches that model to its standby domain, calls
 * itself again with the same arguments. The switch flag is kept per model and DomainManager never
 * clears it, so once any request has switched a model, later errors for that model are reported
 * directly.
 */
package com.cyvonex.sdk.raptor.api;

import android.content.Context;

import com.google.gson.JsonParseException;
import com.google.gson.stream.MalformedJsonException;
import com.cyvonex.sdk.raptor.api.model.ClassInfoResp;
import com.cyvonex.sdk.raptor.api.model.ClassRoomResp;
import cn.com.cyvonex.lightning.Services.Help.service.HelpListResp;
import cn.com.cyvonex.lightning.Services.Help.service.HelpReqBody;
import com.cyvonex.sdk.raptor.api.model.HelpResp;
import com.cyvonex.sdk.raptor.api.model.PDResp;
import com.cyvonex.sdk.raptor.api.utils.CommonParams;

import java.text.ParseException;
import java.util.Map;

import org.json.JSONException;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import host.HostManager;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 房间api
 */
public class VKRoomReq {
	public static void getClassInfo(final String token, final String classId, final String parentId,
									final IReqCallback<ClassInfoResp> callback) {
		// Building the client per call is what lets the recursive call below pick up the standby
		// base URL.
		Retrofit build = new Retrofit.Builder()
			.baseUrl(com.cyvonex.app.net.config.APIConfig.local(HostManager.getInstance().getUrl(JkGatewayHost.model)))
			.addConverterFactory(GsonConverterFactory.create())
			.addCallAdapterFactory(RxJavaCallAdapterFactory.create())
			.build();
		// For parentId 42 and token abc this gives parent 42 abc.
		String auth = "parent " + parentId + " " + token;
		// retry(3) resubscribes up to three times, so a request can go out four times before
		// onError; it sits before observeOn, so the retries stay on the io thread.
		build.create(VkRoomService.class)
			.getClassInfo(classId, auth)
			.subscribeOn(Schedulers.io())
			.retry(3)//重试
			.observeOn(AndroidSchedulers.mainThread())
			.subscribe(new Subscriber<ClassInfoResp>() {
				@Override
				public void onCompleted() {
				}

				@Override
				public void onError(Throwable e) {
					// Because of the short-circuit, switchDomain is asked only for non-parse
					// errors, so a parse failure never uses up the model's one switch.
					if ((e instanceof JsonParseException)
							|| (e instanceof JSONException)
							|| (e instanceof ParseException)//转换错误
							|| (e instanceof MalformedJsonException)
							|| (!DomainManager.getInstance().switchDomain(JkGatewayHost.model))) {//切换域名失败
						// 最终失败的回调
						callback.onError(0, e.getMessage());
					} else { // 域名重试
						// Repeats the whole request with its own three retries against the
						// switched domain; if that fails too, switchDomain returns false and the
						// error is reported.
						getClassInfo(token, classId, parentId, callback);
					}
				}

				@Override
				public void onNext(ClassInfoResp classInfoResp) {
					// Runs on the main thread; callback must be non-null, as none of these methods
					// checks it.
					callback.onResponse(classInfoResp);
				}
			});
	}

	/**
	 * 获取课堂数据
	 *
	 */
	public static void getClassRoom(final String classId, Map<String, String> dataList, final String auth,
									final String requestId, final String clientIp, final String clientUA,
									final IReqCallback<ClassRoomResp> callback) {

		// Same flow as getClassInfo, but the caller supplies the Authorization value and the
		// request id, client ip and user-agent headers, and dataList becomes query parameters.
		retrofit2.Retrofit build = new retrofit2.Retrofit.Builder()
			.baseUrl(com.cyvonex.app.net.config.APIConfig.local(HostManager.getInstance().getUrl(JkGatewayHost.model)))
			.addConverterFactory(GsonConverterFactory.create())
			.addCallAdapterFactory(RxJavaCallAdapterFactory.create())
			.build();

		build.create(VkRoomService.class)
			.getClassRoom(classId, dataList, requestId, clientIp, clientUA, auth)
			.subscribeOn(Schedulers.io())
			.retry(3)//重试
			.observeOn(AndroidSchedulers.mainThread())
			.subscribe(new Subscriber<ClassRoomResp>() {
				@Override
				public void onCompleted() {
				}

				@Override
				public void onError(Throwable e) {
					if ((e instanceof JsonParseException)
							|| (e instanceof JSONException)
							|| (e instanceof ParseException)//转换错误
							|| (e instanceof MalformedJsonException)
							|| (!DomainManager.getInstance().switchDomain(JkGatewayHost.model))) {//切换域名失败
						// 最终失败的回调
						callback.onError(0, e.getMessage());
					} else { // 域名重试
						// The same dataList map is sent again to the standby domain.
						getClassRoom(classId, dataList, auth, requestId, clientIp, clientUA, callback);
					}
				}

				@Override
				public void onNext(ClassRoomResp response) {
					callback.onResponse(response);
				}
			});

	}

	/**
	 * 获取帮助项列表
	 *
	 */
	public static void getHelpList(final Context context, final String parentId, final String role,
								   final IReqCallback<HelpListResp> callback) {

		// This method and the two below use the noncore model, which GossipManager's star request
		// also uses, so all of them share one switch: whichever switches first takes it.
		retrofit2.Retrofit build2 = new retrofit2.Retrofit.Builder()
			.baseUrl(com.cyvonex.app.net.config.APIConfig.local(HostManager.getInstance().getUrl(JKNoncordHost.model)))
			.addConverterFactory(GsonConverterFactory.create())
			.addCallAdapterFactory(RxJavaCallAdapterFactory.create())
			.build();

		// Common query parameters and headers come from CommonParams for the given context.
		build2.create(VkRoomService.class)
			.getHelplist(role, parentId, CommonParams.getCommmonParams(context), CommonParams.getCommmonHeader(context))
			.subscribeOn(Schedulers.io())
			.retry(3)//重试
			.observeOn(AndroidSchedulers.mainThread())
			.subscribe(new Subscriber<HelpListResp>() {
				@Override
				public void onCompleted() {
				}

				@Override
				public void onError(Throwable e) {
					if ((e instanceof JsonParseException)
							|| (e instanceof JSONException)
							|| (e instanceof ParseException)//转换错误
							|| (e instanceof MalformedJsonException)
							|| (!DomainManager.getInstance().switchDomain(JKNoncordHost.model))) {//切换域名失败
						// 最终失败的回调
						callback.onError(0, e.getMessage());
					} else { // 域名重试
						getHelpList(context, parentId, role, callback);
					}
				}

				@Override
				public void onNext(HelpListResp helpListResp) {
					callback.onResponse(helpListResp);
				}
			});
	}

	/**
	 * 获取学生PD
	 *
	 */
	public static void getStudentPD(final Context context, final String classId, final String studentId,
									final IReqCallback<PDResp> callback) {

		retrofit2.Retrofit build2 = new retrofit2.Retrofit.Builder()
			.baseUrl(com.cyvonex.app.net.config.APIConfig.local(HostManager.getInstance().getUrl(JKNoncordHost.model)))
			.addConverterFactory(GsonConverterFactory.create())
			.addCallAdapterFactory(RxJavaCallAdapterFactory.create())
			.build();

		// Same noncore flow, asking for one student's PD in one class.
		build2.create(VkRoomService.class)
			.getStudentPD(classId, studentId, CommonParams.getCommmonParams(context), CommonParams.getCommmonHeader(context))
			.subscribeOn(Schedulers.io())
			.retry(3)//重试
			.observeOn(AndroidSchedulers.mainThread())
			.subscribe(new Subscriber<PDResp>() {
				@Override
				public void onCompleted() {
				}

				@Override
				public void onError(Throwable e) {
					if ((e instanceof JsonParseException)
							|| (e instanceof JSONException)
							|| (e instanceof ParseException)//转换错误
							|| (e instanceof MalformedJsonException)
							|| (!DomainManager.getInstance().switchDomain(JKNoncordHost.model))) {//切换域名失败
						// 最终失败的回调
						callback.onError(0, e.getMessage());
					} else { // 域名重试
						// The repeat reads its base URL from HostManager again, which now returns
						// the standby noncore domain.
						getStudentPD(context, classId, studentId, callback);
					}
				}

				@Override
				public void onNext(PDResp response) {
					callback.onResponse(response);
				}
			});
	}

	/**
	 * 提交帮助信息
	 *
	 */
	public static void postHelpStatus(final Context context, final String classId, final String status,
									  final HelpReqBody pubParam, final IReqCallback<HelpResp> callback) {

		retrofit2.Retrofit build2 = new retrofit2.Retrofit.Builder()
			.baseUrl(com.cyvonex.app.net.config.APIConfig.local(HostManager.getInstance().getUrl(JKNoncordHost.model)))
			.addConverterFactory(GsonConverterFactory.create())
			.addCallAdapterFactory(RxJavaCallAdapterFactory.create())
			.build();

		// Like the GETs, this POST is resent by retry(3) and by the switch repeat, so one call can
		// send the same body up to eight times: four attempts, then four more.
		build2.create(VkRoomService.class)
			.postHelpStatus(classId, status, pubParam, CommonParams.getCommmonParams(context), CommonParams.getCommmonHeader(context))
			.subscribeOn(Schedulers.io())
			.retry(3)//重试
			.observeOn(AndroidSchedulers.mainThread())
			.subscribe(new Subscriber<HelpResp>() {
				@Override
				public void onCompleted() {
				}

				@Override
				public void onError(Throwable e) {
					if ((e instanceof JsonParseException)
							|| (e instanceof JSONException)
							|| (e instanceof ParseException)//转换错误
							|| (e instanceof MalformedJsonException)
							|| (!DomainManager.getInstance().switchDomain(JKNoncordHost.model))) {//切换域名失败
						// 最终失败的回调
						callback.onError(0, e.getMessage());
					} else { // 域名重试
						// Passes the same HelpReqBody object to the repeated request.
						postHelpStatus(context, classId, status, pubParam, callback);
					}
				}

				@Override
				public void onNext(HelpResp result) {
					callback.onResponse(result);
				}
			});
	}
}
