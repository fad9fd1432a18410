/*
 * timer and interval both hand an Observable of ticks to start, which cancels any earlier
 * subscription, binds the new one to the activity's DESTROY event and delivers each tick to the
 * callback on the main thread. The one Disposable field is the state they share, and cancel
 * disposes of it and clears it.
 */
package com.cn.cyvonex.vkmessage.utils;

import com.trello.rxlifecycle2.android.ActivityEvent;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

/**
 * A one-shot or repeating timer bound to an activity: its ticks come on the main thread and stop
 * when the activity is destroyed. One timer runs at a time; starting another or cancel() stops it.
 */
public class RxTimerUtil {

    /** Called on each tick (once for timer, every period for interval). */
    public interface IRxNext {
        void doNext();
    }

    private final RxAppCompatActivity activity;
    private Disposable disposable;

    public RxTimerUtil(RxAppCompatActivity activity) {
        this.activity = activity;
    }

    /** Calls next once, after milliseconds ms. */
    public void timer(long milliseconds, final IRxNext next) {
        start(Observable.timer(milliseconds, TimeUnit.MILLISECONDS), next);
    }

    /** Calls next every milliseconds ms, the first time after one period. */
    public void interval(long milliseconds, final IRxNext next) {
        start(Observable.interval(milliseconds, TimeUnit.MILLISECONDS), next);
    }

    public void cancel() {
        // The isDisposed check skips a subscription that has already completed, such as a timer
        // after its tick or one ended on DESTROY.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        disposable = null;
    }

    private void start(Observable<Long> ticks, final IRxNext next) {
        cancel();
        // bindUntilEvent ends the stream on DESTROY, so no tick reaches a destroyed activity even
        // if cancel is never called.
        disposable = ticks.compose(activity.<Long>bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(tick -> {
                    if (next != null) {
                        next.doNext();
                    }
                });
    }
}
