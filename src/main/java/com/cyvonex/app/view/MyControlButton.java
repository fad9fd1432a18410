/*
 * Draws a bitmap toggle switch: an on or off background with a thumb bitmap drawn at thumbX.
 * Dragging moves the thumb sideways, and releasing after a drag snaps it to the nearer end and
 * sets checked. A press that moves no more than 5 px counts as a tap; View's own touch handling,
 * called first in onTouchEvent, performs the click, and onClick flips the state. Every path keeps
 * thumbX 2 px inside either end, and only user-driven changes notify the listener.
 */
package com.cyvonex.app.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;

import com.cyvonex.app.R;

public class MyControlButton extends View implements OnClickListener {

    //背景图宽、高
    private int backgroundWidth;
    private int backgroundHeight;

    private Paint paint;
    private float thumbX;    //可滑动块的X坐标
    private int thumbY;        //可滑动块的Y坐标
    /**
     * Set on ACTION_DOWN and cleared once a drag exceeds 5 px; onClick only toggles while it is
     * true.
     */
    private boolean clickable = false;    //按下和松开之间是否未移动（可视为点击）
    private boolean interactive = true;
    private CheckChangeListener checkChangeListener;    //监听器

    private float lastTouchX;    //前一个触发点的X坐标
    private float pressDownX; //按下时候的X坐标

    /**
     * Writing this field directly neither moves the thumb nor redraws; turnOn and turnOff keep
     * both in step.
     */
    public boolean checked = false;    //标示可滑动块的位置
    private Bitmap backgroundOnBitmap, backgroundOffBitmap, slideButtonBitmap;

    //可滑动块的宽、高
    private int buttonWidth;
    private int buttonHeight;

    public MyControlButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Starts at the off position, matching checked being false.
        thumbX = 2;
        initBitmaps();
    }

    /**
     * 初始化bitmap
     */
    public void initBitmaps() {
        slideButtonBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.slide_button);
        backgroundOnBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.background_on);
        backgroundOffBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.background_off);
        backgroundWidth = backgroundOnBitmap.getWidth();
        backgroundHeight = backgroundOnBitmap.getHeight();
        buttonWidth = slideButtonBitmap.getWidth();
        buttonHeight = slideButtonBitmap.getHeight();
        // Centers the thumb vertically; for example, a 60 px background with a 50 px thumb gives
        // 5.
        thumbY = (backgroundHeight - buttonHeight) / 2;

        paint = new Paint();
        paint.setAntiAlias(true);
        setOnClickListener(this);
    }

    /**
     * When false, touches are still consumed but ignored and onClick does nothing, while turnOn
     * and turnOff still work.
     */
    public void setmIsEnable(boolean enable) {
        this.interactive = enable;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (checked) {
            canvas.drawBitmap(backgroundOnBitmap, 0, 0, paint);
        } else {
            canvas.drawBitmap(backgroundOffBitmap, 0, 0, paint);
        }
        canvas.drawBitmap(slideButtonBitmap, thumbX, thumbY, paint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the measure specs, so the view is always exactly the background bitmap's size.
        setMeasuredDimension(backgroundWidth, backgroundHeight);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        if (interactive) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN://触摸事件
                    clickable = true;
                    lastTouchX = event.getX();
                    pressDownX = event.getX();
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Stops the parent from taking over the gesture while the thumb is being
                    // dragged.
                    getParent().requestDisallowInterceptTouchEvent(true);
                    //根据触屏的位置改变可滑动块的位置并重绘
                    float moveDistanceX = event.getX() - pressDownX;
                    //如果移动距离大于5像素，就不响应点击事件
                    if (Math.abs(moveDistanceX) > 5) {
                        clickable = false;
                    }
                    // Adds the movement since the previous event to thumbX. With a 100 px
                    // background and a 40 px thumb, a result below 0 becomes 2, one above 60
                    // becomes 58, and anything else is kept as is.
                    float currentThumb = event.getX() - lastTouchX + thumbX;
                    if (currentThumb < 0) {
                        thumbX = 2;
                    } else if (currentThumb > backgroundWidth - buttonWidth) {
                        thumbX = backgroundWidth - buttonWidth - 2;
                    } else {
                        thumbX = currentThumb;
                    }
                    invalidate();
                    lastTouchX = event.getX();
                    break;
                case MotionEvent.ACTION_UP: //释放事件
                    getParent().requestDisallowInterceptTouchEvent(true);
                    if (!clickable) { //若为滑动，根据可滑动块的位置确定状态
                        // Integer midpoint: (100 - 40) / 2 = 30, so a thumbX of 29.5 snaps off and
                        // 30 snaps on.
                        if (thumbX < (backgroundWidth - buttonWidth) / 2) {    //状态为‘关’
                            thumbX = 2;
                            invalidate();
                            checked = false;
                        } else {
                            thumbX = (backgroundWidth - buttonWidth) - 2;
                            invalidate();
                            checked = true;
                        }
                        if (checkChangeListener != null) {
                            checkChangeListener.onCheckChanged(this, checked);
                        }
                    }
                    break;
            }
        }
        // Always consuming the event keeps this view receiving MOVE and UP events, even while it
        // is not interactive.
        return true; // 保持一直返回true 不将touch事件分发给 接下来的view
    }

    /**
     * After a drag, clickable is already false, so this does nothing and the ACTION_UP snap
     * decides the state.
     */
    public void onClick(View v) {
        if (interactive && clickable) {
            if (checked) {
                thumbX = 2;
                invalidate();
                checked = false;
            } else {
                thumbX = (backgroundWidth - buttonWidth) - 2;
                invalidate();
                checked = true;
            }
            if (checkChangeListener != null) {
                checkChangeListener.onCheckChanged(this, checked);
            }
        }
    }

    /**
     * Programmatic changes do not notify checkChangeListener.
     */
    public void turnOn() {
        checked = true;
        thumbX = (backgroundWidth - buttonWidth) - 2;
        invalidate();
    }

    public void turnOff() {
        checked = false;
        thumbX = 2;
        invalidate();
    }

    public void setCheckChangeListener(CheckChangeListener checkChangeListener) {
        this.checkChangeListener = checkChangeListener;
    }

    public interface CheckChangeListener {
        public void onCheckChanged(View v, boolean checked);
    }

    /**
     * ACTION_DOWN resets this flag, so a value set here only lasts until the next press.
     */
    public void setOnclickable(boolean clickable) {
        this.clickable = clickable;
    }
}
