/*
 * Turns a text view into a resend-code button that counts down: startCountDown disables it and
 * runs a CountDownTimer of mTime milliseconds ticking each second, showing the seconds left.
 * Finishing, shutdownCount and detaching from the window all end in onCountDownStop, which
 * restores the label, re-enables the button and reports STATE_FINISH to the listener. While
 * mIsCountingDown is true the overridden setEnabled ignores every call, so the button stays
 * disabled until the flag is cleared.
 */
package cn.com.cyvonex.engine.suits.vkloginui.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import cn.com.cyvonex.engine.suits.vkloginui.R;

/**
 * <pre>
 * 倒计时按钮
 */
public class NewCountDownButton extends AppCompatTextView {

  /**
   * Default of 60 seconds; changed by setCountDownTime and read only when a countdown starts.
   */
  private long mTime = 60 * 1000;
  private CountDownTimer timer;

  public static final int STATE_FINISH = 0;
  public static final int STATE_START = 1;
  private OnCountDownStateChangeListener mOnCountDownStateChangeListener;

  private boolean mIsCountingDown;

  public NewCountDownButton(Context context) {
    super(context);
    init(context);
  }

  public NewCountDownButton(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    init(context);
  }

  private void init(Context context) {
    setText("获取验证码");
    setTextColor(context.getResources().getColorStateList(R.color.vklogin_color_text_btn_login));
  }

  public boolean isCountingDown() {
    return mIsCountingDown;
  }

  /**
   * 停止倒计时
   */
  public void onCountDownStop() {
    // The flag is cleared before setEnabled(true), because setEnabled is ignored while it is set.
    mIsCountingDown = false;
    setText("获取验证码");
    setEnabled(true);
    timer = null;
    if (null != mOnCountDownStateChangeListener) {
      mOnCountDownStateChangeListener.onCountDownStateChanged(STATE_FINISH);
    }
  }

  @Override
  public void onDetachedFromWindow() {
    // Cancels the timer so it stops updating a view that has left the window; this also reports
    // STATE_FINISH to the listener.
    shutdownCount();
    super.onDetachedFromWindow();
  }

  /**
   * 设置倒计时时间
   *
   * @param time
   */
  public void setCountDownTime(long time) {
    // Negative values are clamped to 0; the new time applies from the next startCountDown.
    mTime = time < 0 ? 0 : time;
  }

  @Override
  public void setEnabled(boolean enabled) {
    if (isCountingDown()) return;
    super.setEnabled(enabled);
  }

  /**
   * <pre>
   * 设置倒计时状态变化的监听器
   *
   * @param onCountDownStateChangeListener
   */
  public void setOnCountDownStateChangeListener(
    OnCountDownStateChangeListener onCountDownStateChangeListener) {
    mOnCountDownStateChangeListener = onCountDownStateChangeListener;
  }

  /**
   * 手动停止倒计时
   */
  public void shutdownCount() {
    if (null != timer) {
      timer.cancel();
    }
    onCountDownStop();
  }

  /**
   * 开始倒计时
   */
  public void startCountDown() {
    // Cancels a running timer so only one countdown drives the text.
    if (null != timer) {
      timer.cancel();
    }
    // Must come before the flag is set, or the override would drop this disable.
    setEnabled(false);
    mIsCountingDown = true;

    timer = new CountDownTimer(mTime, 1000) {
      @Override
      public void onTick(long millisUntilFinished) {
        // Integer division truncates, e.g. 59800 ms left shows 59.
        setText(String.format("%s秒后重新获取", String.valueOf(millisUntilFinished / 1000)));
        setEnabled(false);
      }

      @Override
      public void onFinish() {
        onCountDownStop();
      }
    };
    timer.start();
  }

  public interface OnCountDownStateChangeListener {
    void onCountDownStateChanged(int state);
  }
}
