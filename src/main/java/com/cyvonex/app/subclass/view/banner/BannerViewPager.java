/*
 * A ViewPager that advances one page every five seconds through a delayed Handler message that
 * schedules the next one, and whose touch handling can be switched off. Touches pause the timer
 * and release restarts it. A press released within 500ms is left to child views as a click instead
 * of being intercepted.
 */
package com.cyvonex.app.subclass.view.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * 自动轮播的ViewPager
 *
 * 自动轮播的调用 = 》 startAutoScroll
 */
public class BannerViewPager extends ViewPager {

    /**
     * Bound to the looper of the constructing thread; each message moves to the next page and
     * schedules the next move.
     */
    private Handler bannerHandler;
    private boolean isScroll = true;
    private static final int AUTO_SCROLL = 0x01;
    private long upTime;
    private long downTime;
    private static final int IMAGEVIEW_CLICK_TIME = 500;
    //图片轮播时间
    private static final int AUTO_SCROLL_TIME = 5000;

    public BannerViewPager(Context context) {
        super(context);
        bannerHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Adds one without wrapping, relying on the adapter's large virtual count to keep
                // going.
                setCurrentItem(getCurrentItem() + 1);
                startAutoScroll();
            }
        };
    }

    public BannerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        bannerHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                setCurrentItem(getCurrentItem() + 1);
                startAutoScroll();
            }
        };
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With scrolling off, touches are neither intercepted nor handled here, so swipes do
        // nothing.
        if (!isScroll) {
            return false;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Any touch pauses auto scrolling. ACTION_UP or ACTION_CANCEL restarts it.
                stopAutoScroll();
                downTime = System.currentTimeMillis();
                break;
            case MotionEvent.ACTION_UP:
                upTime = System.currentTimeMillis();
                // Short taps return false so the image's click listener fires; longer presses are
                // claimed by the pager.
                if (upTime - downTime < IMAGEVIEW_CLICK_TIME) {
                    startAutoScroll();
                    return false;
                } else {
                    return true;
                }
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
     * 设置是否允许轮播的标记
     */
    public void setScroll(boolean isScroll) {
        this.isScroll = isScroll;
    }

    public void startAutoScroll() {
        // Posting only when none is pending keeps repeated calls from stacking into faster paging.
        if (bannerHandler != null && !bannerHandler.hasMessages(AUTO_SCROLL)) {
            bannerHandler.sendEmptyMessageDelayed(AUTO_SCROLL, AUTO_SCROLL_TIME);
        }
    }

    public void stopAutoScroll() {
        if (bannerHandler != null && bannerHandler.hasMessages(AUTO_SCROLL)) {
            bannerHandler.removeMessages(AUTO_SCROLL);
        }
    }
}
