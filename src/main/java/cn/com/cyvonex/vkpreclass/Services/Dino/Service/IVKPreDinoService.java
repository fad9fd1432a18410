/*
 * Contract for a service that is loaded, given a presenter and given a room service manager.
 */
package cn.com.cyvonex.vkpreclass.Services.Dino.Service;

import cn.com.cyvonex.vkpreclass.Services.Dino.Presenter.IVKPreDinoPresenter;
import cn.com.cyvonex.vkpreclass.Services.IVKPreServiceManager;

public interface IVKPreDinoService {

    void load();

    void setPresenter(IVKPreDinoPresenter preDinoPresenter);

    void setRoomServiceManager(IVKPreServiceManager roomServiceManager);
}
