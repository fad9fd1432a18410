/*
 * Keeps a countdown's running flag and remaining time, and runs it with a NotifyingCountDownTimer
 * built around this object and its listener. start sets running before starting the timer, and
 * stop clears it before cancelling. The timer reaches this object's state through the static
 * setters and getter.
 */
package com.cyvonex.app.lib.audio.player.utils;

import android.os.CountDownTimer;

import common.base.modules.audio.player.support.timer.NotifyingCountDownTimer;

public class CountDownView{
  public CountDownTimer timer;
  public CountDownListener listener;
  public boolean running;
  public long remaining;

  public CountDownView(CountDownListener listener) {
    this.listener = listener;
  }

  // Accessors used by the timer callback to update state and notify the listener.
  public static long setRemaining(CountDownView view, long remaining) {
    view.remaining = remaining;
    return remaining;
  }

  public long getRemaining() {
    return remaining;
  }

  public boolean isRunning() {
    return running;
  }

  public static CountDownListener getListener(CountDownView view) {
    return view.listener;
  }

  public static boolean setRunning(CountDownView view, boolean running) {
    view.running = running;
    return running;
  }

  public void start(long millisInFuture, long countDownInterval){
    // Only the reference is replaced here, so an earlier timer is cancelled only if stop was
    // called before this start.
    timer = new NotifyingCountDownTimer(this, millisInFuture, countDownInterval);
    running = true;
    timer.start();
  }

  public void stop(){
    running = false;
    // stop may come before any start, when no timer exists yet.
    if(timer != null){
      timer.cancel();
    }
  }

  public interface CountDownListener{
    void onTick(long remaining);

    void onFinish();
  }
}
