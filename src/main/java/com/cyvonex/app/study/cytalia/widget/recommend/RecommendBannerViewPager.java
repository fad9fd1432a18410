/*
 * A ViewPager that steps forward one page every 5000 ms through a Handler message and pauses that
 * timer while a finger is down. With setScroll(false) it handles no touches at all, so it cannot
 * be swiped.
 */
package com.cyvonex.app.study.cytalia.widget.recommend;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class RecommendBannerViewPager extends ViewPager {

    private static final int AUTO_SCROLL = 1;

    private static final int AUTO_SCROLL_TIME = 5000;

    private static final int IMAGEVIEW_CLICK_TIME = 500;

    private long downTime;

    private long upTime;

    private boolean isScroll = true;

    /**
     * Each message moves one page forward and schedules the next, so once started the loop runs
     * until stopAutoScroll removes the pending message.
     */
    private Handler bannerHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            setCurrentItem(getCurrentItem() + 1);
            startAutoScroll();
        }
    };

    public RecommendBannerViewPager(Context context) {
        super(context);
    }

    public RecommendBannerViewPager(Context context, AttributeSet attrs) {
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
            case MotionEvent.ACTION_CANCEL:
                upTime = System.currentTimeMillis();
                if (upTime - downTime < IMAGEVIEW_CLICK_TIME) {
                    startAutoScroll();
                    return false;
                }
                startAutoScroll();
                return true;
            default:
                return super.onInterceptTouchEvent(ev);
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isScroll) {
            return false;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                startAutoScroll();
                break;
        }
        return super.onTouchEvent(ev);
    }

    public void setScroll(boolean scroll) {
        isScroll = scroll;
    }

    public void startAutoScroll() {
        // A message is posted only when none is pending, so repeated calls never queue more than
        // one step.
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
