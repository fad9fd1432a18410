/*
 * Contract for the time service, which is handed its presenter, the owning service manager and the
 * room info response.
 */
package cn.com.cyvonex.vkpreclass.Services.Time.Service;

import cn.com.cyvonex.vkpreclass.Services.IVKPreServiceManager;
import cn.com.cyvonex.vkpreclass.Services.Time.Presenter.IVKPreTimePresenter;
import cn.com.cyvonex.vkpreclass.bean.VKRoomInfoResp;

public interface IVKPreTimeService {

    void setPresenter(IVKPreTimePresenter mXHPreOrderSilenceRoomPresenter);

    void setRoomServiceManager(IVKPreServiceManager serviceManager);

    void setRoomInfo(VKRoomInfoResp resp);
}
