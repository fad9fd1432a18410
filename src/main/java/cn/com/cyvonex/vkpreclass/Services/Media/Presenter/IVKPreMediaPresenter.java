/*
 * Declares the media panel presenter. It is given the room presenter and its media view, and it
 * accepts a words resource string to show in that view.
 */
package cn.com.cyvonex.vkpreclass.Services.Media.Presenter;

import cn.com.cyvonex.vkpreclass.Presenter.IVKBasePresenter;
import cn.com.cyvonex.vkpreclass.Presenter.IVKPreClassPresenter;
import cn.com.cyvonex.vkpreclass.Services.Media.View.IVKPreMediaView;

public interface IVKPreMediaPresenter extends IVKBasePresenter {

    void setRoomPresenter(IVKPreClassPresenter vkPrePresenter);

    /**
     * 必须实现
     */
    void setView(IVKPreMediaView view);

    void setWordsResource(String wordsResource);
}
