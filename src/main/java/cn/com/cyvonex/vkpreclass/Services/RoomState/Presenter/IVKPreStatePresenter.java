/*
 * Declares the presenter for the classroom entry state. It feeds loading, failure and progress
 * updates to an enter-loading view, shows network and exit dialogs, and routes enter, reset and
 * exit requests to the room presenter.
 */
package cn.com.cyvonex.vkpreclass.Services.RoomState.Presenter;

import cn.com.cyvonex.vkpreclass.Presenter.IVKBasePresenter;
import cn.com.cyvonex.vkpreclass.Presenter.IVKPreClassPresenter;
import cn.com.cyvonex.vkpreclass.Services.RoomState.Service.IVKPreStateService;
import cn.com.cyvonex.vkpreclass.Services.RoomState.View.IVKPreEnterLoadView;
import cn.com.cyvonex.vkpreclass.Services.RoomState.state.VKEnterState;

public interface IVKPreStatePresenter extends IVKBasePresenter {

    /**
     * 必须实现
     */
    void setView(IVKPreEnterLoadView view);

    void showEnterLoading();

    /**
     * The implementation returns true until an entry-progress update reports success.
     */
    boolean isEnterLoading();

    /**
     * Whether continuing on a 4G connection has been accepted.
     */
    boolean IsAllow4G();

    void onCheckEnterFail(String errorTip);

    void onClassroomState(String state);

    void onEnterProgress(VKEnterState state);

    void onWelcome();

    IVKPreClassPresenter getRoomPresenter();

    void setStateService(IVKPreStateService service);

    void showNoticeDialog(int type);

    void verifyExit(int type, String msg);

    // 进教室
    void enterClassRoom();

    // 重置
    void reset();

    void showResetLoading();

    void showResetLoadingForSwitch();

    // 清理状态服务
    void clear();

    void finishActivity();

    // 结束退出
    void exitAndFinish();

    // 结束重进
    void exitAndEnterClass();
}
