/*
 * Declares the presenter contract for the room user feature, adding a setter for its user service
 * on top of the base presenter.
 */
package cn.com.cyvonex.lightning.Services.User.Presenter;

import cn.com.cyvonex.lightning.Presenter.VKIBasePresenter;
import cn.com.cyvonex.lightning.Services.User.Service.VKIRoomUserService;

public interface VKIRoomUserPresenter extends VKIBasePresenter {

    /**
     * 设置UserService
     * @param vkIRoomUserService
     */
    void setUserService(VKIRoomUserService vkIRoomUserService);

}
