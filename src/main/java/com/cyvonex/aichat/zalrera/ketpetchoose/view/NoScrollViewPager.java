/*
 * ViewPager whose page changes only come from code calling setCurrentItem, because both touch
 * handlers decline every event.
 */
package com.cyvonex.aichat.zalrera.ketpetchoose.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * 此处主要用于屏蔽ViewPager的滑动功能
 */

public class NoScrollViewPager extends ViewPager {


    public NoScrollViewPager(Context context, AttributeSet attrs) {

        super(context, attrs);

    }



    /**

     * 将滑屏功能进行屏蔽

     * @return 始终返回false

     */

    @Override

    public boolean onTouchEvent(MotionEvent ev) {

        return false;

    }



    /**

     * 将滑屏功能进行屏蔽

     * @return 始终返回false

     */

    @Override

    public boolean onInterceptTouchEvent(MotionEvent ev) {

        // Not intercepting lets child views inside the pages still get their own touches.
        return false;

    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        // Callers who want animation use this two-argument form, which passes the flag through
        // unchanged.
        super.setCurrentItem(item, smoothScroll);
    }

    public NoScrollViewPager(Context context) {
        super(context);
    }

    // 切换页面时不使用平滑滚动
    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(item, false);
    }

}
