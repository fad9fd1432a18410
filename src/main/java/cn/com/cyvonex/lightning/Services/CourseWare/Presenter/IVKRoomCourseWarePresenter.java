/*
 * Declares the calls a course-ware presenter receives from the room: the view and room presenter
 * it holds, and room info, room data and project-demo payloads. It also receives the teacher's
 * online state and loading, error and retry-failure signals. doNext refreshes the view's status
 * text, and clear resets the view.
 */
package cn.com.cyvonex.lightning.Services.CourseWare.Presenter;

import cn.com.cyvonex.lightning.Presenter.VKIBasePresenter;
import cn.com.cyvonex.lightning.Presenter.VKIRoomPresenter;
import cn.com.cyvonex.lightning.Services.CourseWare.Service.IVKRoomCourseWareService;
import cn.com.cyvonex.lightning.Services.CourseWare.view.IVKRoomCourseView;
import cn.com.cyvonex.lightning.Services.VKRoomInfoResp;

public interface IVKRoomCourseWarePresenter extends VKIBasePresenter {


    void setView(IVKRoomCourseView iVKCourseView);

    IVKRoomCourseView getView();

    void setCourseWareService(IVKRoomCourseWareService courseWareService);

    @Override
    void setRoomPresenter(VKIRoomPresenter roomPresenter);

    void clear();

    void doNext();

    void onRoomInfo(VKRoomInfoResp roomInfoResp);

    void onRoomData(String roomData);

    void onPDEvent(String pdData);

    void onRetryCountFail();

    void onTeacherOnlineState(boolean isTeacherOnLine);

    void onError(int eventState);

    void onLoading();

    void onLoadingDismiss();
}
