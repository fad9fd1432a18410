/*
 * Runs the banner pager's auto-scroll and gates its touch handling. A Handler message advances one
 * page and re-posts itself, giving a 5-second loop with at most one pending message. A touch stops
 * the loop on press and restarts it on release or cancel. When scrolling is turned off with
 * setScroll(false), touch handling returns false, so the pager neither intercepts nor handles
 * gestures.
 */
package com.cyvonex.app.homepage.view.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class BannerViewPager extends ViewPager {

    private boolean isScroll = true;
    private static final int AUTO_SCROLL_TIME = 5000;
    private static final int IMAGEVIEW_CLICK_TIME = 500;
    private static final int AUTO_SCROLL = 1;
    private long downTime;
    private long upTime;

    public BannerViewPager(Context context) {
        super(context);
    }

    public BannerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Created with the no-argument constructor, so it runs on the looper of the thread that builds
     * the view. Each message moves forward one page and schedules the next.
     */
    private Handler bannerHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            setCurrentItem(getCurrentItem() + 1);
            startAutoScroll();
        }
    };

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!isScroll) {
            return false;
        }
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // 开始按住了Viewpager，主动停止自动轮播
                stopAutoScroll();
                downTime = System.currentTimeMillis();
                break;
            case MotionEvent.ACTION_UP:
                upTime = System.currentTimeMillis();
                // A release within 500ms is treated as a tap. The timer restarts at a full 5
                // seconds, and returning false leaves the event for the child's click listener. A
                // longer press is intercepted.
                if (upTime - downTime < IMAGEVIEW_CLICK_TIME) { //点击时间小于500ms, 轮播时间重制5S
                    startAutoScroll();
                    return false;
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                startAutoScroll();
                break;
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isScroll) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            startAutoScroll();
        }
        return super.onTouchEvent(event);
    }

    //开始自动循环轮播
    public void startAutoScroll() {
        // The hasMessages check keeps repeated calls from stacking several timers.
        if (bannerHandler != null && !bannerHandler.hasMessages(AUTO_SCROLL)) {
            bannerHandler.sendEmptyMessageDelayed(AUTO_SCROLL, AUTO_SCROLL_TIME);
        }
    }

    //停止自动循环轮播
    public void stopAutoScroll() {
        if (bannerHandler != null && bannerHandler.hasMessages(AUTO_SCROLL)) {
            bannerHandler.removeMessages(AUTO_SCROLL);
        }
    }

    public void setScroll(boolean scroll) {
        this.isScroll = scroll;
    }
}
