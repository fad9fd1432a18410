/*
 * A ViewPager that ignores user swipes: onInterceptTouchEvent and onTouchEvent both return false,
 * so touches pass to child views and pages change only through setCurrentItem calls.
 */
package com.cyvonex.aichat.cytalia.ketpetchoose.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class NoScrollViewPager extends ViewPager {
    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        super.setCurrentItem(item, smoothScroll);
    }

    public NoScrollViewPager(Context context) {
        super(context);
    }


    /**
     * The one-argument form always jumps without animation, while the two-argument override passes
     * smoothScroll through unchanged.
     */
    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(item, false);
    }

    //不拦截触摸事件，交给子View处理
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return false;
    }

    //禁止Viewpager滑动
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }
}
