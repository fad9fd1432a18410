/*
 * Turns a view a quarter turn about its own centre over one second.
 */
package com.cyvonex.showtimeparent.utils;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;

public class ViewRotationUtils {

    public static void rotaAnim(View view, Boolean isDown) {//绕自身中心旋转90度并停留在结束状态
        // Each call starts again at 0 degrees, so repeated calls replay the same quarter turn
        // instead of adding to it.
        RotateAnimation animation = new RotateAnimation(0f, 90f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        animation.setFillAfter(true);
        animation.setDuration(1000);
        view.startAnimation(animation);
    }
}
