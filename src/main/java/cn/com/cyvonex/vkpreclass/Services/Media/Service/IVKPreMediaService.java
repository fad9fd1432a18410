/*
 * Declares a service that is bound to a media presenter and a room service manager, and that
 * passes a words resource string on to that presenter.
 */
package cn.com.cyvonex.vkpreclass.Services.Media.Service;

import cn.com.cyvonex.vkpreclass.Services.IVKPreServiceManager;
import cn.com.cyvonex.vkpreclass.Services.Media.Presenter.IVKPreMediaPresenter;

public interface IVKPreMediaService {

    /**
     * 绑定Presenter
     */
    void setPresenter(IVKPreMediaPresenter presenter);

    /**
     * 创建服务管理器绑定
     */
    void setRoomServiceManager(IVKPreServiceManager roomServiceManager);

    void setWordsResource(String wordsResource);
}
