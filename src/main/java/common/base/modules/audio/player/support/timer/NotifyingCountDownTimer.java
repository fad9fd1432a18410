/*
 * CountDownTimer bound to one CountDownView. On each tick it stores the remaining milliseconds on
 * the view through CountDownView's static setters and tells the view's listener. On finish it sets
 * the remaining time to 0, marks the view as not running and then notifies.
 */
package common.base.modules.audio.player.support.timer;

import android.os.CountDownTimer;

import com.cyvonex.app.lib.audio.player.utils.CountDownView;

/**
 * Count-down that keeps its {@link CountDownView} up to date and tells the view's listener.
 */
public class NotifyingCountDownTimer extends CountDownTimer {
    private final CountDownView view;

    public NotifyingCountDownTimer(CountDownView view, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.view = view;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        CountDownView.setRemaining(view, millisUntilFinished);
        // The listener is read on every call, so it may be set or cleared while the timer runs; a
        // null listener means only the view is updated.
        if (CountDownView.getListener(view) != null) {
            CountDownView.getListener(view).onTick(millisUntilFinished);
        }
    }

    @Override
    public void onFinish() {
        CountDownView.setRemaining(view, 0);
        // The view is updated before the listener hears onFinish, so the listener already sees 0
        // remaining and a stopped view.
        CountDownView.setRunning(view, false);
        if (CountDownView.getListener(view) != null) {
            CountDownView.getListener(view).onFinish();
        }
    }
}
