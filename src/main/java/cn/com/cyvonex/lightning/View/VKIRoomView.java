/*
 * Declares what the room presenter can ask of the classroom screen. It exposes each sub-view the
 * presenter drives, and setters for the presenter and for the star-view listener. It also has
 * calls that update the countdown, the AI notice and the layout mode. getLoadView and getResetView
 * share the enter-load return type.
 */
package cn.com.cyvonex.lightning.View;

import cn.com.cyvonex.lightning.Presenter.VKIRoomPresenter;
import cn.com.cyvonex.lightning.Services.Chat.View.IVKRoomChatView;
import cn.com.cyvonex.lightning.Services.CourseWare.view.IVKRoomCourseView;
import cn.com.cyvonex.lightning.Services.Help.view.VKIRoomHelpView;
import cn.com.cyvonex.lightning.Services.Media.view.IVKRoomMediaView;
import cn.com.cyvonex.lightning.Services.RoomState.View.VKIRoomEnterLoadView;
import cn.com.cyvonex.lightning.Services.Star.View.VKIRoomStarView;
import cn.com.cyvonex.lightning.Services.airoom.view.VkIRoomAiNoticeView;

public interface VKIRoomView {
    VkIRoomAiNoticeView getAiNoticeView();

    IVKRoomChatView getChatView();

    IVKRoomCourseView getCourseView();

    VKIRoomHelpView getHelpView();

    VKIRoomEnterLoadView getLoadView();

    IVKRoomMediaView getMediaView();

    VKIRoomEnterLoadView getResetView();

    VKIRoomStarView getStarView();

    void setAiNoticeVisible(boolean isNeedPermissionBtn);

    void setOnChangeStarViewListener(VKRoomView.ChangeStarViewListener changeStarViewListener);

    void setPresenter(VKIRoomPresenter vKIRoomPresenterImpl);

    void onCountDownTime(int timeS);

    boolean isEnterLoadingShow();

    boolean isResetLoadingShow();

    /**
     * courseType selects the layout mode. VKRoomView treats "1" as course and media side by side,
     * and any other value as a full-size course view.
     */
    void changeView(String courseType);

}
