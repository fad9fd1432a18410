/*
 * Contract for a holder that receives the full-window presenter and the service manager through
 * two setters.
 */
package cn.com.cyvonex.vkpreclass.Services.FullWindow.Service;

import cn.com.cyvonex.vkpreclass.Services.FullWindow.Presenter.IVKPreFullWindowPresenter;
import cn.com.cyvonex.vkpreclass.Services.IVKPreServiceManager;

public interface IVKPreFullWindowService {

    void setPresenter(IVKPreFullWindowPresenter classTimePresenter);

    void setRoomServiceManager(IVKPreServiceManager roomServiceManager);

}
