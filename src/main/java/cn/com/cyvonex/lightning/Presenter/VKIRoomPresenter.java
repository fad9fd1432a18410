/*
 * Contract for the central room presenter, which hands out each per-feature sub-presenter (chat,
 * courseware, media, state, user, star, help, AI), the room view and the contexts. It drives the
 * room's life cycle through enter, pause, resume, reset and exit. It also takes the class-timer
 * inputs: the scheduled start time, the two time-note thresholds and the AI room address, which
 * the implementation combines to decide when AI prompts appear.
 */
package cn.com.cyvonex.lightning.Presenter;

import android.content.Context;

import cn.com.cyvonex.lightning.Services.Chat.Presenter.IVKRoomChatPresenter;
import cn.com.cyvonex.lightning.Services.CourseWare.Presenter.IVKRoomCourseWarePresenter;
import cn.com.cyvonex.lightning.Services.Help.presenter.VKIRoomHelpPresenter;
import cn.com.cyvonex.lightning.Services.Media.Presenter.IVKRoomMediaPresenter;
import cn.com.cyvonex.lightning.Services.RoomState.Presenter.VKIRoomStatePresenter;
import cn.com.cyvonex.lightning.Services.Star.Presenter.VKIRoomStarPresenter;
import cn.com.cyvonex.lightning.Services.User.Presenter.VKIRoomUserPresenter;
import cn.com.cyvonex.lightning.Services.VKIRoomServiceManager;
import cn.com.cyvonex.lightning.Services.airoom.presenter.VkIRoomAiPresenter;
import cn.com.cyvonex.lightning.View.VKIRoomView;
import cn.com.cyvonex.lightning.bean.RoomInvokeBean;

import com.cyvonex.sdk.ppt.interfaces.CourseJsCbListener;

public interface VKIRoomPresenter {

    CourseJsCbListener getRoomCourseJsCbListener();

    /**
     * In VKRoomPresenter this wires every sub-presenter to its service, and enter uses the manager
     * without a null check, so it must be called before enter.
     */
    void setRoomServiceManager(VKIRoomServiceManager vkClassServiceManager);

    VKIRoomStarPresenter getStarPresenter();

    void exit();

    void enter();

    void pause();

    void reset();

    void resume();

    VKIRoomHelpPresenter getHelpPresenter();

    IVKRoomCourseWarePresenter getCourseWarePresenter();

    IVKRoomChatPresenter getChatPresenter();

    Context getContext();

    VKIRoomView getRoomView();

    VKIRoomStatePresenter getStatePresenter();

    void finishActivity();

    IVKRoomMediaPresenter getMediaPresenter();

    Context getApplicationContext();

    VKIRoomUserPresenter getUserPresenter();

    //isLoadingViewShow
    boolean isShowLoadingView();

    //initVolume
    void initVolume();

    //onLineSwitchEvent
    void onLineSwitchEvent(String event);

    /**
     * 设置AI教室的url
     */
    void setAiUrl(String aiUrl);

    /**
     * 设置上课的预定时间并开始计时
     */
    void setScheduledDateTime(long scheduledDateTime);

    /**
     * 结束AI课程
     */
    void breakAiRoom();

    /**
     * 设置时间拖轮的时间
     */
    void setTimeNote(RoomInvokeBean note);

    VkIRoomAiPresenter getAiPresenter();

    /**
     * 绑定AI提示View
     */
    void bindAiView();

}
