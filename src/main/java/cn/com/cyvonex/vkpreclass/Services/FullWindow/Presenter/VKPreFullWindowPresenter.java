/*
 * Relays full-window commands in two directions. Requests raised by the view (setFullWindowMode,
 * setNormalWindowMode) go up to the room presenter. Modes and results (course or video mode,
 * onFullWindowMode, onNormalWindowMode, clearView) go down to the view. Both references must be
 * set first, through setView and setRoomPresenter, because no method checks them for null.
 */
package cn.com.cyvonex.vkpreclass.Services.FullWindow.Presenter;

import android.view.View;

import cn.com.cyvonex.vkpreclass.Presenter.IVKPreClassPresenter;
import cn.com.cyvonex.vkpreclass.Presenter.VKBasePresenter;
import cn.com.cyvonex.vkpreclass.Services.FullWindow.View.IVKPreFullWindowView;

public class VKPreFullWindowPresenter extends VKBasePresenter implements IVKPreFullWindowPresenter {
    private IVKPreClassPresenter vkPrePresenter;
    private IVKPreFullWindowView vkPreFullWindowView;

    @Override
    public void onPause() {

    }

    @Override
    public void setView(IVKPreFullWindowView vkPreScoreView) {
        vkPreFullWindowView = vkPreScoreView;
        // Registers this presenter back on the view so that clicks on the switch button can reach
        // it.
        vkPreFullWindowView.setPresent(this);
    }

    @Override
    public void setRoomPresenter(IVKPreClassPresenter presenter) {
        vkPrePresenter = presenter;
    }

    @Override
    public void clearView() {
        vkPreFullWindowView.clearView();
    }

    @Override
    public void setCourseMode() {
        vkPreFullWindowView.setCourseMode();
    }

    @Override
    public void setVideoMode() {
        vkPreFullWindowView.setVideoMode();
    }

    @Override
    public void setFullWindowMode() {
        vkPrePresenter.setFullWindowMode();
    }

    @Override
    public void onNormalWindowMode() {
        vkPreFullWindowView.onNormalWindowMode();
    }

    @Override
    public void setNormalWindowMode(View view) {
        vkPrePresenter.setNormalWindowMode(view);
    }

    @Override
    public void onFullWindowMode(View view) {
        vkPreFullWindowView.onFullWindowMode(view);
    }
}
