/*
 * A ViewPager that can move one page forward every 5 seconds through a Handler message. It pauses
 * while a finger is down and lets short taps through to its pages. Auto-scroll runs only after
 * setScroll(true); while isScroll is false, startAutoScroll and stopAutoScroll do nothing.
 */
package com.cyvonex.app.module_services.operation;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class BannerViewPager extends ViewPager {

    private static final int AUTO_SCROLL = 1;

    private static final int AUTO_SCROLL_TIME = 5 * 1000;

    private static final int IMAGEVIEW_CLICK_TIME = 500;

    /**
     * Advances one page per auto-scroll message and schedules the next one.
     */
    private Handler bannerHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Moving forward and then calling startAutoScroll keeps the cycle going until
            // stopAutoScroll removes the pending message.
            setCurrentItem(getCurrentItem() + 1);
            startAutoScroll();
        }
    };

    private long downTime;
    private long upTime;
    private boolean isScroll;

    public BannerViewPager(Context context) {
        super(context);
    }

    public BannerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Pressing pauses auto-scroll and records the press time for the tap check on
                // release.
                stopAutoScroll();
                downTime = System.currentTimeMillis();
                break;
            case MotionEvent.ACTION_UP:
                upTime = System.currentTimeMillis();
                // A press shorter than 500 ms counts as a tap. Auto-scroll restarts and the event
                // is not intercepted, so the page's click listener gets it. Longer presses are
                // intercepted, so the page gets no click.
                if((upTime -downTime) < IMAGEVIEW_CLICK_TIME){
                    startAutoScroll();
                    return false;
                }else{
                    return true;
                }
            case MotionEvent.ACTION_CANCEL:
                startAutoScroll();
                break;
            default:
                break;

        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Drags handled by the pager itself end here, so auto-scroll restarts on release or
        // cancel.
        if(ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL){
            startAutoScroll();
        }
        return super.onTouchEvent(ev);
    }

    public void setScroll(boolean isScroll) {
        this.isScroll = isScroll;
    }

    /**
     * start roll
     */
    public void startAutoScroll() {
        // The hasMessages check keeps at most one AUTO_SCROLL message pending, so repeated calls
        // do not speed up scrolling.
        if (isScroll && bannerHandler != null && !bannerHandler.hasMessages(AUTO_SCROLL)) {
            bannerHandler.sendEmptyMessageDelayed(AUTO_SCROLL, AUTO_SCROLL_TIME);
        }
    }

    public void stopAutoScroll() {
        if (isScroll && bannerHandler != null && bannerHandler.hasMessages(AUTO_SCROLL)) {
            bannerHandler.removeMessages(AUTO_SCROLL);
        }
    }
}
