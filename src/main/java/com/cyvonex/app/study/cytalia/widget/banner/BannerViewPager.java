/*
 * Extends ViewPager with a timed auto-advance and touch handling that pauses it. A main-looper
 * Handler holds at most one pending message; when that message fires, the pager advances one page
 * and posts the next, every 5 seconds. A touch down removes the pending message, and lifting or
 * cancelling posts it again. Short taps are passed on so that page views still receive clicks.
 */
package com.cyvonex.app.study.cytalia.widget.banner;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

public class BannerViewPager extends ViewPager {
    private static final int AUTO_SCROLL = 1;
    private static final int IMAGEVIEW_CLICK_TIME = 500;
    // 每次轮播停留的时间
    private static final int AUTO_SCROLL_TIME = 5000;
    private long downTime;
    /**
     * Each message advances the pager one page with animation and then re-arms itself, which forms
     * the 5-second loop until stopAutoScroll removes the pending message.
     */
    private final Handler bannerHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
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
        switch (ev.getAction()) {
            // A press cancels the pending advance and records its time so that release can tell a
            // tap from a drag.
            case MotionEvent.ACTION_DOWN:
                stopAutoScroll();
                downTime = System.currentTimeMillis();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                long currentTime = System.currentTimeMillis();
                // A release within 500ms returns false so the child view gets the UP and fires its
                // click. A longer press is intercepted, and the child receives a cancel instead of
                // a click.
                if (currentTime - downTime < IMAGEVIEW_CLICK_TIME) {
                    startAutoScroll();
                    //此处需要放过ViewPager的UP处理，否则后续view的点击事件无法响应
                    return false;
                }
                startAutoScroll();
                return true;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent ev) {
        // Restarts the timer when the pager itself handled the gesture, for example after a drag.
        // Duplicate calls are harmless because startAutoScroll posts only if nothing is pending.
        if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            startAutoScroll();
        }
        return super.onTouchEvent(ev);
    }

    public void setScroll() {
    }

    public void startAutoScroll() {
        // The hasMessages check keeps at most one message queued, so repeated calls do not speed
        // up the rotation.
        if (null != bannerHandler && !bannerHandler.hasMessages(AUTO_SCROLL)) {
            bannerHandler.sendEmptyMessageDelayed(AUTO_SCROLL, AUTO_SCROLL_TIME);
        }
    }

    public void stopAutoScroll() {
        if (null != bannerHandler && bannerHandler.hasMessages(AUTO_SCROLL)) {
            bannerHandler.removeMessages(AUTO_SCROLL);
        }
    }
}
