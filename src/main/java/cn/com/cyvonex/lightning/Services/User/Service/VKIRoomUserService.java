/*
 * Declares the room user service contract. On top of the base service, it must accept the
 * presenter it pairs with and the room service manager.
 */
package cn.com.cyvonex.lightning.Services.User.Service;

import cn.com.cyvonex.lightning.Services.User.Presenter.VKIRoomUserPresenter;
import cn.com.cyvonex.lightning.Services.VKIBaseService;
import cn.com.cyvonex.lightning.Services.VKIRoomServiceManager;

public interface VKIRoomUserService extends VKIBaseService {

    /**
     * 设置Presenter
     * @param presenter
     */
    void setPresenter(VKIRoomUserPresenter presenter);

    /**
     * 设置RoomServiceManager
     * @param serviceManager
     */
    void setRoomServiceManager(VKIRoomServiceManager serviceManager);

}
