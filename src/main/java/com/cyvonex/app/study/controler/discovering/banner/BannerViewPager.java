/*
 * ViewPager with a timer-driven carousel and a switch that turns off its touch handling. A Handler
 * message posted 5 seconds ahead advances to the next page and reposts itself, giving a steady
 * cycle. A touch down cancels the pending message, and a release or cancel reposts it. On release,
 * the time since the press decides whether the gesture is passed down to the page as a tap or kept
 * by the pager.
 */
package com.cyvonex.app.study.controler.discovering.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class BannerViewPager extends ViewPager {


    /**
     * When false, both touch methods return false, so the pager neither intercepts nor handles
     * touches and cannot be swiped.
     */
    private boolean isScroll = true;
    //自动轮播时间
    private static final int AUTO_SCROLL_TIME = 5000;
    //定义手指按下时间
    private long downTime;
    //定义手指抬起时间
    private long upTime;
    //desc:判断是否为点击事件的时间(手指按下时间与弹起时间的间隔)
    private static final int IMAGEVIEW_CLICK_TIME = 500;
    private static final int AUTO_SCROLL = 1;

    public BannerViewPager(Context context) {
        super(context);
    }

    public BannerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    //desc:当父控件调用了该方法，会拦截住事件，不会向父控件以下的控件传递
    //如果重写该方法返回为true表示允许拦截
    //如果重写该方法返回为false表示不允许进拦截
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!isScroll) {
            return false;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                stopAutoScroll();
                downTime = System.currentTimeMillis();
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // E.g. a press held 300ms is under 500ms and is left to the child image as a
                // click, while one held 800ms is intercepted.
                upTime = System.currentTimeMillis();
                //desc:如果手指按下与弹起时间的间隔小于500毫秒，认为是点击事件，不拦截事件,
                // 会触发imageview的点击事件。如果不是点击事件，执行startAutoScroll()并拦截事件，imageview也就无法
                // 执行点击事件了
                if (upTime - downTime < IMAGEVIEW_CLICK_TIME) {
                    startAutoScroll();
                    return false;
                }
                startAutoScroll();
                return true;
        }

        // ACTION_MOVE and other actions reach the normal ViewPager interception, so swipes still
        // work.
        return super.onInterceptTouchEvent(ev);
    }

    //desc:onTouch事件随着onInterceptTouchEvent事件执行
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isScroll) {
            return false;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Restarts the timer after a gesture the pager handled itself.
                startAutoScroll();
                break;
        }
        return super.onTouchEvent(ev);
    }

    public void setScroll(boolean scroll) {
        isScroll = scroll;
    }


    /**
     * 启动一个轮播
     */
    public void startAutoScroll() {
        // The hasMessages check keeps at most one pending advance, so repeated calls do not speed
        // up the cycle.
        if (bannerHandler != null) {
            if (!bannerHandler.hasMessages(AUTO_SCROLL)) {
                bannerHandler.sendEmptyMessageDelayed(AUTO_SCROLL, AUTO_SCROLL_TIME);
            }
        }
    }

    /**
     * 停止轮播
     */
    public void stopAutoScroll() {
        if (bannerHandler != null) {
            if (bannerHandler.hasMessages(AUTO_SCROLL)) {
                bannerHandler.removeMessages(AUTO_SCROLL);
            }
        }
    }

    /**
     * Each message moves one page forward with animation and schedules the next, so the loop runs
     * until stopAutoScroll removes the pending message.
     */
    private Handler bannerHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            setCurrentItem(getCurrentItem() + 1);
            startAutoScroll();
        }
    };
}
