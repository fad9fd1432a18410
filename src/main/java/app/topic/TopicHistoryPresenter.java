/*
 * Loads a student's study history page by page for the TopicHistoryInter view held in viewRef.
 * Page 1 merges the study summary with the first page of course history; later pages merge a
 * placeholder with the next history page. The subscriber picks each response's data by type into
 * two fields and, once both sources complete, buildHistoryList updates courseList and hands it to
 * the view. That list is the presenter's own field: only page 1 clears it and later pages append
 * to it. Course status is fetched with the same JSON body and silent failure handling as on the
 * all-topics screen.
 */
package app.topic;

import com.melderio.cyvonex.engine.network.response.BaseRequestParams;
import com.melderio.cyvonex.engine.network.response.BaseResponse;
import com.melderio.cyvonex.engine.network.response.CommonResponse;
import com.google.gson.Gson;
import com.cyvonex.aichat.zalrera.topic.inter.TopicHistoryInter;
import com.cyvonex.aichat.zalrera.topic.model.TopicCourseBean;
import com.cyvonex.aichat.zalrera.topic.model.TopicHistoryBean;
import com.cyvonex.aichat.zalrera.topic.model.TopicPostBean;
import com.cyvonex.aichat.zalrera.topic.service.TopicService;
import com.cyvonex.zalrera.obvira.bean.StudyDataBean;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import app.aichat.init.ProxyHolder;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Response;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import base.BasePresenter;
import com.melderio.cyvonex.engine.network.callback.ResponseCallback;

/**
 * 学习历史
 */
public class TopicHistoryPresenter extends BasePresenter<TopicHistoryInter> {
    /**
     * The same instance goes to the view every time, so the view sees the whole accumulated
     * history, not just the latest page.
     */
    public final List<TopicCourseBean> courseList = new ArrayList<>();

    /**
     * 加载记录
     *
     * @param page 页数
     */
    public void loadHistory(int page) {
        TopicService service = getApiManager().getService(TopicService.class);

        // Raw type so the study-data call and the placeholder can share one variable for the
        // merge.
        Observable history;

        // Only page 1 fetches the study summary, which feeds the header row.
        if (page == 1) {
            history = service.getStudyData(currentStudentId());
        } else {
            // 占位响应，在onNext中被忽略
            CommonResponse<?> response = new CommonResponse<>();
            // The message "default" is the marker onNext matches to skip this response.
            response.setMessage("default");
            history = Observable.just(response);
        }

        // Merge gives no order between the two responses, which is why onNext tells them apart by
        // data type. History is requested 10 records per page.
        Observable
                .merge(history, service.getCourseHistory(currentStudentId(), page, 10))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<CommonResponse<?>>() {
                    // These fields are filled by onNext and read once in onCompleted. If a source
                    // errors or a response fails, onCompleted is not reached and nothing is built.
                    public StudyDataBean studyData = null;
                    public TopicHistoryBean historyData = null;

                    @Override
                    public void onCompleted() {
                        if (viewRef == null || viewRef.get() == null) return;
                        // page is the loadHistory argument, so the list is built for the page that
                        // was requested.
                        buildHistoryList(viewRef, studyData, historyData, page);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // Receives the empty-message error raised in onNext as well as errors from
                        // either source.
                        if (viewRef == null || viewRef.get() == null) return;
                        ((TopicHistoryInter) viewRef.get()).getDataField(throwable.getMessage());
                    }

                    @Override
                    public void onNext(CommonResponse<?> commonResponse) {
                        if (viewRef == null || viewRef.get() == null) return;

                        // Skipping the placeholder leaves studyData null on later pages, which
                        // buildHistoryList does not need there.
                        if (commonResponse != null && "default".equals(commonResponse.getMessage())) {
                            return;
                        }

                        // Both code 200 and isSuccess are required. A failure ends the subscription
                        // and is routed through onError with an empty message; nothing follows it.
                        if (commonResponse == null || commonResponse.getCode() != BaseResponse.CODE_SUCCESS || !commonResponse.isSuccess()) {
                            unsubscribe();
                            onError(new RuntimeException(""));
                            return;
                        }

                        // Data of any other type, or null data, leaves both fields unchanged.
                        if (commonResponse.getData() instanceof StudyDataBean) {
                            studyData = (StudyDataBean) commonResponse.getData();
                        } else if (commonResponse.getData() instanceof TopicHistoryBean) {
                            historyData = (TopicHistoryBean) commonResponse.getData();
                        }
                    }
                });
    }

    public final long currentStudentId() {
        return ProxyHolder.getProxyData().getStudentId();
    }

    /**
     * On page 1 the list is reset to a type-1 header carrying studyData, followed by any history
     * records. On later pages records are appended; if there are none, a type-2 entry is appended
     * instead. Example: after page 1 with 10 records the list holds 11 entries, page 2 with 10
     * more makes 21, and an empty page 3 makes 22, the last one type 2.
     */
    public final void buildHistoryList(WeakReference<TopicHistoryInter> target, StudyDataBean studyData, TopicHistoryBean historyData, int page) {

        if (page == 1) {
            courseList.clear();

            // 顶部Header
            TopicCourseBean header = new TopicCourseBean(1);
            header.studyDataBean = studyData;
            courseList.add(header);

            // A null or empty records list leaves just the header on page 1.
            if (historyData != null && historyData.records != null && historyData.records.size() != 0) {
                courseList.addAll(historyData.records);
            }

        } else {
            if (historyData != null && historyData.records != null && historyData.records.size() != 0) {
                courseList.addAll(historyData.records);
            } else {
                // Empty
                TopicCourseBean empty = new TopicCourseBean(2);
                courseList.add(empty);
            }
        }

        // onCompleted checked viewRef.get() just before this call.
        target.get().getDataSuccess(courseList);
    }

    public RequestBody buildStatusRequestBody(TopicCourseBean classon) {
        // Only classId, courseId and outlineId are taken from the bean, plus the current student
        // id.
        TopicPostBean postBean = new TopicPostBean(classon.classId, classon.courseId, classon.outlineId, currentStudentId());
        BaseRequestParams params = new BaseRequestParams();
        params.body = postBean;
        MediaType mediaType =
                MediaType.parse("application/json; charset=utf-8");
        String json = new Gson().toJson(params);
        return RequestBody.create(mediaType, json);
    }

    /**
     * 获取主题课程状态
     */
    public void checkTopicCourseStatus(TopicCourseBean classon) {
        // Only a successful response reaches the view. A missing body or data skips both branches,
        // and onFailure below is empty, so failures reach the view in no form.
        getApiManager().getService(TopicService.class)
                .getTopicCourseStatus(buildStatusRequestBody(classon))
                .enqueue(new ResponseCallback<CommonResponse<TopicCourseBean>>() {

                    @Override
                    public void onResponse(Call<CommonResponse<TopicCourseBean>> call, Response<CommonResponse<TopicCourseBean>> response) {
                        if (viewRef == null) return;
                        if (response.body() != null && response.isSuccessful() && response.body().getData() != null) {
                            if (response.body().isSuccess()) {
                                ((TopicHistoryInter) viewRef.get()).getTopicStateSuccess(response.body().getData());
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
