/*
 * Runs three network calls for an AI chat screen and passes each result to the attached view:
 * applying for an energy experience, fetching the apply result, and fetching exam types. Each call
 * goes through the API manager's AiChatService and is handled by an anonymous ResponseCallback.
 * Its onResponse sorts each reply into success or onFailure, and its onFailure only notifies the
 * view. Requests use the student id read from ProxyHolder at the time they are built. Every
 * callback returns early when viewRef is null, so results that arrive with no view set are
 * dropped.
 */
package app.aichat;

import com.melderio.cyvonex.engine.network.response.BaseRequestParams;
import com.melderio.cyvonex.engine.network.response.CommonResponse;
import com.google.gson.Gson;
import com.cyvonex.aichat.zalrera.energy.bean.EnergyApplyBean;
import com.cyvonex.aichat.zalrera.home.bean.ExamTypeBean;
import com.cyvonex.aichat.zalrera.home.bean.ExperienceBean;
import com.cyvonex.aichat.zalrera.home.inter.AIChatInter;
import com.cyvonex.aichat.zalrera.home.services.AiChatService;

import app.aichat.init.ProxyHolder;

import base.BasePresenter;

import com.melderio.cyvonex.engine.network.callback.ResponseCallback;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Response;

public class AiChatPresenter extends BasePresenter<AIChatInter> {

    public AiChatPresenter() {
    }

    /**
     * Posts the JSON body from buildExperienceBody. A reply whose success flag is set reaches
     * getExChangeClassSuccess, and every other outcome ends in applyDataField.
     */
    public void applyEnergyExperience() {
        getApiManager().getService(AiChatService.class)
                .applyAiEnergyExperience(buildExperienceBody())
                .enqueue(new ResponseCallback<CommonResponse<EnergyApplyBean>>() {
                    @Override
                    public void onResponse(Call<CommonResponse<EnergyApplyBean>> call, Response<CommonResponse<EnergyApplyBean>> response) {
    
                        if (viewRef == null) {
                            return;
                        }
                        // All three checks must pass before the success flag is read. A non-2xx
                        // status, an empty body or null data all take the "server error" path with
                        // code -1.
                        if (response.body() != null
                                && response.body().getData() != null
                                && response.isSuccessful()) {
                            if (response.body().isSuccess()) {
                                viewRef.get().getExChangeClassSuccess(response.body().getData());
                            } else {
                                // The reply arrived but was flagged unsuccessful, so its message
                                // is passed on with code 0; onFailure below ignores both values.
                                onFailure(response.body().getMessage(), 0);
                            }
                        } else {
                            onFailure("server error", -1);
                        }
                    }
    
                    @Override
                    public void onFailure(String msg, int code) {
                        if (viewRef == null) {
                            return;
                        }
                        // Every failure ends in this one view call, whatever its message or code.
                        viewRef.get().applyDataField();
                    }
                });
    }

    /**
     * Follows the same pattern as applyEnergyExperience, but looks up by student id, sends success
     * to getDataSuccess and sends failure to getDataField.
     */
    public void getEnergyApplyResult() {

        getApiManager().getService(AiChatService.class)
                .getAiEnergyApplyRes(getCurrentStudentId())
                .enqueue(new ResponseCallback<CommonResponse<EnergyApplyBean>>() {
                    @Override
                    public void onResponse(Call<CommonResponse<EnergyApplyBean>> call, Response<CommonResponse<EnergyApplyBean>> response) {
    
                        if (viewRef == null) {
                            return;
                        }
                        if (response.body() != null
                                && response.body().getData() != null
                                && response.isSuccessful()) {
                            if (response.body().isSuccess()) {
                                viewRef.get().getDataSuccess(response.body().getData());
                            } else {
                                onFailure(response.body().getMessage(), 0);
                            }
                        } else {
                            onFailure("server error", -1);
                        }
                    }
    
                    @Override
                    public void onFailure(String msg, int code) {
                        if (viewRef == null) {
                            return;
                        }
                        viewRef.get().getDataField();
                    }
                });

    }

    /**
     * Wraps an ExperienceBean, built from the current student id and a fixed second argument of 1,
     * in BaseRequestParams.body. Gson serializes it and it is sent as UTF-8 JSON, and a fresh body
     * is built on every call.
     */
    public RequestBody buildExperienceBody() {
        ExperienceBean experienceBean = new ExperienceBean(getCurrentStudentId(), 1);
        BaseRequestParams<ExperienceBean> baseRequestParams = new BaseRequestParams<>();
        baseRequestParams.body = experienceBean;
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        Gson gson = new Gson();
        String requestJson = gson.toJson(baseRequestParams);
        return RequestBody.create(JSON, requestJson);
    }

    public void getExamTypes() {
        getApiManager().getService(AiChatService.class)
                .getExamType()
                .enqueue(new ResponseCallback<CommonResponse<List<ExamTypeBean>>>() {
                    @Override
                    public void onResponse(Call<CommonResponse<List<ExamTypeBean>>> call, Response<CommonResponse<List<ExamTypeBean>>> response) {
                        if (viewRef == null) {
                            return;
                        }
                        // Needs more than one exam type. A list with exactly one item is treated
                        // like an empty list: it takes the "server error" path and the view gets
                        // getDataField.
                        if (response.body() != null
                                && response.body().getData() != null
                                && response.isSuccessful()
                                && response.body().getData().size() > 1) {
                            if (response.body().isSuccess()) {
                                viewRef.get().getExamTypeSuccess(response.body().getData());
                            } else {
                                onFailure(response.body().getMessage(), 0);
                            }
                        } else {
                            onFailure("server error", -1);
                        }
                    }

                    @Override
                    public void onFailure(String msg, int code) {
                        if (viewRef == null) {
                            return;
                        }
                        viewRef.get().getDataField();
                    }
                });

    }

    /**
     * Reads the id from ProxyHolder on every call and never caches it, so each request uses
     * whichever student is current when it is built.
     */
    public final long getCurrentStudentId() {
        return ProxyHolder.getProxyData().getStudentId();
    }

    /**
     * Delivers a bean straight to the view with no network call. It overwrites the bean's type
     * with the given code and then hands it to getDataSuccess on the caller's thread, so applyBean
     * must not be null.
     */
    public void deliverEnergyApply(EnergyApplyBean applyBean, int error) {
        applyBean.type = error;
        viewRef.get().getDataSuccess(applyBean);
    }

}
