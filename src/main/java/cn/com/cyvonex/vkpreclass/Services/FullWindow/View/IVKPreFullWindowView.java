/*
 * Contract for the full-window view: mode switching, cleanup and pausing, plus a listener that
 * supplies the course view's right and bottom edges used to place the switch button.
 */
package cn.com.cyvonex.vkpreclass.Services.FullWindow.View;

import android.view.View;

import cn.com.cyvonex.vkpreclass.Services.FullWindow.Presenter.IVKPreFullWindowPresenter;

public interface IVKPreFullWindowView {

    void setPresent(IVKPreFullWindowPresenter present);

    void clearView();

    void onPause();

    void setVideoMode();

    void setCourseMode();

    void setFullWindowMode();

    void setNormalWindowMode();

    void onNormalWindowMode();

    void onFullWindowMode(View view);

    void setICourseListener(VKPreFullWindowView.ICourseViewLocationListener courseViewLocationListener);
}
