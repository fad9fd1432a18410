/*
 * Declares the AI room presenter contract. It covers showing the countdown dialog, leaving the
 * room, routing to the AI class afterwards when asked, and exposing the room's contexts and
 * loading state. Implementations are wired to an AI service and a notice view through the two
 * setters.
 */
package cn.com.cyvonex.lightning.Services.airoom.presenter;

import android.content.Context;

import cn.com.cyvonex.lightning.Presenter.VKIBasePresenter;
import cn.com.cyvonex.lightning.Services.airoom.service.VkIRoomAiService;
import cn.com.cyvonex.lightning.Services.airoom.view.VkIRoomAiNoticeView;

/**
 * 点击AI房间进入房间，AI服务
 */

public interface VkIRoomAiPresenter extends VKIBasePresenter {

    /**
     * 显示弹窗
     */
    void showAiDialog();
    /**
     * 跳转AI教室
     */
    void jumpAiRoom();

    /**
     * 退出
     */
    void exit();

    boolean isShowLoadingView();

    void reset();

    Context getContext();
    Context getApplicationContext();
    boolean getIsDialogShowing();

    void setIsNeedRouterAiClass(boolean isNeedRouterAiClass);
    void finishActivity();

    String getAiUrl();
    void setAiUrl(String mAiRouterUrl);

    void setAiService(VkIRoomAiService vkRoomAiService);

    void setView(VkIRoomAiNoticeView vkIRoomAiNoticeView);

    /**
     * 关闭倒计时
     */
    void cancelTimer();


}
