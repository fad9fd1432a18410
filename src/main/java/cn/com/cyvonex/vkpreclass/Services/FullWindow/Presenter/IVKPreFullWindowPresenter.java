/*
 * Contract for the presenter behind the full-window view: binding and clearing that view, passing
 * course or video mode down to it, and routing window-mode requests and their results.
 */
package cn.com.cyvonex.vkpreclass.Services.FullWindow.Presenter;

import android.view.View;

import cn.com.cyvonex.vkpreclass.Presenter.IVKBasePresenter;
import cn.com.cyvonex.vkpreclass.Services.FullWindow.View.IVKPreFullWindowView;

public interface IVKPreFullWindowPresenter extends IVKBasePresenter {
    void setView(IVKPreFullWindowView vkPreScoreView);

    void clearView();

    void onPause();

    void setCourseMode();

    void setVideoMode();

    void setFullWindowMode();

    void onNormalWindowMode();

    void setNormalWindowMode(View view);

    void onFullWindowMode(View view);
}
