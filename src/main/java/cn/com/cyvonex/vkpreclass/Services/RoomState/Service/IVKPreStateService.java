/*
 * Declares a service that takes classroom state message strings, is wired to a presenter and a
 * service manager, can be cleared, and keeps an enter-or-finish flag.
 */
package cn.com.cyvonex.vkpreclass.Services.RoomState.Service;

import cn.com.cyvonex.vkpreclass.Services.IVKPreServiceManager;
import cn.com.cyvonex.vkpreclass.Services.RoomState.Presenter.IVKPreStatePresenter;

public interface IVKPreStateService {
    void onClassroomState(String message);
    void setPresenter(IVKPreStatePresenter statePresenter);
    void setRoomServiceManager(IVKPreServiceManager mServiceManager);
    void clear();
    void flagEnterClass();
    void flagFinish();
}
