/*
 * Implements the room user presenter by storing the room presenter passed to setRoomPresenter in a
 * public field, which other code can read directly.
 */
package cn.com.cyvonex.lightning.Services.User.Presenter;

import cn.com.cyvonex.lightning.Presenter.VKBasePresenter;
import cn.com.cyvonex.lightning.Presenter.VKIRoomPresenter;
import cn.com.cyvonex.lightning.Services.User.Service.VKIRoomUserService;

public class VKRoomUserPresenter extends VKBasePresenter implements VKIRoomUserPresenter {

    public VKIRoomPresenter vkRoomPresenter;

    @Override
    public void setRoomPresenter(VKIRoomPresenter vkRoomPresenter) {
        this.vkRoomPresenter = vkRoomPresenter;
    }

    @Override
    public void setUserService(VKIRoomUserService vkIRoomUserService) {

    }
}
