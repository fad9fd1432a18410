/*
 * Loads the scoring content identified by from and type and passes it to the attached ReportInter
 * view. Unlike the other presenters, it sends no student id: both arguments go straight to
 * AiChatService.getMarkData. The enqueued callback sends the data to getDataSuccess, or a message
 * to getDataField when the request fails, the reply is unusable or the server reports failure.
 * Nothing reaches the view while viewRef is null.
 */
package zalrera.aichat.presenter;

import com.melderio.cyvonex.engine.network.response.CommonResponse;
import com.cyvonex.aichat.zalrera.home.services.AiChatService;
import com.cyvonex.aichat.zalrera.ketpetchoose.bean.ReportMarkBean;
import com.cyvonex.aichat.zalrera.ketpetchoose.inter.ReportInter;

import base.BasePresenter;
import com.melderio.cyvonex.engine.network.callback.ResponseCallback;

import retrofit2.Call;
import retrofit2.Response;

public class ReportPresenter extends BasePresenter<ReportInter> {
    /**
     * 获取评分内容
     */
    public void loadMark(long from, String type) {
        // Each call starts an independent asynchronous request, and replies are delivered in
        // whatever order they return.
        getApiManager()
                //拿到服务
                .getService(AiChatService.class)
                //拿到评分接口
                .getMarkData(from, type)
                //请求服务端
                .enqueue(new ResponseCallback<CommonResponse<ReportMarkBean>>() {
                    @Override
                    public void onFailure(String msg, int errorCode) {
                        //视图引用为空时不再回调页面
                        if (viewRef == null) {
                            return;
                        }

                        //通知页面加载失败
                        viewRef.get().getDataField(msg);
                    }

                    @Override
                    public void onResponse(Call<CommonResponse<ReportMarkBean>> call, Response<CommonResponse<ReportMarkBean>> response) {
                        // Same guard as in onFailure: with no view reference held, the reply is
                        // dropped.
                        if (viewRef == null) {
                            return;
                        }
                        // Short-circuit order keeps getData from running on a null body; a missing
                        // body, missing data or a non-2xx status all reach the view as "server
                        // error".
                        if (response.body() == null || response.body().getData() == null || !response.isSuccessful()) {
                            onFailure("server error", -1);
                            return;
                        }
                        // A well-formed reply can still carry isSuccess false; its server message
                        // then goes to getDataField, with code 0 going unused.
                        if (response.body().isSuccess()) {
                            //返回评分信息给页面UI进行展示
                            viewRef.get()
                                    .getDataSuccess(response.body().getData());
                        } else {
                            //通知页面加载失败
                            onFailure(response.body().getMessage(), 0);
                        }
                    }
                });
    }
}
