/*
 * Contract for the preview character view: a presenter is attached through setPresent and then
 * drives the view through event callbacks.
 */
package cn.com.cyvonex.vkpreclass.Services.Dino.View;

import cn.com.cyvonex.vkpreclass.Services.Dino.Presenter.IVKPreDinoPresenter;

/**
 * 预习视图
 */
public interface IVKPreDinoView {
    void setPresent(IVKPreDinoPresenter presenter);
    void onWelcome();
    void onNormalWindowMode();
    void onFullWindowMode();
    void onDinoClick(int count);
    void onPause();
    void onTeacherEnter();
    void onTabChange();
    void onClassComing();
}
