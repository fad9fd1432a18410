/*
 * Time service that keeps the time presenter and service manager handed to it in public fields,
 * where other code can reach them.
 */
package cn.com.cyvonex.vkpreclass.Services.Time.Service;

import cn.com.cyvonex.vkpreclass.Services.IVKPreServiceManager;
import cn.com.cyvonex.vkpreclass.Services.Time.Presenter.IVKPreTimePresenter;
import cn.com.cyvonex.vkpreclass.bean.VKRoomInfoResp;

public class VKPreTimeService implements IVKPreTimeService {

    /**
     * Holds the reference from the latest setPresenter call and is null until then.
     */
    public IVKPreTimePresenter preTimePresenter;
    public IVKPreServiceManager preServiceManager;

    @Override
    public void setRoomInfo(VKRoomInfoResp resp) {
    }

    @Override
    public void setPresenter(IVKPreTimePresenter roomPresenter) {
        preTimePresenter = roomPresenter;
    }

    @Override
    public void setRoomServiceManager(IVKPreServiceManager serviceManager) {
        preServiceManager = serviceManager;
    }
}
