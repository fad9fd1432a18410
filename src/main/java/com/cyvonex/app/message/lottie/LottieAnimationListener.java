/*
 * Callback that plays a Lottie animation file between a start progress and an end progress, and
 * shows or hides the Lottie view.
 */
package com.cyvonex.app.message.lottie;

public interface LottieAnimationListener {

    /**
     * 播放动画
     */
    void play(String animationFileName, boolean newStyle, boolean transformRt, int startProgress, int endProgress);

    /**
     * LottieView 可见性
     */
    void setLottieViewVisibility(boolean isVisibility);

}
