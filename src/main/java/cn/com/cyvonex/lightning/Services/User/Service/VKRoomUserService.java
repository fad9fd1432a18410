/*
 * Implements the room user service as a holder for its collaborators. Each setter stores the log
 * service, presenter or room service manager it receives and replaces any earlier value. The
 * manager and presenter fields are public, so other code can read them directly.
 */
package cn.com.cyvonex.lightning.Services.User.Service;

import cn.com.cyvonex.lightning.Services.Log.VKIRoomLogService;
import cn.com.cyvonex.lightning.Services.User.Presenter.VKIRoomUserPresenter;
import cn.com.cyvonex.lightning.Services.VKIRoomServiceManager;

public class VKRoomUserService implements VKIRoomUserService {

    public VKIRoomServiceManager roomServiceManager;
    public VKIRoomUserPresenter roomUserPresenter;
    private VKIRoomLogService logService;

    @Override
    public void setLogService(VKIRoomLogService vkIRoomLogService) {
        logService = vkIRoomLogService;
    }

    @Override
    public void setPresenter(VKIRoomUserPresenter presenter) {
        roomUserPresenter = presenter;
    }

    @Override
    public void setRoomServiceManager(VKIRoomServiceManager serviceManager) {
        roomServiceManager = serviceManager;
    }
}
