/*
 * Forwards each load request to its presenter's loadAudio. It keeps the presenter and the service
 * manager that the setters hand to it in public fields.
 */
package cn.com.cyvonex.vkpreclass.Services.Dino.Service;

import cn.com.cyvonex.vkpreclass.Services.Dino.Presenter.IVKPreDinoPresenter;
import cn.com.cyvonex.vkpreclass.Services.IVKPreServiceManager;

public class VKPreDinoService implements IVKPreDinoService {

    public IVKPreDinoPresenter preDinoPresenter;
    public IVKPreServiceManager preServiceManager;

    @Override
    public void load() {
        // setPresenter must be called before load, since a null presenter here throws
        // NullPointerException.
        preDinoPresenter.loadAudio();
    }

    @Override
    public void setPresenter(IVKPreDinoPresenter preDinoPresenter) {
        this.preDinoPresenter = preDinoPresenter;
    }

    @Override
    public void setRoomServiceManager(IVKPreServiceManager preServiceManager) {
        this.preServiceManager = preServiceManager;
    }
}
