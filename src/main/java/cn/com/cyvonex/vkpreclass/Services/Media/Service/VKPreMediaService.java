/*
 * Holds the media presenter and room service manager it is given, and forwards words strings to
 * the presenter unchanged.
 */
package cn.com.cyvonex.vkpreclass.Services.Media.Service;

import cn.com.cyvonex.vkpreclass.Services.IVKPreServiceManager;
import cn.com.cyvonex.vkpreclass.Services.Media.Presenter.IVKPreMediaPresenter;

public class VKPreMediaService implements IVKPreMediaService {

    /**
     * 存放presenter绑定的变量
     */
    public IVKPreMediaPresenter roomMediaPresenter;
    public IVKPreServiceManager roomServiceManager;

    @Override
    public void setPresenter(IVKPreMediaPresenter presenter) {
        this.roomMediaPresenter = presenter;
    }

    @Override
    public void setRoomServiceManager(IVKPreServiceManager roomServiceManager) {
        this.roomServiceManager = roomServiceManager;
    }

    @Override
    public void setWordsResource(String wordsResource) {
        // The presenter is used without a null check, so setPresenter must be called before this,
        // or a NullPointerException is thrown.
        roomMediaPresenter.setWordsResource(wordsResource);
    }
}
