/*
 * Drives a selection screen for the view: it loads the exam list, one part's detail page, the
 * student's energy value and the per-part status of one exam, each as a separate AiChatService
 * request keyed by the ProxyHolder student id. Every load follows the same pattern: skip all
 * callbacks while viewRef is null, turn an empty body, missing data or non-2xx status into
 * onFailure("server error", -1), and turn a body whose isSuccess is false into onFailure with the
 * server message. Each load has its own success and failure methods on QuaraTroChooseInter, so the
 * view can tell which request finished. The four loads are independent and may complete in any
 * order.
 */
package zalrera.aichat.presenter;

import com.melderio.cyvonex.engine.network.response.CommonResponse;
import com.cyvonex.aichat.zalrera.home.services.AiChatService;
import com.cyvonex.aichat.zalrera.ketpetchoose.bean.QuaraTroChooseBean;
import com.cyvonex.aichat.zalrera.ketpetchoose.bean.QuaraTroChoosePartBean;
import com.cyvonex.aichat.zalrera.ketpetchoose.bean.PartStatusBean;
import com.cyvonex.aichat.zalrera.ketpetchoose.bean.StudentEnergyBean;
import com.cyvonex.aichat.zalrera.ketpetchoose.inter.QuaraTroChooseInter;

import java.util.List;

import app.aichat.init.ProxyHolder;
import base.BasePresenter;
import com.melderio.cyvonex.engine.network.callback.ResponseCallback;

import retrofit2.Call;
import retrofit2.Response;

public class QuaraTroChoosePresenter extends BasePresenter<QuaraTroChooseInter> {

    /**
     * 获取当前学生ID
     */
    public final long getStudentId() {
        // Read at call time, so each load uses the student ProxyHolder holds when it is called.
        return ProxyHolder.getProxyData().getStudentId();
    }

    /**
     * KET PET选择页面考试信息
     */
    public void loadKetChooseData(long type) {
        // type is passed as given; the reply carries a list of QuaraTroChooseBean.
        getApiManager()//拿到服务
                .getService(AiChatService.class)
                //拿到KET PET选择页面数据接口
                .getKetChooseData(getStudentId(), type)
                //请求服务端
                .enqueue(new ResponseCallback<CommonResponse<List<QuaraTroChooseBean>>>() {
                    // The view's getDataField takes no argument here, so the message and code
                    // reaching onFailure, including the server's own message, are dropped.
                    @Override
                    public void onFailure(String msg, int errorCode) {
                        //视图引用为空时不再回调页面
                        if (viewRef == null) {
                            return;
                        }
                        //通知页面加载失败
                        viewRef.get().getDataField();
                    }

                    @Override
                    public void onResponse(Call<CommonResponse<List<QuaraTroChooseBean>>> call,
                            Response<CommonResponse<List<QuaraTroChooseBean>>> response) {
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
                        // A server-side isSuccess of false sends the server message with code 0 to
                        // onFailure, which still shows only the no-argument failure.
                        if (response.body().isSuccess()) {
                            //返回选择页面的信息给页面UI进行展示
                            viewRef
                                    .get()
                                    .getDataSuccess(response.body().getData());
                        } else {
                            //通知页面加载失败
                            onFailure(response.body().getMessage(), 0);
                        }
                    }
                });
    }

    /**
     * 考试详解接口
     */
    public void loadExamPart(long type, long part, int page, long examType) {
        // All four arguments go to getExamPartData unchanged, in this order, after the student id.
        getApiManager()//拿到服务
                .getService(AiChatService.class)
                //拿到考试详解接口
                .getExamPartData(getStudentId(), type, part, page, examType)
                //请求服务端
                .enqueue(new ResponseCallback<CommonResponse<QuaraTroChoosePartBean>>() {
                    // Reports failure through getExamPartDataField, kept separate from the list
                    // load's failure so the two screens' states do not mix.
                    @Override
                    public void onFailure(String msg, int errorCode) {
                        //视图引用为空时不再回调页面
                        if (viewRef == null) {
                            return;
                        }
                        //通知页面加载失败
                        viewRef.get().getExamPartDataField();
                    }

                    @Override
                    public void onResponse(Call<CommonResponse<QuaraTroChoosePartBean>> call,
                            Response<CommonResponse<QuaraTroChoosePartBean>> response) {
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
                        if (response.body().isSuccess()) {
                            //返回考试详解页面的信息给页面UI进行展示
                            viewRef
                                    .get()
                                    .getExamPartDataSuccess(response.body().getData());
                        } else {
                            //通知页面加载失败
                            onFailure(response.body().getMessage(), 0);
                        }
                    }
                });
    }

    /**
     * KET PET选择页面header学生能量值信息
     */
    public void loadStudentEnergy() {
        // Takes no argument: the energy request is keyed only by the current student id.
        getApiManager()//拿到服务
                .getService(AiChatService.class)
                //拿到能量值信息
                .getStudentEnergy(getStudentId())
                //请求服务端
                .enqueue(new ResponseCallback<CommonResponse<StudentEnergyBean>>() {
                    // Reports through getStudentEnergyField, so a failed energy load does not
                    // signal a failure of the exam data loads.
                    @Override
                    public void onFailure(String msg, int errorCode) {
                        //视图引用为空时不再回调页面
                        if (viewRef == null) {
                            return;
                        }
                        //通知页面加载失败
                        viewRef.get().getStudentEnergyField();
                    }

                    @Override
                    public void onResponse(Call<CommonResponse<StudentEnergyBean>> call,
                            Response<CommonResponse<StudentEnergyBean>> response) {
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
                        if (response.body().isSuccess()) {
                            //返回能量值信息给页面UI进行展示
                            viewRef
                                    .get()
                                    .getStudentEnergySuccess(response.body().getData());
                        } else {
                            //通知页面加载失败
                            onFailure(response.body().getMessage(), 0);
                        }
                    }
                });
    }

    /**
     * 获取考试各部分的状态信息
     */
    public void loadPartStatus(long examId) {
        // Fetches the status of each part of the exam with id examId for the current student.
        getApiManager()//拿到服务
                .getService(AiChatService.class)
                //拿到部分状态接口
                .getPartStatus(getStudentId(), examId)
                //请求服务端
                .enqueue(new ResponseCallback<CommonResponse<PartStatusBean>>() {
                    // Left empty, so no failure reaches the view from this load: neither network
                    // errors nor the "server error" and server-message cases that onResponse
                    // routes here.
                    @Override
                    public void onFailure(String msg, int errorCode) {
                    }

                    @Override
                    public void onResponse(Call<CommonResponse<PartStatusBean>> call,
                            Response<CommonResponse<PartStatusBean>> response) {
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
                        // Only this branch talks to the view, so getPartStatusSuccess is the sole
                        // signal the view gets from loadPartStatus.
                        if (response.body().isSuccess()) {
                            //返回部分状态信息给页面UI进行展示
                            viewRef
                                    .get()
                                    .getPartStatusSuccess(response.body().getData());
                        } else {
                            onFailure(response.body().getMessage(), 0);
                        }
                    }
                });
    }
}
