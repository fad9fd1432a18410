/*
 * Passes each course-ware signal straight through to the presenter that was set, without changing
 * it. The presenter, the log service and the room service manager are only stored here. Because
 * every callback dereferences the presenter, setPresenter must run before the first signal
 * arrives.
 */
package cn.com.cyvonex.lightning.Services.CourseWare.Service;

import cn.com.cyvonex.lightning.Services.CourseWare.Presenter.IVKRoomCourseWarePresenter;
import cn.com.cyvonex.lightning.Services.Log.VKIRoomLogService;
import cn.com.cyvonex.lightning.Services.VKIRoomServiceManager;
import cn.com.cyvonex.lightning.Services.VKRoomInfoResp;

public class VKRoomCourseWareService implements IVKRoomCourseWareService {

    /**
     * Null until setPresenter is called; any callback made before then throws
     * NullPointerException.
     */
    public IVKRoomCourseWarePresenter roomCourseWarePresenter;

    /**
     * Set through setLogService; none of this class's methods read it.
     */
    private VKIRoomLogService logService;

    /**
     * Public and stored only; none of this class's methods call it.
     */
    public VKIRoomServiceManager roomServiceManager;

    public VKRoomCourseWareService(){}

    @Override
    public void setLogService(VKIRoomLogService logService) {
        this.logService = logService;
    }

    @Override
    public void onError(int code) {
        // The code reaches the presenter unchanged; it is not mapped or filtered.
        roomCourseWarePresenter.onError(code);
    }

    @Override
    public void onLoading() {
        roomCourseWarePresenter.onLoading();
    }

    @Override
    public void onLoadingDismiss() {
        roomCourseWarePresenter.onLoadingDismiss();
    }

    @Override
    public void onPDEvent(String data) {
        roomCourseWarePresenter.onPDEvent(data);
    }

    @Override
    public void onRetryCountFail() {
        roomCourseWarePresenter.onRetryCountFail();
    }

    @Override
    public void onRoomData(String data) {
        roomCourseWarePresenter.onRoomData(data);
    }

    @Override
    public void onRoomInfo(VKRoomInfoResp data) {
        roomCourseWarePresenter.onRoomInfo(data);
    }

    @Override
    public void onTeacherOnlineState(boolean isOnline) {
        roomCourseWarePresenter.onTeacherOnlineState(isOnline);
    }

    @Override
    public void setPresenter(IVKRoomCourseWarePresenter roomCourseWarePresenter) {
        // Replaces any earlier presenter; later signals go only to the new one.
        this.roomCourseWarePresenter = roomCourseWarePresenter;
    }

    @Override
    public void setRoomServiceManager(VKIRoomServiceManager roomServiceManager) {
        this.roomServiceManager = roomServiceManager;
    }

}
