/*
 * Drives the pre-class countdown display. Each tick is formatted into a string for the time view.
 * The first tick below 30 sends a one-time class-coming notice to the room presenter, and
 * window-mode calls pass straight to the view. Both setView and setRoomPresenter must run before
 * ticks arrive, since ticks use both references.
 */
package cn.com.cyvonex.vkpreclass.Services.Time.Presenter;

import cn.com.cyvonex.vkpreclass.Presenter.IVKPreClassPresenter;
import cn.com.cyvonex.vkpreclass.Presenter.VKBasePresenter;
import cn.com.cyvonex.vkpreclass.Services.Time.View.IVKPreTimeView;
import cn.com.cyvonex.vkpreclass.utils.VKScheduleTimeUtils;

public class VKPreTimePresenter extends VKBasePresenter implements IVKPreTimePresenter {

    private IVKPreTimeView vkPreTimeView;
    private IVKPreClassPresenter vkPrePresenter;

    /**
     * Latch so that onClassComing fires only once, even though later ticks stay below 30.
     */
    private boolean isClassComing = false;

    @Override
    public void onCountDownTime(int time) {
        if (!isClassComing && time < 30) {
            isClassComing = true;
            vkPrePresenter.onClassComing();
        }
        // A tick of 0 or less leaves the last shown string in place; time 0 can still trigger the
        // notice above.
        if (time > 0) {
            String timeString = VKScheduleTimeUtils.cumputeCountdown(time);
            vkPreTimeView.setTimeString(timeString);
        }
    }

    @Override
    public void onFullWindowMode() {
        vkPreTimeView.onFullWindowMode();
    }

    @Override
    public void onNormalWindowMode() {
        vkPreTimeView.onNormalWindowMode();
    }

    @Override
    public void setRoomPresenter(IVKPreClassPresenter presenter) {
        vkPrePresenter = presenter;
    }

    @Override
    public void setView(IVKPreTimeView roomView) {
        vkPreTimeView = roomView;
        vkPreTimeView.onNormalWindowMode();
    }
}
