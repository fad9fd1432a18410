/*
 * Loads one page of the current student's exam history and passes it to the attached
 * ExamHistoryInter view. loadExamHistory builds the AiChatService call from the ProxyHolder
 * student id, the page index and a fixed 10, then enqueues it. onResponse routes each unusable
 * reply through onFailure, so the view sees exactly one of getDataSuccess or getDataField for each
 * reply. Both paths stop early while viewRef is null.
 */
package zalrera.aichat.presenter;

import com.melderio.cyvonex.engine.network.response.CommonResponse;
import com.cyvonex.aichat.zalrera.home.services.AiChatService;
import com.cyvonex.aichat.zalrera.ketpetchoose.bean.ExamHistoryBean;
import com.cyvonex.aichat.zalrera.ketpetchoose.inter.ExamHistoryInter;

import app.aichat.init.ProxyHolder;
import base.BasePresenter;
import com.melderio.cyvonex.engine.network.callback.ResponseCallback;

import retrofit2.Call;
import retrofit2.Response;

public class ExamHistoryPresenter extends BasePresenter<ExamHistoryInter> {
    /**
     * 获取考试历史记录
     */
    public void loadExamHistory(int index) {
        // Each call starts a new asynchronous request; nothing here cancels or merges earlier
        // ones, so rapid paging can deliver results out of order.
        getApiManager()
                //拿到服务
                .getService(AiChatService.class)
                //拿到考试历史记录接口，index为分页参数
                .getExamHistoryData(getStudentId(), index, 10)
                //请求服务端
                .enqueue(new ResponseCallback<CommonResponse<ExamHistoryBean>>() {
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
                    public void onResponse(Call<CommonResponse<ExamHistoryBean>> call,
                            Response<CommonResponse<ExamHistoryBean>> response) {
                        //视图引用为空时不再回调页面
                        if (viewRef == null) {
                            return;
                        }
                        //检测返回数据合法性
                        if (response.body() == null || response.body().getData() == null
                                || !response.isSuccessful()) {
                            onFailure("server error", -1);
                            return;
                        }
                        // A well-formed body whose isSuccess is false still counts as a failure;
                        // its message is forwarded with code 0.
                        if (response.body().isSuccess()) {
                            //返回考试历史记录的信息给页面UI进行展示
                            viewRef.get()
                                    .getDataSuccess(response.body().getData());
                        } else {
                            //通知页面加载失败
                            onFailure(response.body().getMessage(), 0);
                        }
                    }
                });
    }

    /**
     * 获取当前学生ID
     */
    public final long getStudentId() {
        // Read fresh for each request from ProxyHolder, so a change of student there affects the
        // next load.
        return ProxyHolder.getProxyData().getStudentId();
    }
}
