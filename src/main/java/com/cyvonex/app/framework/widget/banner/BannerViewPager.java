/*
 * Adds timed auto-advance and tap handling to a ViewPager. A Handler message posted
 * AUTO_SCROLL_TIME ms ahead moves one page on and posts the next, so startAutoScroll and
 * stopAutoScroll start and break a self-renewing loop. Touches pause the loop on press and restart
 * it on release or cancel. setScroll(false) makes both touch methods return false, so the pager
 * neither intercepts nor handles touches.
 */
package com.cyvonex.app.framework.widget.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * 主页Banner ViewPager
 */
public class BannerViewPager extends ViewPager {


    /**
     * ViewPager自动滚动
     */
    private static final int AUTO_SCROLL = 1;

    /**
     * 自动滚动时间
     */
    private static final int AUTO_SCROLL_TIME = 5000;

    /**
     * 手指按下时间和手指松开时间差
     */
    private static final int IMAGEVIEW_CLICK_TIME = 500;

    /**
     * 手指按下时的时间
     */
    private long downTime;
    /**
     * 手指松开时的时间
     */
    private long upTime;
    /**
     * 是否自动滚动
     */
    private boolean isScroll = true;

    /**
     * Created without a Looper argument, so it runs on the thread that constructs the view. Each
     * message advances one page with animation and re-arms the timer.
     */
    private Handler bannerHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            setCurrentItem(getCurrentItem() + 1);
            startAutoScroll();
        }
    };

    public BannerViewPager(Context context) {
        super(context);
    }

    public BannerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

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
            case MotionEvent.ACTION_UP:
                upTime = System.currentTimeMillis();
                // A release within 500 ms of the press is not intercepted, so the page's image
                // receives it as a click. A longer hold is intercepted, which keeps the child from
                // seeing the release.
                if (upTime - downTime < IMAGEVIEW_CLICK_TIME) {
                    startAutoScroll();
                    return false;
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                startAutoScroll();
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isScroll) {
            return false;
        }
        if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            startAutoScroll();
        }
        return super.onTouchEvent(ev);
    }

    /**
     * 是否可以自动滚动
     */
    public void setScroll(boolean isScroll) {
        this.isScroll = isScroll;
    }

    /**
     * 开始自动滚动
     */
    public void startAutoScroll() {
        if (bannerHandler != null) {
            // Posts only when no message is pending, so repeated calls never stack extra timers.
            if (!bannerHandler.hasMessages(AUTO_SCROLL)) {
                bannerHandler.sendEmptyMessageDelayed(AUTO_SCROLL, AUTO_SCROLL_TIME);
            }
        }
    }

    /**
     * 停止自动滚动 destroy时需要停止
     */
    public void stopAutoScroll() {
        if (bannerHandler != null && bannerHandler.hasMessages(AUTO_SCROLL)) {
            bannerHandler.removeMessages(AUTO_SCROLL);
        }
    }

}
