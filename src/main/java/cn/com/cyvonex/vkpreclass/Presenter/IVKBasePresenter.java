/*
 * Declares the single hook through which a sub-presenter receives the main pre-class presenter.
 */
package cn.com.cyvonex.vkpreclass.Presenter;

public interface IVKBasePresenter {
    void setRoomPresenter(IVKPreClassPresenter preClassPresenter);
}
