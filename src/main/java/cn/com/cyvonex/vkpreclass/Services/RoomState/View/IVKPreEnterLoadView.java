/*
 * Declares the view side of the enter-classroom loading screen: showing and resetting it, showing
 * VKEnterState progress and failure text, and holding the state presenter.
 */
package cn.com.cyvonex.vkpreclass.Services.RoomState.View;

import cn.com.cyvonex.vkpreclass.Services.RoomState.Presenter.IVKPreStatePresenter;
import cn.com.cyvonex.vkpreclass.Services.RoomState.state.VKEnterState;

public interface IVKPreEnterLoadView {
    //顯示載入提示
    void showEnterLoading();
    //初始化載入提示
    void initialize();
    //更新进入教室进度
    void onEnterProgress(VKEnterState enterState);
    //加载失败
    void showEnterFail(String message);
    void setPresenter(IVKPreStatePresenter statePresenter);
    //设置状态文字
    void showEnterState(String message);
}
