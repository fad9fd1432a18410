/*
 * Loads one page of the current student's daily history and hands it to the attached
 * EveryDayHistoryInter view. loadEveryDayHistory gets AiChatService from getApiManager, builds the
 * call with the student id from ProxyHolder, and enqueues it. onResponse sends every bad outcome
 * into onFailure, so the view receives either getDataSuccess with the data or getDataField with a
 * message. Both callbacks return early while viewRef is null.
 */
package zalrera.aichat.presenter;

import com.melderio.cyvonex.engine.network.response.CommonResponse;
import com.cyvonex.aichat.zalrera.home.services.AiChatService;
import com.cyvonex.aichat.zalrera.ketpetchoose.bean.EveryDayHistoryBean;
import com.cyvonex.aichat.zalrera.ketpetchoose.inter.EveryDayHistoryInter;

import app.aichat.init.ProxyHolder;
import base.BasePresenter;
import com.melderio.cyvonex.engine.network.callback.ResponseCallback;

import retrofit2.Call;
import retrofit2.Response;

public class EveryDayHistoryPresenter extends BasePresenter<EveryDayHistoryInter> {
    /**
     * 获取学生每日历史记录
     */
    public void loadEveryDayHistory(int index) {
        // Passes 10 as the third argument on every call, so only index changes from one request to
        // the next.
        getApiManager()
                //拿到服务
                .getService(AiChatService.class)
                //拿到每日历史记录接口，index为分页参数
                .getEveryDayHistoryData(getStudentId(), index, 10)
                //请求服务端
                .enqueue(new ResponseCallback<CommonResponse<EveryDayHistoryBean>>() {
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
                    public void onResponse(Call<CommonResponse<EveryDayHistoryBean>> call, Response<CommonResponse<EveryDayHistoryBean>> response) {
                        //视图引用为空时不再回调页面
                        if (viewRef == null) {
                            return;
                        }
                        //检测返回数据合法性
                        if (response.body() == null || response.body().getData() == null || !response.isSuccessful()) {
                            onFailure("server error", -1);
                            return;
                        }
                        // isSuccess is the server's own flag inside a well-formed body; when it is
                        // false, the server's message is passed on with code 0, which onFailure
                        // does not use.
                        if (response.body().isSuccess()) {
                            //返回历史记录的信息给页面UI进行展示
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

        // The id is read at call time, so each request uses whichever student ProxyHolder holds at
        // that moment.
        return ProxyHolder.getProxyData().getStudentId();
    }
}
