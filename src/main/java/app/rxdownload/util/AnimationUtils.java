/*
 * Rotates a view clockwise from 0 to 90 degrees about its own centre over one second, then holds
 * it at the final angle after the animation ends.
 */
package app.rxdownload.util;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;

public class AnimationUtils {

    public static void startRotateAnimation(View view,Boolean start) {
        //定义动画效果的对象，顺时针旋转90度，围绕自身中心旋转
        Animation ra = new RotateAnimation(0f, 90f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        //保持旋转90度后的状态
        ra.setFillAfter(true);
        //动画旋转时间
        ra.setDuration(1000);
        //开始动画
        view.startAnimation(ra);
    }

}
