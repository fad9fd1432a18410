/*
 * The contract for the classroom course-ware service. It receives error, loading, PD-event,
 * room-data, room-info, teacher-presence and retry-exhausted signals, and has setters for the
 * presenter and the room service manager that a caller wires in.
 */
package cn.com.cyvonex.lightning.Services.CourseWare.Service;

import cn.com.cyvonex.lightning.Services.CourseWare.Presenter.IVKRoomCourseWarePresenter;
import cn.com.cyvonex.lightning.Services.VKIBaseService;
import cn.com.cyvonex.lightning.Services.VKIRoomServiceManager;
import cn.com.cyvonex.lightning.Services.VKRoomInfoResp;

public interface IVKRoomCourseWareService extends VKIBaseService {

    /**
     * 错误信号接收服务
     */
    void onError(int code);

    /**
     * Loading starts; it is paired with onLoadingDismiss, which ends it.
     */
    void onLoading();

    void onLoadingDismiss();

    void onPDEvent(String data);

    /**
     * 基础信息信号接收服务
     */
    void onRoomData(String data);

    /**
     * 教室信息信号接收服务
     */
    void onRoomInfo(VKRoomInfoResp data);

    /**
     *教师在线状态
     */
    void onTeacherOnlineState(boolean isOnline);

    /**
     * Called once the retry count has run out.
     */
    void onRetryCountFail();

    /**
     * 设置自定义的UI
     * @param presenter 自定interface UI
     */
    void setPresenter(IVKRoomCourseWarePresenter presenter);

    /**
     * Hands over the manager that owns this service.
     */
    void setRoomServiceManager(VKIRoomServiceManager roomServiceManager);
}
