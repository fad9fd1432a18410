/*
 * Presenter contract for the pre-class countdown timer: on top of the base presenter contract, it
 * takes a view, window-mode switches and countdown ticks.
 */
package cn.com.cyvonex.vkpreclass.Services.Time.Presenter;

import cn.com.cyvonex.vkpreclass.Presenter.IVKBasePresenter;
import cn.com.cyvonex.vkpreclass.Services.Time.View.IVKPreTimeView;

public interface IVKPreTimePresenter extends IVKBasePresenter {

    void setView(IVKPreTimeView preTimeView);

    void onFullWindowMode();

    void onNormalWindowMode();

    /**
     * 倒计时后用来通知presenter
     */
    void onCountDownTime(int time);
}
