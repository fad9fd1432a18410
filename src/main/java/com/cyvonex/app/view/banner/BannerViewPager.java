/*
 * Extends ViewPager to advance one page every 5 seconds through a Handler message and pause that
 * timer while a finger is down. A touch down stops the timer, and an up or cancel restarts it; an
 * up less than 500 ms after the down is left to the child so it can be handled as a tap. With
 * setScroll(false) the pager neither intercepts nor handles touches, so swiping does nothing.
 */
package com.cyvonex.app.view.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import log.DebugLog;

/**
 * 轮播图ViewPager 处理手动滑动和自动滚动逻辑
 */
public class BannerViewPager extends ViewPager {

    private final String TAG = "BannerViewPager";

    public BannerViewPager(Context context) {
        super(context);
    }

    public BannerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private boolean scrollable = true;
    private long downTime;
    private long lastUpTime;

    // 每次收到消息翻到下一页，并安排下一次轮播
    private Handler autoPlayHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The handler uses the no-argument constructor, so it runs on the thread that built
            // the view; each message advances a page and posts the next one, a loop that only
            // stopAutoPlay breaks.
            setCurrentItem(getCurrentItem() + 1);
            startAutoPlay();
        }
    };

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!scrollable) {
            return false;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                DebugLog.log(TAG, "onInterceptTouchEvent：ACTION_DOWN");
                // Recording the down time lets ACTION_UP tell a short press from a drag.
                stopAutoPlay();
                downTime = System.currentTimeMillis();
                break;
            case MotionEvent.ACTION_UP:
                lastUpTime = System.currentTimeMillis();
                startAutoPlay();
                // Short press: let the touch reach the page's child as a tap; otherwise intercept
                // it.
                if (lastUpTime - downTime < 500) {
                    DebugLog.log(TAG, "onInterceptTouchEvent：ACTION_UP--return false 不拦截事件");
                    return false;
                }
                DebugLog.log(TAG, "onInterceptTouchEvent：ACTION_UP--return true 拦截事件");
                return true;
            case MotionEvent.ACTION_CANCEL:
                DebugLog.log(TAG, "onInterceptTouchEvent：ACTION_CANCEL");
                startAutoPlay();
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!scrollable) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                DebugLog.log(TAG, "onTouchEvent：ACTION_UP");
                startAutoPlay();
                break;
            case MotionEvent.ACTION_CANCEL:
                startAutoPlay();
                break;
        }
        return super.onTouchEvent(event);
    }

    public void startAutoPlay() {
        // The hasMessages check keeps repeated calls from queuing more than one pending page turn.
        if (autoPlayHandler != null && !autoPlayHandler.hasMessages(1)) {
            DebugLog.log(TAG, "开始5s轮播");
            autoPlayHandler.sendEmptyMessageDelayed(1, 5000);
        }
    }

    public void stopAutoPlay() {
        if (autoPlayHandler != null && autoPlayHandler.hasMessages(1)) {
            DebugLog.log(TAG, "停止5s轮播");
            autoPlayHandler.removeMessages(1);
        }
    }

    public void setScroll(boolean scroll) {
        scrollable = scroll;
    }
}
