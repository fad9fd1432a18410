/*
 * A text view that repeatedly asks a listener to refresh it while it is attached and its window is
 * visible, and that carries a typed value the listener reads through getData. setData stores the
 * value and interval and restarts a java.util.Timer. Each tick posts to the main looper, where the
 * listener runs and returns true to stop the ticking. Attaching or becoming visible restarts the
 * timer, detaching or hiding stops it, and an interval of zero or less means no ticking.
 */
package com.cyvonex.app.subclass.aiclass;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import java.util.Timer;
import java.util.TimerTask;

public class ClassStatusView<T> extends AppCompatTextView {
    private T mData;
    private long mInterval;
    /**
     * Null whenever no timer is running. Every start replaces it, so at most one exists.
     */
    private Timer mTimer;
    private OnTextRefreshListener<T> mOnTextRefreshListener;

    public interface OnTextRefreshListener<T> {
        boolean onTextRefresh(ClassStatusView<T> view);
    }

    public ClassStatusView(Context context) {
        super(context);
    }

    public ClassStatusView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ClassStatusView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void refreshTime() {
        // Timer tasks run on the timer's own thread, so the listener call is posted to the main
        // looper, where it may update the view. A new Handler is created on every tick.
        new Handler(getContext().getMainLooper())
                .post(new Runnable() {
                    @Override
                    public void run() {
                        // stop ticking when no listener is set or the listener reports it is done
                        boolean end = true;
                        if (mOnTextRefreshListener != null) {
                            // true means finished. Without a listener the first tick stops the
                            // timer.
                            end = mOnTextRefreshListener.onTextRefresh(ClassStatusView.this);
                        }
                        if(end){
                            stopTimer();
                        }
                    }
                });
    }

    private void startTimer() {
        // Starts are triggered by setData, attach and visibility changes. Stopping first prevents
        // a second timer from running alongside the first.
        stopTimer();
        if (mInterval <= 0) {
            return;
        }
        mTimer = new Timer();
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                refreshTime();
            }
        }, 0, mInterval);
    }

    private void stopTimer() {
        if (mTimer != null) {
            // Cancelling drops pending timer runs, but a tick already posted to the main thread
            // still runs.
            mTimer.cancel();
            mTimer = null;
        }
    }

    public T getData() {
        return mData;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        startTimer();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopTimer();
    }

    @Override
    public void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Becoming visible restarts ticking even after the listener has reported it was finished,
        // so the listener is called again.
        if (visibility == VISIBLE) {
            startTimer();
        } else {
            stopTimer();
        }
    }

    /**
     * May be called before the view is attached; the timer then starts at once, and attaching
     * restarts it.
     */
    public void setData(T data, long interval) {
        mData = data;
        mInterval = interval;
        startTimer();
    }

    public void setOnTextRefreshListener(OnTextRefreshListener<T> onTextRefreshListener) {
        mOnTextRefreshListener = onTextRefreshListener;
    }
}
