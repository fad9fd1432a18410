/*
 * Declares the view side of the media panel, which receives its presenter and a list of words that
 * has already been split.
 */
package cn.com.cyvonex.vkpreclass.Services.Media.View;

import cn.com.cyvonex.vkpreclass.Services.Media.Presenter.IVKPreMediaPresenter;

import java.util.List;

public interface IVKPreMediaView {

    /**
     * 必须实现
     * 绑定Presenter（注意实现）
     */
    void setPresenter(IVKPreMediaPresenter presenter);

    void setWordsResource(List<String> wordsResource);
}
