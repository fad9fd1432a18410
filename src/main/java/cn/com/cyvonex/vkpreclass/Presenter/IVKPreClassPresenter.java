/*
 * Contract for the pre-class room presenter that sub-presenters and views call through. It exposes
 * the Android contexts, the room view and each feature presenter, and accepts the service manager.
 * It also offers lifecycle commands (enter, reset, resume, pause, finish, exit) plus window-mode,
 * network and classroom event notifications. In VKPreClassPresenter, setRoomServiceManager must be
 * called before enter, and only the first enterClass or finish call reaches the host callback.
 */
package cn.com.cyvonex.vkpreclass.Presenter;

import android.content.Context;
import android.view.View;

import androidx.annotation.Keep;

import cn.com.cyvonex.vkpreclass.Services.CourseWare.Presenter.IVKPreCourseWarePresenter;
import cn.com.cyvonex.vkpreclass.Services.Dino.Presenter.IVKPreDinoPresenter;
import cn.com.cyvonex.vkpreclass.Services.IVKPreServiceManager;
import cn.com.cyvonex.vkpreclass.Services.Media.Presenter.IVKPreMediaPresenter;
import cn.com.cyvonex.vkpreclass.Services.RoomState.Presenter.IVKPreStatePresenter;
import cn.com.cyvonex.vkpreclass.Services.Time.Presenter.IVKPreTimePresenter;
import cn.com.cyvonex.vkpreclass.View.IVKPreView;

@Keep
public interface IVKPreClassPresenter {
    Context getApplicationContext();
    Context getContext();
    boolean isFullScreen();
    /**
     * The manager's services are wired into the feature presenters at once in the implementation,
     * so the argument must not be null.
     */
    void setRoomServiceManager(IVKPreServiceManager roomServiceManager);

    void enter();
    void enterClass();
    void reset();
    void resume();
    void pause();
    void finish();
    void exit();

    void setFullWindowMode();
    void setNormalWindowMode(View powPptView);
    void onFullWindowMode(View powPptView);
    void onNormalWindowMode();
    void setVideoMode();
    void setCourseMode();
    void onPause();
    void onResume();

    IVKPreView getRoomView();
    IVKPreStatePresenter getStatePresenter();
    IVKPreMediaPresenter getMediaPresenter();
    IVKPreTimePresenter getTimePresenter();
    IVKPreCourseWarePresenter getCourseWarePresenter();
    IVKPreDinoPresenter getDinoPresenter();

    void onClassComing();

    void onNetDisconnected();

    void onNetConnected();

    void onCountDownTime(int countDownTime);

    void onWelcome();

    void onTeacherEnter();

    void onTabChange();
}
