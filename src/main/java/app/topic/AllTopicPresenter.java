/*
 * Presenter for the all-topics screen that calls TopicService asynchronously and reports each
 * result to the AllTopicInter view held in viewRef. Every callback first drops the response once
 * viewRef is null. It then requires a body, a successful HTTP result and non-null data, and then
 * isSuccess, before calling the view. A business failure reaches onFailure with the server message
 * and code 0, and missing data reaches it with "server error" and -1. The student id is read from
 * ProxyHolder at each call, and the course-status request is sent as a Gson-serialized JSON body.
 */
package app.topic;

import com.melderio.cyvonex.engine.network.response.BaseRequestParams;
import com.melderio.cyvonex.engine.network.response.CommonResponse;
import com.google.gson.Gson;
import com.cyvonex.aichat.zalrera.topic.inter.AllTopicInter;
import com.cyvonex.aichat.zalrera.topic.model.AllTopicListBean;
import com.cyvonex.aichat.zalrera.topic.model.TopicCourseBean;
import com.cyvonex.aichat.zalrera.topic.model.TopicPostBean;
import com.cyvonex.aichat.zalrera.topic.service.TopicService;

import app.aichat.init.ProxyHolder;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Response;

import base.BasePresenter;
import com.melderio.cyvonex.engine.network.callback.ResponseCallback;

/**
 * 全部主题页面
 */
@SuppressWarnings("unchecked")
public class AllTopicPresenter extends BasePresenter<AllTopicInter> {
    /**
     * Requests 10 courses per page for the topic, with next passed through as the paging position.
     */
    public void loadCourseListByTopic(int topicId, long next) {
        getApiManager().getService(TopicService.class)
                .getCourseListByTopicId(topicId, 10, currentStudentId(), next)
                .enqueue(new ResponseCallback<CommonResponse<AllTopicListBean>>() {

                    @Override
                    public void onResponse(Call<CommonResponse<AllTopicListBean>> call, Response<CommonResponse<AllTopicListBean>> response) {
                        if (viewRef == null) return;
                        if (response.body() != null && response.isSuccessful() && response.body().getData() != null) {
                            if (response.body().isSuccess()) {
                                ((AllTopicInter) viewRef.get())
                                        .getContentTopicSuccess(response
                                                .body()
                                                .getData());
                            } else {
                                // The view's failure method takes no message, so msg and code are
                                // not shown for this request.
                                onFailure(response.body().getMessage(), 0);
                            }
                        } else {
                            // Covers a missing body, a non-successful HTTP result and null data
                            // alike.
                            onFailure("server error", -1);
                        }
                    }

                    @Override
                    public void onFailure(String msg, int code) {
                        if (viewRef == null) return;
                        ((AllTopicInter) viewRef.get()).getContentTopicField();
                    }
                });
    }

    /**
     * 全部主题
     */
    public void loadTopicList(long last) {
        // Asks for the topic list after the position last, with no page size in the call.
        getApiManager().getService(TopicService.class)
                .getTopicList(currentStudentId(), last)
                .enqueue(new ResponseCallback<CommonResponse<AllTopicListBean>>() {
                    @Override
                    public void onResponse(Call<CommonResponse<AllTopicListBean>> call, Response<CommonResponse<AllTopicListBean>> response) {
                        if (viewRef == null) return;
                        if (response.body() != null && response.isSuccessful() && response.body().getData() != null) {
                            if (response.body().isSuccess()) {
                                ((AllTopicInter) viewRef.get()).getDataSuccess(response.body().getData());
                            } else {
                                // The server message goes on to getDataField, so the view can show
                                // it.
                                onFailure(response.body().getMessage(), 0);
                            }
                        } else {
                            onFailure("server error", -1);
                        }
                    }

                    @Override
                    public void onFailure(String msg, int code) {
                        // Unlike the course list, this failure passes its message to the view.
                        if (viewRef == null) return;
                        ((AllTopicInter) viewRef.get()).getDataField(msg);
                    }
                });
    }

    public final long currentStudentId() {
        // Read at call time, so each request uses whichever student is current then.
        return ProxyHolder.getProxyData().getStudentId();
    }

    public RequestBody buildStatusRequestBody(TopicCourseBean classon) {
        // Only classId, courseId and outlineId are taken from the bean, plus the current student
        // id.
        TopicPostBean postBean = new TopicPostBean(classon.classId, classon.courseId, classon.outlineId, currentStudentId());
        BaseRequestParams params = new BaseRequestParams();
        params.body = postBean;
        MediaType mediaType =
                MediaType.parse("application/json; charset=utf-8");
        // The post bean is nested under body in BaseRequestParams before serialization.
        String json = new Gson().toJson(params);
        return RequestBody.create(mediaType, json);
    }

    /**
     * 获取主题课程状态
     */
    public void checkTopicCourseStatus(TopicCourseBean classon) {
        // Only a successful response reaches the view. A missing body or data skips both branches,
        // and onFailure is empty, so in every failing case the view hears nothing.
        getApiManager().getService(TopicService.class)
                .getTopicCourseStatus(buildStatusRequestBody(classon))
                .enqueue(new ResponseCallback<CommonResponse<TopicCourseBean>>() {

                    @Override
                    public void onResponse(Call<CommonResponse<TopicCourseBean>> call, Response<CommonResponse<TopicCourseBean>> response) {
                        if (viewRef == null) return;
                        if (response.body() != null && response.isSuccessful() && response.body().getData() != null) {
                            if (response.body().isSuccess()) {
                                ((AllTopicInter) viewRef.get()).getTopicStateSuccess(response.body().getData());
                            } else {
                                onFailure(response.body().getMessage(), 0);
                            }
                        }
                    }

                    @Override
                    public void onFailure(String msg, int code) {
                    }
                });
    }
}
