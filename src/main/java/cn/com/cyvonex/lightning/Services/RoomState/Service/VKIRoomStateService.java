/*
 * Contract for the service that receives classroom state strings, uses the room service manager
 * for follow-up work, and reports entry and exit progress to a room-state presenter.
 */
package cn.com.cyvonex.lightning.Services.RoomState.Service;

import cn.com.cyvonex.lightning.Services.RoomState.Presenter.VKIRoomStatePresenter;
import cn.com.cyvonex.lightning.Services.VKIBaseService;
import cn.com.cyvonex.lightning.Services.VKIRoomServiceManager;

public interface VKIRoomStateService extends VKIBaseService {

    void setRoomServiceManager(VKIRoomServiceManager roomServiceManager);

    void onClassroomState(String state);

    void setPresenter(VKIRoomStatePresenter enterPresenter);
}
