/*
 * Keeps the full-window presenter and the service manager passed to its setters in public fields,
 * so other code can reach either one through this object.
 */
package cn.com.cyvonex.vkpreclass.Services.FullWindow.Service;

import cn.com.cyvonex.vkpreclass.Services.FullWindow.Presenter.IVKPreFullWindowPresenter;
import cn.com.cyvonex.vkpreclass.Services.IVKPreServiceManager;

public class VKPreFullWindowService implements IVKPreFullWindowService {
    public IVKPreFullWindowPresenter preTimePresenter;
    public IVKPreServiceManager preServiceManager;

    @Override
    public void setPresenter(IVKPreFullWindowPresenter classTimePresenter) {
        preTimePresenter = classTimePresenter;
    }

    @Override
    public void setRoomServiceManager(IVKPreServiceManager roomServiceManager) {
        preServiceManager = roomServiceManager;
    }
}
