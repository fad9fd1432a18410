/*
 * Button that disables itself and counts down once per second, then turns back on. startCountDown
 * builds a new CountDownTimer from countDownTime. The timer's ticks rewrite the label, and its
 * finish calls reset. cancelCountDown and detaching from the window also go through reset. So
 * every way a countdown ends restores the normal text, clears the timer and the running flag, and
 * reports state 0 to the listener. Both constructors apply the same fixed look.
 */
package com.cyvonex.app.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

import com.cyvonex.app.R;

public class CountDownButton extends AppCompatButton {

    private CountDownTimer countDownTimer;

    /**
     * Countdown length in milliseconds. The default of 60000 gives about 60 one-second ticks.
     */
    private long countDownTime = 60000;

    /**
     * Set true in startCountDown and false only in reset; isRunning reports it.
     */
    private boolean running;

    private CountDownStateListener stateListener;

    /**
     * 计时状态改变监听器
     */
    public interface CountDownStateListener {
        /**
         * 状态改变回调
         * @param state 当前计时按钮的状态 0:默认状态;其它状态未定义
         */
        void onStateChanged(int state);
    }


    public CountDownButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        setupAppearance(context);
    }

    public CountDownButton(Context context) {
        super(context);

        setupAppearance(context);
    }

    /**
     * 配置按钮的外观
     */
    private void setupAppearance(Context context) {
        setText(R.string.text_btn_countdown_normal);

        // 设置按钮的背景
        setBackgroundResource(R.drawable.bg_btn_login);

        // 设置按钮文字的颜色
        setTextColor(context.getResources().getColorStateList(R.color.color_text_btn_login));
    }

    /**
     * 设置倒计时时间
     * @param milliSeconds 倒计时时间长度,毫秒,可以为0
     */
    public void setCountDownTime(long milliSeconds) {
        // Negative lengths are clamped to 0, so -500 becomes 0 and the next countdown ends at once
        // without showing any ticking text.
        countDownTime = milliSeconds >= 0 ? milliSeconds : 0;
    }

    @Override
    protected void onDetachedFromWindow() {
        // 确保计时器不运行
        cancelCountDown();

        super.onDetachedFromWindow();
    }

    /**
     * 开始倒计时
     */
    public void startCountDown() {
        // Cancelling the old timer first keeps two timers from writing the label when start is
        // called twice in a row.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }

        setEnabled(false);

        running = true;

        // Ticks every 1000 ms. The seconds shown use integer division, so 59999 ms left displays
        // as 59.
        countDownTimer = new CountDownTimer(countDownTime, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                setText(String.format(getResources().getString(R.string.text_btn_countdown_counting),
                        String.valueOf(millisUntilFinished / 1000)));
                // Disabling again on each tick keeps the button unclickable even if it was
                // re-enabled during the count.
                setEnabled(false);
            }

            @Override
            public void onFinish() {
                reset();
            }
        };
        countDownTimer.start();
    }

    /**
     * 是否正在运行
     */
    public boolean isRunning() {
        return running;
    }

    /**
     * 取消倒计时
     */
    public void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }

        // reset runs even when no timer exists, so cancelling an idle button still sends state 0
        // to the listener.
        reset();
    }

    /**
     * 设置计时状态改变监听器
     */
    public void setOnCountDownStateChangeListener(CountDownStateListener stateListener) {
        this.stateListener = stateListener;
    }

    /**
     * 重置状态
     */
    protected void reset() {
        setText(R.string.text_btn_countdown_normal);
        setEnabled(true);
        // Clearing the reference lets later start and cancel calls see there is no timer left to
        // cancel.
        countDownTimer = null;
        running = false;

        if (stateListener != null) {
            stateListener.onStateChanged(0);
        }
    }

}
