/*
 * Contract for the dino scene presenter. setView binds the view, the window-mode and event methods
 * forward classroom events to it, and loadAudio and clearAudio manage the sound resources.
 */
package cn.com.cyvonex.vkpreclass.Services.Dino.Presenter;

import cn.com.cyvonex.vkpreclass.Presenter.IVKBasePresenter;
import cn.com.cyvonex.vkpreclass.Services.Dino.View.IVKPreDinoView;

public interface IVKPreDinoPresenter extends IVKBasePresenter {


    /**
     * 设置View
     */
    void setView(IVKPreDinoView dinoView);

    //页面整体模式切换
    void  onNormalWindowMode();
    void onFullWindowMode();


    //事件映射
    void onWelcome();
    void onTeacherEnter();
    void onTabChange();
    void onButton();
    void onClassComing();
    void onPause();
    void onClickDino();

    //音频资源释放
    void clearAudio();


    //加载音频
    void loadAudio();
}
